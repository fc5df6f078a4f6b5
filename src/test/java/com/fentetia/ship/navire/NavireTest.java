/*
 * Checks the whole life of a ship entity against a live world and client. Each test builds a hull
 * through the static Chantier helpers at its own x/z spot, so one test's blocks never overlap
 * another's. A hull is turned into a NavireEntity either by Chantier.mettreALEau or by
 * AnalyseNavire.analyser followed by AssemblageNavire.assembler. The tests then check the server
 * entity, its client counterpart reached through mc().level or Chantier.copie, the chat and
 * action-bar text, and the blocks put back on dismantling. Saved state is checked by writing the
 * entity to a CompoundTag and rebuilding it with EntityType.create.
 */
package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.chat;
import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonPartie;
import com.fentetia.ship.client.NavireScreen;
import com.fentetia.ship.entity.BouletCanonEntity;
import com.fentetia.ship.network.payload.DemonterNavirePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Travaux 4 à 9 et 54 : mise à l'eau, fiche, démontage, sauvegarde, coque chez le client et registre des navires. */
class NavireTest {

    @Test
    void travail04_leGouvernailMetLaCoqueALEau() {
        // The true flag here, set against the false flag in the next test, separates a hull that
        // can sail from one refused for having no safran.
        BlockPos barre = Chantier.coque(5000, 5000, Blocks.OAK_PLANKS, true);
        NavireEntity navire = Chantier.mettreALEau(barre);
        // Launching lifts the hull out of the world: the spot above the helm becomes air and the
        // helm spot itself becomes water.
        assertTrue(monde().getBlockState(barre.above()).isAir());
        assertTrue(monde().getBlockState(barre).is(Blocks.WATER));
        assertTrue(monde().getBlockState(new BlockPos(5004, 60, 5002)).is(Blocks.WATER));
        // Thirty-two items in slot 0 of the hold; travail06 finds the same count back in the chest
        // after dismantling.
        assertEquals(32, navire.soute().getItem(0).getCount());
        // The counterpart must have received its whole hull, with the same block count as the
        // server structure.
        NavireEntity copie = Chantier.copie(navire);
        assertTrue(copie.coquePrete());
        assertEquals(navire.structure().nombreDeBlocs(), copie.structure().nombreDeBlocs());
    }

    @Test
    void travail04_sansSafranLaCoqueResteAQuai() {
        BlockPos barre = Chantier.coque(5000, 5100, Blocks.OAK_PLANKS, false);
        Chantier.utiliser(barre);
        assertTrue(chat().contains("Il faut au moins un safran pour prendre la mer."));
        // A refused launch leaves every block where it stood.
        assertFalse(monde().getBlockState(barre).isAir());
    }

    @Test
    void travail05_laFicheSAfficheEtUneCoqueTropLourdeResteAQuai() {
        // The same hull in cobblestone instead of planks is what makes it too heavy to float.
        BlockPos barre = Chantier.coque(5000, 5200, Blocks.COBBLESTONE, true);
        Chantier.utiliser(barre);
        List<String> lignes = chat();
        assertTrue(lignes.contains("— Fiche du navire —"));
        assertTrue(lignes.contains("La coque coulerait."));
        // The 73 blocks match the plank hull in the analysis test, so the count does not depend on
        // the material.
        assertTrue(lignes.stream().anyMatch(l -> l.equals("Coque : 73 blocs, 10 × 5 × 3")));
        // The helm is still a placed GOUVERNAIL block, so no ship was made.
        assertTrue(monde().getBlockState(barre).is(ModRegistry.GOUVERNAIL.get()));
    }

