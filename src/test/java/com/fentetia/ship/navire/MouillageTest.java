/*
 * Tests the anchor, the mooring rings and the ropes and chains between them, on hulls that
 * Chantier builds and launches at a separate z for each test. The helper navire adds two rings and
 * an anchor to a hull; amarrer adds a stone quay and ties the hull to it. The helper viser moves
 * the player and clicks a ship cell, while cliquer and poser use the held item on world blocks.
 * Each test then checks both the server entity and its client view from copie, plus the action-bar
 * messages read through barre.
 */
package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.copie;
import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.block.AnneauBlock;
import com.fentetia.ship.network.payload.DemonterNavirePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Travaux 16 à 21 : l'ancre, les anneaux et les amarres. */
class MouillageTest {

    /**
     * Runs before every test so that barre() only returns messages from the current test, and
     * contains checks cannot match text left over from an earlier one.
     */
    @BeforeEach
    void oublierLaBarre() {
        mc().gui.historiqueDeBarre.clear();
    }

    @Test
    void travail16_lAncreDescendAuFondTientLeNavirePuisRemonte() {
        NavireEntity navire = navire(12000, 12000);
        // The hull from navire() gets a single anchor block, so the first key of the map is the
        // anchor post.
        BlockPos bossoir = navire.ancresDuBord().keySet().iterator().next();
        // Stands 2.5 blocks east of the post, which is the same offset used later to raise the
        // anchor again.
        viser(navire, bossoir, new Vec3(2.5, 0, 0));
        assertTrue(barre().contains("Ancre mouillée."));
        // Forty ticks give the anchor time to reach the stone bottom before its state is read on
        // the client copy.
        ticks(40);
        AncreNavire vue = copie(navire).ancresDuBord().get(bossoir);
        assertEquals(AncreNavire.Etat.MOUILLEE, vue.etat());
        assertEquals(50.0, vue.bout().y, 1e-6); // le dessus du fond de pierre
        assertTrue(barre().stream().anyMatch(m -> m.startsWith("L'ancre croche (")));
        // Poussé loin de son ancre, le navire est ramené à portée de chaîne.
        Vec3 ancre = navire.ancresDuBord().get(bossoir).bout();
        // Pushes the hull 15 blocks east. The next check requires it to come back more than 5
        // blocks within 20 ticks.
        navire.setPos(navire.getX() + 15, navire.getY(), navire.getZ());
        double loin = navire.position().subtract(ancre).horizontalDistance();
        ticks(20);
        assertTrue(navire.position().subtract(ancre).horizontalDistance() < loin - 5);

        viser(navire, bossoir, new Vec3(2.5, 0, 0));
        assertTrue(barre().contains("On lève l'ancre."));
        // Sixty ticks let the raising finish; the client copy must then report HISSEE.
        ticks(60);
        assertEquals(AncreNavire.Etat.HISSEE, copie(navire).ancresDuBord().get(bossoir).etat());
        assertTrue(barre().contains("Ancre hissée."));
    }