    @Test
    void travail06_leBoutonDeLaSouteDemonteLeNavireTourneAuQuartLePlusProche() {
        BlockPos barre = Chantier.coque(5000, 5300, Blocks.OAK_PLANKS, true);
        NavireEntity navire = Chantier.mettreALEau(barre);
        // 80 degrees lies nearer to 90 than to 0, so the rebuilt hull turns a quarter; the helm
        // facing below depends on that rounding.
        navire.setYRot(80F);
        ticks(40);
        // Le joueur prend la barre, ouvre la soute avec la touche d'inventaire, puis démonte.
        Chantier.interagir(navire, navire.centreMonde(navire.structure().posteDeBarre()));
        assertSame(navire, joueur().getVehicle());
        // Pressing E while riding must open NavireScreen; the cast fails if any other screen
        // opens.
        mc().keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_E, 0, GLFW.GLFW_PRESS, 0);
        NavireScreen ecran = (NavireScreen) mc().screen;
        bouton(ecran.renderables, "Démonter le navire").onPress();
        // One tick lets the removal reach the client, which is checked right after the server
        // side.
        ticks(1);
        assertTrue(navire.isRemoved());
        assertNull(mc().level.getEntity(navire.getId()));
        // Le gouvernail, tourné d'un quart vers le sud, et le coffre rempli à nouveau.
        BlockPos centre = BlockPos.containing(navire.position());
        List<BlockPos> barres = chercher(centre, ModRegistry.GOUVERNAIL.get());
        // Two GOUVERNAIL blocks are expected; the first one found by the x, then y, then z scan is
        // the one whose facing is checked.
        assertEquals(2, barres.size());
        assertEquals(Direction.SOUTH, monde().getBlockState(barres.get(0)).getValue(HorizontalDirectionalBlock.FACING));
        BlockPos coffre = chercher(centre, Blocks.CHEST).get(0);
        assertEquals(32, ((Container) monde().getBlockEntity(coffre)).getItem(0).getCount());
    }

    @Test
    void travail08_laSauvegardeGardeLeNavireEtLeBouletEnVol() {
        BlockPos barre = Chantier.coque(5000, 5400, Blocks.OAK_PLANKS, true);
        // A two-part cannon facing north: the breech at z 5402 and the muzzle one block north at z
        // 5401.
        BlockState canon = ModRegistry.CANON.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
        monde().setBlock(new BlockPos(5005, 61, 5402), canon.setValue(CanonBlock.PARTIE, CanonPartie.CULASSE), 18);
        monde().setBlock(new BlockPos(5005, 61, 5401), canon.setValue(CanonBlock.PARTIE, CanonPartie.BOUCHE), 18);
        // A plank mast with a plank yard over a 3 × 3 wool sail, the same rig that
        // VoilesEtBarreTest.lancer builds, plus an anchor facing east below.
        for (int y = 61; y <= 65; y++) monde().setBlock(new BlockPos(5007, y, 5402), Blocks.OAK_PLANKS.defaultBlockState(), 18);
        for (int x = 5004; x <= 5006; x++) {
            monde().setBlock(new BlockPos(x, 65, 5402), Blocks.OAK_PLANKS.defaultBlockState(), 18);
            for (int y = 62; y <= 64; y++) monde().setBlock(new BlockPos(x, y, 5402), Blocks.WHITE_WOOL.defaultBlockState(), 18);
        }
        monde().setBlock(new BlockPos(5008, 62, 5401),
                ModRegistry.ANCRE_NAVIRE.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST), 18);
        NavireEntity navire = Chantier.mettreALEau(barre);
        // The cannon map is keyed by block position; the hull has a single cannon, so its one key
        // is taken.
        BlockPos culasse = navire.canons().keySet().iterator().next();
        navire.canons().get(culasse).chargerMunition(new ItemStack(Items.OAK_PLANKS));
        navire.canons().get(culasse).chargerPoudre();
        // Setting the mainsail gives a non-zero target, which must survive the reload.
        ManoeuvresVoiles.reglerGrandVoile(navire, joueur(), true);
        // A hit of 20 at a local hull point, pointing downward, should lower the hit points and
        // open a breach; both are compared after the reload.
        navire.encaisserTirDeCanon(navire.pointMonde(new Vec3(0.5, 0.5, 2.5)), 20, new Vec3(0, -1, 0));
        // The cannonball is launched far from the ship, so only its own flight is tested.
        BouletCanonEntity boulet = new BouletCanonEntity(monde(), new Vec3(5000, 90, 5500), new ItemStack(Items.TNT));
        boulet.lancer(new Vec3(1, 0.2, 0));
        monde().addFreshEntity(boulet);
        // Three ticks put the cannonball in motion, so that both its velocity and its position are
        // non-trivial to save.
        ticks(3);

        // Rebuilding from the saved tag goes through the registered entity type; orElseThrow fails
        // the test if the tag does not name a known type.
        NavireEntity relu = (NavireEntity) EntityType.create(sauver(navire), monde()).orElseThrow();
        assertEquals(navire.structure().nombreDeBlocs(), relu.structure().nombreDeBlocs());
        assertEquals(32, relu.soute().getItem(0).getCount());
        assertTrue(navire.pointsVie() < navire.fiche().pointsVie());
        assertEquals(navire.pointsVie(), relu.pointsVie());
        assertEquals(navire.breches().keySet(), relu.breches().keySet());
        assertEquals(navire.voiles().keySet(), relu.voiles().keySet());
        assertNotEquals(0F, relu.voiles().values().iterator().next().cible());
        assertEquals(navire.ancresDuBord().keySet(), relu.ancresDuBord().keySet());
        assertTrue(relu.canons().get(culasse).aPoudre() && relu.canons().get(culasse).aMunition());

        BouletCanonEntity bouletRelu = (BouletCanonEntity) EntityType.create(sauver(boulet), monde()).orElseThrow();
        assertTrue(bouletRelu.munition().is(Items.TNT));
        // Position and velocity are doubles written and read back, so they must match almost
        // exactly.
        assertEquals(boulet.getDeltaMovement().x, bouletRelu.getDeltaMovement().x, 1e-9);
        assertEquals(boulet.position().x, bouletRelu.position().x, 1e-9);
    }

    @Test
    void travail09_laCoqueArriveChezUnClientVenuPlusTardParFragments() {
        // Un radeau de plus de 2000 blocs, mis à l'eau pendant que le joueur est loin.
        Chantier.mer(6000, 6000, 6060, 6050);
        // 50 × 41 planks give 2050 blocks, above the 2000 of the comment.
        for (int x = 6005; x < 6055; x++) for (int z = 6005; z < 6046; z++) {
            monde().setBlock(new BlockPos(x, 60, z), Blocks.OAK_PLANKS.defaultBlockState(), 18);
        }
        monde().setBlock(new BlockPos(6005, 61, 6020), ModRegistry.SAFRAN.get().defaultBlockState(), 18);
        BlockPos barre = new BlockPos(6010, 61, 6020);
        Chantier.gouvernail(barre);
        // Sending the player to the origin keeps the client out of range, so the ship is spawned
        // with no one watching.
        joueur().teleportTo(monde(), 0, 100, 0, 0, 0);
        ticks(1);
        AnalyseNavire.Resultat analyse = AnalyseNavire.analyser(monde(), barre);
        // Analysis and assembly are called directly, so the launch does not depend on where the
        // player stands.
        NavireEntity navire = AssemblageNavire.assembler(monde(), analyse.coque(), analyse.fiche());
        // A hull this large has to be sent in fragments when it spawns.
        assertTrue(navire.structure().doitSyncFractionneePourSpawn());
        ticks(2);
        // Two ticks later the client still has no copy, which proves the player was out of range.
        assertNull(mc().level.getEntity(navire.getId()));

        joueur().teleportTo(monde(), 6030, 70, 6030, 0, 0);
        // Five ticks near the ship give the fragments time to arrive and rebuild the whole hull on
        // the client.
        ticks(5);
        NavireEntity copie = Chantier.copie(navire);
        assertTrue(copie.coquePrete());
        assertEquals(navire.structure().nombreDeBlocs(), copie.structure().nombreDeBlocs());
        // Puis un bloc changé à bord lui arrive seul.
        BlockPos coin = new BlockPos(10, 0, 10);
        navire.remplacerBloc(coin, Blocks.WHITE_WOOL.defaultBlockState());
        ticks(1);
        // After one tick the client copy holds the single changed block.
        assertTrue(copie.structure().bloc(coin).is(Blocks.WHITE_WOOL));
    }

    @Test
    void travail54_leRegistreTrouveLeNavireParUuidEtDansUneBoite() {
        BlockPos barre = Chantier.coque(5000, 5500, Blocks.OAK_PLANKS, true);
        NavireEntity navire = Chantier.mettreALEau(barre);
        assertSame(navire, RegistreNavires.parUuid(monde(), navire.getUUID()));
        // boite gives the one-block box at the old helm spot; grown by 3 on each side it is seven
        // blocks wide and overlaps the ship.
        assertTrue(RegistreNavires.dans(monde(), boite(barre).inflate(3)).contains(navire));
        // The same box moved 60 blocks along z no longer meets the ship.
        assertFalse(RegistreNavires.dans(monde(), boite(barre).move(0, 0, 60)).contains(navire));
        assertTrue(RegistreNavires.tous(mc().level).contains(Chantier.copie(navire)));
        navire.discard();
        // Once discarded, the ship is no longer found by its UUID.
        assertNull(RegistreNavires.parUuid(monde(), navire.getUUID()));
    }

    @Test
    void fiche_flottabiliteVitesseManiabiliteEtPointsDeVie() {
        // lourde and juste differ only in the second, fifth, ninth and tenth arguments; the
        // asserts fix the buoyancy, speed, handling and hit points that result.
        FicheNavire lourde = new FicheNavire(10, 16, 4, 3, 50, 61.5, 40, 0, 1, 100.4, 27, 1);
        assertEquals(0.8, lourde.flottabilite(), 1e-9);
        assertFalse(lourde.flotte());
        assertEquals(6.4, lourde.vitesse(), 1e-9);
        assertEquals(0.25, lourde.maniabilite(), 1e-9);
        assertEquals(201, lourde.pointsVie());
        FicheNavire juste = new FicheNavire(10, 4, 4, 3, 40, 61.5, 40, 0, 3, 1, 27, 1);
        assertTrue(juste.flotte());
        assertEquals(8.0, juste.vitesse(), 1e-9);
        assertEquals(1.0, juste.maniabilite(), 1e-9);
        // A zero first argument gives zero buoyancy rather than a division error.
        assertEquals(0.0, new FicheNavire(0, 1, 1, 1, 0, 0, 5, 0, 0, 0, 0, 0).flottabilite());
    }

    @Test
    void analyse_leFondNeComptePasEtLaCaleFermeePorte() {
        BlockPos barre = Chantier.coque(5000, 5600, Blocks.OAK_PLANKS, true);
        // A stone floor at y 59 under the whole hull must not be counted as part of the hull.
        for (int x = 4999; x <= 5009; x++) for (int z = 5599; z <= 5605; z++) {
            monde().setBlock(new BlockPos(x, 59, z), Blocks.STONE.defaultBlockState(), 18);
        }
        FicheNavire ouverte = AnalyseNavire.analyser(monde(), barre).fiche();
        assertEquals(73, ouverte.blocs());
        // With no deck the hold is open, so its volume is zero.
        assertEquals(0, ouverte.volumeCale());
        for (int x = 5001; x <= 5007; x++) for (int z = 5601; z <= 5603; z++) {
            // The deck at y 62 leaves open the column over the helm.
            if (x != barre.getX() || z != barre.getZ()) {
                monde().setBlock(new BlockPos(x, 62, z), Blocks.OAK_PLANKS.defaultBlockState(), 18);
            }
        }
        FicheNavire pontee = AnalyseNavire.analyser(monde(), barre).fiche();
        // Closing the top turns the enclosed space into hold volume, which also raises the
        // displaced volume.
        assertTrue(pontee.volumeCale() > 0);
        assertTrue(pontee.volumeDeplace() > ouverte.volumeDeplace());
    }

    @Test
    void demontage_refuseHorsDePorteeEnMarcheOuEncombre() {
        BlockPos barre = Chantier.coque(5000, 5700, Blocks.OAK_PLANKS, true);
        NavireEntity navire = Chantier.mettreALEau(barre);
        ticks(18);
        // Twenty blocks above the ship is out of reach, so the request is ignored with no removal.
        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 20, navire.getZ(), 0, 0);
        ticks(1);
        PacketDistributor.sendToServer(new DemonterNavirePayload(navire.getId()));
        assertFalse(navire.isRemoved());

        joueur().teleportTo(monde(), navire.getX(), navire.getY() + 2, navire.getZ(), 0, 0);
        ticks(1);
        // A velocity of 0.3 counts as under way, so the request is refused with a message.
        navire.setDeltaMovement(0.3, 0, 0);
        PacketDistributor.sendToServer(new DemonterNavirePayload(navire.getId()));
        assertEquals("Arrêtez le navire avant de le démonter.", mc().gui.messageDeBarre().getString());

        navire.setDeltaMovement(Vec3.ZERO);
        BlockPos gene = navire.positionMonde(navire.structure().posteDeBarre());
        // Stone at the world spot of the helm station blocks rebuilding the hull, and the ship
        // stays in place.
        monde().setBlock(gene, Blocks.STONE.defaultBlockState(), 18);
        PacketDistributor.sendToServer(new DemonterNavirePayload(navire.getId()));
        assertTrue(mc().gui.messageDeBarre().getString().startsWith("Pas la place de poser la coque ici"));
        assertFalse(navire.isRemoved());
    }

    private static AABB boite(BlockPos pos) {
        // The unit box spanning one block from its lower corner to the opposite one.
        return new AABB(Vec3.atLowerCornerOf(pos), Vec3.atLowerCornerOf(pos.offset(1, 1, 1)));
    }

    /** Les blocs de ce type à six blocs au plus du centre. */
    private static List<BlockPos> chercher(BlockPos centre, Block bloc) {
        // The scan covers 13 × 6 × 13 blocks, y from −2 to +3, and returns hits in x, then y, then
        // z order.
        List<BlockPos> trouves = new ArrayList<>();
        for (int x = -6; x <= 6; x++) for (int y = -2; y <= 3; y++) for (int z = -6; z <= 6; z++) {
            if (monde().getBlockState(centre.offset(x, y, z)).is(bloc)) trouves.add(centre.offset(x, y, z));
        }
        return trouves;
    }

    private static CompoundTag sauver(net.minecraft.world.entity.Entity entite) {
        CompoundTag sauve = new CompoundTag();
        // The test fails if save reports that nothing was written, rather than passing on an empty
        // tag.
        assertTrue(entite.save(sauve));
        return sauve;
    }

    private static Button bouton(List<AbstractWidget> elements, String texte) {
        // Takes the first widget with the exact label text; it throws if none matches and fails
        // the cast if the match is not a Button.
        return (Button) elements.stream().filter(b -> b.getMessage().getString().equals(texte)).findFirst().orElseThrow();
    }
}