    @Test
    void travail17_lAnneauSeColleALaFaceVaDansLEauEtTombeAvecSonAppui() {
        Chantier.mer(12000, 12100, 12004, 12104);
        BlockPos appui = new BlockPos(12002, 61, 12102);
        monde().setBlock(appui, Blocks.STONE.defaultBlockState(), 3);
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.ANNEAU_AMARRAGE_ITEM.get(), 2));
        // A stack of two rings: one is set on the dry top face, the other on the north face, which
        // lies in the water that mer filled.
        poser(appui, Direction.UP);
        poser(appui, Direction.NORTH);
        BlockState dessus = mc().level.getBlockState(appui.above());
        BlockState noye = mc().level.getBlockState(appui.relative(Direction.NORTH));
        assertEquals(Direction.UP, dessus.getValue(AnneauBlock.FACING));
        assertFalse(dessus.getValue(AnneauBlock.WATERLOGGED));
        assertEquals(Direction.NORTH, noye.getValue(AnneauBlock.FACING));
        assertTrue(noye.getFluidState().is(Fluids.WATER));
        assertTrue(joueur().getMainHandItem().isEmpty());

        // Removes the support with flag 3, so the neighbour update reaches the ring on top and the
        // client then sees air.
        monde().setBlock(appui, Blocks.AIR.defaultBlockState(), 3);
        assertTrue(mc().level.getBlockState(appui.above()).isAir());
    }

    @Test
    void travail18_uneCordeRelieLAnneauDuBordAuQuai() {
        NavireEntity navire = amarrer(12000, 12200);
        AmarreNavire.Vue vue = copie(navire).amarresVues().get(0);
        assertEquals(AmarreNavire.Vue.VERS_QUAI, vue.genre());
        // The quay ring that amarrer places at (x0+4, 62, z0-4), which is (12004, 62, 12196) for
        // z0 = 12200.
        assertEquals(new BlockPos(12004, 62, 12196), vue.autre());
        assertEquals(4.5F, vue.longueur(), 0.1F);
        assertTrue(barre().contains("Amarre frappée : 5 blocs."));
        // Two ropes were held and one went into the mooring, so one is left.
        assertEquals(1, cordes());
    }

    @Test
    void travail19_laMainVideLargueLAmarreEtRendLaCorde() {
        NavireEntity navire = amarrer(12000, 12300);
        Chantier.utiliser(new BlockPos(12004, 62, 12296));
        assertTrue(copie(navire).amarresVues().isEmpty());
        assertTrue(navire.amarres().isEmpty());
        assertTrue(barre().contains("Amarre larguée."));
        assertEquals(1, cordes());
    }

    @Test
    void travail20_leBoutEchappeAuMarinQuiSEloigne() {
        NavireEntity navire = navire(12000, 12400);
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CORDE_AMARRAGE.get()));
        // Uses the north-side offset, the same one that amarrer uses for the first ring.
        viser(navire, anneau(navire), new Vec3(0, 0, -2.5));
        assertEquals(AmarreNavire.Vue.EN_MAIN, copie(navire).amarresVues().get(0).genre());
        // Moves the player 60 blocks south and up to y 70, far from the hull, so the rope end held
        // in the hand is lost within 10 ticks.
        joueur().teleportTo(monde(), navire.getX(), 70, navire.getZ() + 60, 0, 0);
        ticks(10);
        assertTrue(barre().contains("Le bout vous a échappé."));
        assertTrue(copie(navire).amarresVues().isEmpty());
    }

    @Test
    void travail21_lAmarreTropTendueForcePuisRompt() {
        NavireEntity navire = amarrer(12000, 12500);
        // The quay is to the north, so moving 3.5 south stretches the rope.
        navire.setPos(navire.getX(), navire.getY(), navire.getZ() + 3.5); // trois blocs de trop : la corde force, puis casse
        ticks(10);
        List<String> messages = barre();
        int force = messages.indexOf("Une corde d'amarrage force…");
        // Both messages must appear, and the break must come after the strain.
        assertTrue(force >= 0 && messages.indexOf("Une corde d'amarrage a cassé !") > force);
        assertTrue(navire.amarres().isEmpty());
        assertTrue(copie(navire).amarresVues().isEmpty());
    }

    @Test
    void travail21_deuxNaviresAmarresFontChacunLaMoitieDuCheminSansLaDepasser() {
        NavireEntity navire = navire(12000, 12800);
        NavireEntity autre = navire(12000, 12812);
        // Two chains in the stack, one for each ring clicked.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CHAINE_ENROULEE.get(), 2));
        viser(navire, anneau(navire).offset(0, 0, 4), new Vec3(0, 0, 2.5)); // l'anneau du plat-bord sud
        viser(autre, anneau(autre), new Vec3(0, 0, -2.5));
        AmarreNavire chaine = navire.amarres().get(0);
        // L'autre navire est tiré trois blocs et demi au-delà de la chaîne : ramené, il ne la dépasse pas.
        autre.setPos(autre.getX(), autre.getY(), autre.getZ() + 3.5);
        ticks(20);
        double tendue = navire.accrocheDuBord(chaine.anneau()).distanceTo(autre.accrocheDuBord(chaine.anneauAutre()));
        // The distance between the two attachment points must stay within one block of the chain
        // length, so the pull leaves little slack.
        assertTrue(tendue > chaine.longueur() - 1.0, "mou de " + (chaine.longueur() - tendue));
    }

    @Test
    void regles_amarresRefuseesLigneTombeeAvecLeNavireEtAncreSansFond() {
        NavireEntity navire = amarrer(12000, 12600);
        // The quay ring already holds this mooring, so a second click there is refused.
        cliquer(new BlockPos(12004, 62, 12596));
        assertTrue(barre().contains("Une amarre tient déjà à cet anneau."));
        BlockPos loin = new BlockPos(11970, 62, 12604);
        // Two land rings two blocks apart; trying to tie one to the other is refused because
        // neither end is on a ship.
        for (BlockPos quai : new BlockPos[] {loin, loin.relative(Direction.NORTH, 2)}) {
            monde().setBlock(quai.below(), Blocks.STONE.defaultBlockState(), 3);
            monde().setBlock(quai, ModRegistry.ANNEAU_AMARRAGE.get().defaultBlockState(), 3);
            cliquer(quai);
        }
        assertTrue(barre().contains("Une amarre doit tenir un navire."));
        // The south ring is at x 12004 and the far quay at x 11970, a 34-block gap, above the 32
        // allowed.
        viser(navire, anneau(navire).offset(0, 0, 4), new Vec3(0, 0, 2.5)); // l'anneau du plat-bord sud
        assertTrue(barre().stream().anyMatch(m -> m.startsWith("Trop loin : ") && m.endsWith("pour 32 au plus.")));
        // Clicking the far quay with the rope end in hand gives back that end, so the count of
        // moorings stays at one.
        cliquer(loin);
        assertTrue(barre().contains("Bout repris."));
        assertEquals(1, navire.amarres().size());

        // Le navire démonté, la corde de son amarre tombe à l'eau.
        PacketDistributor.sendToServer(new DemonterNavirePayload(navire.getId()));
        assertTrue(navire.isRemoved());
        // The box around the hull must hold exactly one dropped rope item once the ship is taken
        // apart.
        assertEquals(1, monde().getEntitiesOfClass(ItemEntity.class, new AABB(11995, 55, 12590, 12010, 70, 12605),
                e -> e.getItem().is(ModRegistry.CORDE_AMARRAGE.get())).size());

        // Sans fond à portée de chaîne, l'ancre file 32 blocs puis remonte seule.
        AncreNavire ancre = new AncreNavire();
        // At y 200 nothing lies within chain reach, so the anchor falls its full length.
        Vec3 bossoir = new Vec3(12000.5, 200, 12700.5);
        ancre.mouiller(bossoir, null);
        List<AncreNavire.Evenement> evenements = new ArrayList<>();
        // 200 steps are enough for the drop and the automatic raise, and null events are skipped.
        for (int i = 0; i < 200; i++) {
            AncreNavire.Evenement e = ancre.avancer(bossoir, monde());
            if (e != null) evenements.add(e);
        }
        assertEquals(List.of(AncreNavire.Evenement.SANS_FOND, AncreNavire.Evenement.HISSEE), evenements);
    }

    /** Une coque avec un anneau sur le plat-bord nord et une ancre à l'arrière, mise à l'eau. */
    private static NavireEntity navire(int x0, int z0) {
        BlockPos barre = Chantier.coque(x0, z0, Blocks.OAK_PLANKS, true);
        // Flag 18 sends the change to clients and skips neighbour updates. The ring at z0 is on
        // the north rail, and the one at z0+4 is on the south rail.
        monde().setBlock(new BlockPos(x0 + 4, 62, z0), ModRegistry.ANNEAU_AMARRAGE.get().defaultBlockState(), 18);
        monde().setBlock(new BlockPos(x0 + 4, 62, z0 + 4), ModRegistry.ANNEAU_AMARRAGE.get().defaultBlockState(), 18);
        monde().setBlock(new BlockPos(x0 + 8, 62, z0 + 1), ModRegistry.ANCRE_NAVIRE.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.EAST), 18);
        return Chantier.mettreALEau(barre);
    }

    /** Le navire amarré par une corde, de l'anneau du bord à un quai de pierre quatre blocs au nord. */
    private static NavireEntity amarrer(int x0, int z0) {
        NavireEntity navire = navire(x0, z0);
        BlockPos quai = new BlockPos(x0 + 4, 62, z0 - 4);
        // A stone column from y 50 to 61 holds up the quay ring placed at y 62.
        for (int y = 50; y < 62; y++) monde().setBlock(new BlockPos(x0 + 4, y, z0 - 4), Blocks.STONE.defaultBlockState(), 18);
        monde().setBlock(quai, ModRegistry.ANNEAU_AMARRAGE.get().defaultBlockState(), 3);
        // Two ropes: one is tied here, and tests can use the other one.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.CORDE_AMARRAGE.get(), 2));
        viser(navire, anneau(navire), new Vec3(0, 0, -2.5));
        // Clicking the ship ring with a rope only ties one end; the quay click below completes the
        // mooring.
        assertTrue(barre().contains("Bout frappé : portez-le à un autre anneau (32 blocs au plus)."));
        cliquer(quai);
        assertEquals(1, navire.amarres().size());
        return navire;
    }

    /** Le joueur se place à cet écart de la case du navire et la clique. */
    private static void viser(NavireEntity navire, BlockPos bloc, Vec3 ecart) {
        // Puts the feet 1.1 blocks below the target cell centre, shifted by ecart, before clicking
        // that centre.
        Vec3 pied = navire.centreMonde(bloc).add(ecart).subtract(0, 1.1, 0);
        joueur().teleportTo(monde(), pied.x, pied.y, pied.z, 0, 0);
        Chantier.interagir(navire, navire.centreMonde(bloc));
    }

    /** Le joueur utilise ce qu'il tient sur le dessus de ce bloc. */
    private static void cliquer(BlockPos pos) {
        mc().gameMode.useItemOn(mc().player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Le joueur pose ce qu'il tient contre cette face du bloc. */
    private static void poser(BlockPos appui, Direction face) {
        // Puts the player 1.5 blocks north of the support and 2 above it, with a pitch of 45 to
        // look down.
        joueur().teleportTo(monde(), appui.getX() + 0.5, appui.getY() + 2, appui.getZ() - 1.5, 0, 45);
        ticks(1);
        mc().gameMode.useItemOn(mc().player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(appui).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, appui, false));
    }

    private static BlockPos anneau(NavireEntity navire) {
        List<BlockPos> anneaux = new ArrayList<>();
        // Gathers the rings in scan order. Callers treat the first one as the north rail ring and
        // add (0,0,4) to reach the south one. get(0) throws if the hull has no ring.
        navire.structure().parcourir((x, y, z, etat) -> {
            if (etat.getBlock() instanceof AnneauBlock) anneaux.add(new BlockPos(x, y, z));
        });
        return anneaux.get(0);
    }


    private static int cordes() {
        Item corde = ModRegistry.CORDE_AMARRAGE.get();
        // Only the main inventory list is summed, so ropes in the off hand are not counted.
        return joueur().getInventory().items.stream().filter(s -> s.is(corde)).mapToInt(ItemStack::getCount).sum();
    }

    /** Les messages de barre d'action reçus par le client, traduits. */
    private static List<String> barre() {
        // getString turns each component, including translated ones, into plain text for
        // comparison.
        return mc().gui.historiqueDeBarre.stream().map(Component::getString).toList();
    }
}
