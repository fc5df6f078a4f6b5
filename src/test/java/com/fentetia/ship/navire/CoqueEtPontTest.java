package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.copie;
import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.client.NavireScreen;
import com.fentetia.ship.entity.BouletCanonEntity;
import com.fentetia.ship.item.MarteauVariant;
import com.fentetia.ship.network.payload.ClicNavirePayload;

import java.util.Optional;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/**
 * Travaux 28 à 34 : dégâts de la coque, marteau, écrasement, marche sur le pont, échelle et bord du pont, clic.
 * Repère des coques de {@link Chantier#coque} : la case (0,0,0) est le bordé en (x0+3, 61, z0+2) ; le fond est en
 * y -1, le bordé nord en z -2, le bordé est en x 5, le coffre en (-2,0,-1).
 */
class CoqueEtPontTest {

    private static final BlockPos BORDE_NORD = new BlockPos(1, 0, -2);

    @Test
    void travail28_unBouletOuvreDesBrechesEtFendLaCoqueJusqueChezLeClient() {
        NavireEntity navire = lancer(16000, 16000);
        Vec3 cible = navire.centreMonde(BORDE_NORD);
        BouletCanonEntity boulet = new BouletCanonEntity(monde(), cible.add(0, 2, -4), new ItemStack(Items.OAK_PLANKS));
        // Launched from 2 up and 4 north, straight at the target cell.
        boulet.lancer(new Vec3(0, -2, 4));
        monde().addFreshEntity(boulet);
        ticks(4);
        assertTrue(boulet.isRemoved());
        // One hit costs 12 points and opens two breaches. The struck plank leaves the structure
        // but stays in the breach map with its block state.
        assertEquals(navire.fiche().pointsVie() - 12, navire.pointsVie());
        assertEquals(2, navire.breches().size());
        assertTrue(navire.breches().get(BORDE_NORD).is(Blocks.OAK_PLANKS));
        assertTrue(navire.structure().bloc(BORDE_NORD).isAir());
        NavireEntity copie = copie(navire);
        // The client's copy gets the same breaches, cracks and missing block.
        assertEquals(navire.breches(), copie.breches());
        assertFalse(copie.fissures().isEmpty());
        assertEquals(navire.fissures(), copie.fissures());
        assertTrue(copie.structure().bloc(BORDE_NORD).isAir());
    }

    @Test
    void travail28_uneBrecheALaFlottaisonNeCoulePasLePontOuvertQuiPorteEncore() {
        NavireEntity navire = Chantier.mettreALEau(Chantier.coque(16000, 16800, 14, 8, 2, Blocks.OAK_PLANKS, true));
        assertEquals(1.31, navire.fiche().flottabilite(), 0.01);
        // Le bordé nord, au rang de la flottaison : l'eau entre sur le pont ouvert, ce qui reste porte encore.
        BlockPos borde = navire.structure().posteDeBarre().offset(3, 0, -4);
        // A point 0.49 north of the cell centre lies just inside its north face. The direction
        // (0,0,1) points south into the hull.
        navire.encaisserTirDeCanon(navire.centreMonde(borde).add(0, 0, -0.49), 12, new Vec3(0, 0, 1));
        assertEquals(2, navire.breches().size());
        ticks(5);
        assertFalse(navire.sombre());
    }

    @Test
    void travail29_leMarteauReboucheAvecLesPlanchesDeLaSouteEtRendLesPointsDeVie() {
        NavireEntity navire = lancer(16000, 16100);
        navire.encaisserTirDeCanon(navire.centreMonde(BORDE_NORD).add(0, 0, -0.49), 12, new Vec3(0, 0, 1));
        // Copied before the repair empties the map.
        Set<BlockPos> breches = Set.copyOf(navire.breches().keySet());
        joueur().getInventory().clearContent();
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.MARTEAUX.get(MarteauVariant.FER).get()));
        surLePont(navire, new Vec3(1.5, 0, 0.5));
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(1, -1, -1)));
        assertTrue(navire.breches().isEmpty() && navire.fissures().isEmpty());
        breches.forEach(pos -> assertTrue(navire.structure().bloc(pos).is(Blocks.OAK_PLANKS)));
        // The player's inventory was cleared, so the planks came from the hold's first slot, which
        // holds 30 afterwards.
        assertEquals(30, navire.soute().getItem(0).getCount());
        assertEquals(navire.fiche().pointsVie(), navire.pointsVie());
        // The whole repair costs the hammer one point of durability.
        assertEquals(1, joueur().getMainHandItem().getDamageValue());
        assertEquals("Coque : 294 / 294 points de vie", mc().gui.messageDeBarre().getString());
        // One tick lets the client copy receive the repaired hull.
        ticks(1);
        assertTrue(copie(navire).breches().isEmpty());
        assertTrue(copie(navire).structure().bloc(BORDE_NORD).is(Blocks.OAK_PLANKS));
    }

    @Test
    void travail30_laCoqueQuiRetombeBlesseEtCelleQuiDescendEcrase() {
        NavireEntity navire = lancer(16000, 16200);
        // Le joueur dans l'eau, la tête à 0,9 au-dessus du bas de la coque à flot, qu'on lâche de 5 blocs plus haut.
        Vec3 sous = navire.pointMonde(new Vec3(2.5, -1, 0.5));
        soigner();
        // Feet 0.9 below the hull bottom put the 1.8-tall player's head 0.9 above it.
        joueur().teleportTo(monde(), sous.x, sous.y - 0.9, sous.z, 0, 0);
        navire.setPos(navire.getX(), navire.getY() + 5, navire.getZ());
        ticks(16);
        assertTrue(joueur().getHealth() < 20);
        assertDegats(EcrasementNavire.CHUTE);

        // Puis debout sur un pilier, la tête à moins d'un bloc au-dessus du bas de la coque, qui redescend doucement.
        ticks(40);
        // Rounding sous.y - 1.8 up gives whole feet at which the head sits less than a block above
        // the hull bottom. The pillar fills y 50 up to those feet.
        BlockPos pieds = BlockPos.containing(sous.x, Mth.ceil(sous.y - 1.8), sous.z);
        for (int y = 50; y < pieds.getY(); y++) monde().setBlock(new BlockPos(pieds.getX(), y, pieds.getZ()), Blocks.STONE.defaultBlockState(), 18);
        soigner();
        joueur().teleportTo(monde(), sous.x, pieds.getY(), sous.z, 0, 0);
        // Raised only 0.8, the hull settles back onto the head instead of dropping.
        navire.setPos(navire.getX(), navire.getY() + 0.8, navire.getZ());
        ticks(10);
        assertTrue(joueur().getHealth() < 20);
        assertDegats(EcrasementNavire.ECRASEMENT);
        soigner();
    }

    @Test
    void travail31_unObjetTombeSurLePontEtLeJoueurButeContreLeBordage() {
        NavireEntity navire = lancer(16000, 16300);
        Vec3 pont = navire.pointMonde(new Vec3(1.5, 0, 0.5));
        ItemEntity objet = new ItemEntity(monde(), pont.x, pont.y + 2, pont.z, new ItemStack(Items.OAK_PLANKS));
        objet.setDeltaMovement(Vec3.ZERO);
        monde().addFreshEntity(objet);
        ticks(30);
        assertTrue(objet.onGround());
        assertEquals(navire.pointMonde(new Vec3(1.5, 0, 0.5)).y, objet.getY(), 1e-6);

        // Le client fait marcher son joueur vers le bordé est (x 5 à 6) : il s'arrête contre sa face.
        surLePont(navire, new Vec3(1.5, 0, 0.5));
        LocalPlayer moi = mc().player;
        moi.move(MoverType.SELF, copie(navire).localVersMonde(new Vec3(5, 0, 0)));
        // The east planking face is at local x 5, and a half width of 0.3 stops the centre at 4.7.
        assertEquals(5 - 0.3, copie(navire).pointLocal(moi.position()).x, 1e-6);
    }

    @Test
    void travail32_accroupiLeJoueurResteAuBordDuPont() {
        NavireEntity navire = lancer(16000, 16400);
        surLePont(navire, new Vec3(5.5, 1, 0.5)); // debout sur le bordé est, la mer au-delà
        LocalPlayer moi = mc().player;
        Vec3 depart = moi.position();
        Vec3 versLaMer = copie(navire).localVersMonde(new Vec3(1, 0, 0));
        moi.setShiftKeyDown(true);
        moi.move(MoverType.SELF, versLaMer);
        double x = copie(navire).pointLocal(moi.position()).x;
        // The planking spans local x 5 to 6. With a half width of 0.3, the centre can reach up to
        // 6.3 and still rest on it.
        assertTrue(x > 6.2 && x < 6.3, "x local " + x); // la boîte déborde mais touche encore le bordé
        moi.setShiftKeyDown(false);
        moi.setPos(depart.x, depart.y, depart.z);
        moi.move(MoverType.SELF, versLaMer);
        // Without sneaking the full step of 1 is taken, off the edge to 6.5.
        assertEquals(6.5, copie(navire).pointLocal(moi.position()).x, 1e-6);
    }

    @Test
    void travail34_leClicVaALaCaseSousLeRegardEtAPortee() {
        NavireEntity navire = lancer(16000, 16500);
        surLePont(navire, new Vec3(1.5, 0, 0.5));
        mc().setScreen(null);
        // Le plancher n'a pas d'usage : rien ne part ; le coffre ouvre la soute.
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(1, -1, -1)));
        assertNull(mc().screen);
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(-2, 0, -1)));
        assertInstanceOf(NavireScreen.class, mc().screen);
        joueur().closeContainer();
        mc().setScreen(null);
        // De trop loin, le serveur refuse ; un client sans la coque la reçoit de nouveau.
        Vec3 loin = navire.pointMonde(new Vec3(1.5, 0, 12));
        joueur().teleportTo(monde(), loin.x, loin.y, loin.z, 0, 0);
        ticks(1);
        // From 12 blocks away the chest click is refused and no screen opens.
        PacketDistributor.sendToServer(new ClicNavirePayload(navire.getId(), InteractionHand.MAIN_HAND, true,
                Optional.of(new BlockPos(-2, 0, -1))));
        assertNull(mc().screen);
        StructureNavire connue = copie(navire).structure();
        PacketDistributor.sendToServer(new ClicNavirePayload(navire.getId(), InteractionHand.MAIN_HAND, false, Optional.empty()));
        // A new structure instance with the same block count shows the hull was sent again.
        assertNotSame(connue, copie(navire).structure());
        assertEquals(navire.structure().nombreDeBlocs(), copie(navire).structure().nombreDeBlocs());
    }

    @Test
    void travail34_leMarteauSurUneCoqueIntacteLaisseLeClicAuCoffre() {
        NavireEntity navire = lancer(16000, 16900);
        surLePont(navire, new Vec3(1.5, 0, 0.5));
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.MARTEAUX.get(MarteauVariant.PIERRE).get()));
        Chantier.interagir(navire, navire.centreMonde(new BlockPos(-2, 0, -1)));
        // An intact hull gives the hammer nothing to repair, so the click reaches the chest.
        assertInstanceOf(NavireScreen.class, mc().screen);
        joueur().closeContainer();
        mc().setScreen(null);
    }

    @Test
    void marteau_sansMatiereIlLeDitPuisAttendSonReposEtLesPVRestentPlafonnesParLaBrecheOuverte() {
        NavireEntity navire = lancer(16000, 16600);
        navire.encaisserTirDeCanon(navire.centreMonde(BORDE_NORD).add(0, 0, -0.49), 12, new Vec3(0, 0, 1));
        navire.soute().clearContent();
        joueur().getInventory().clearContent();
        joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModRegistry.MARTEAUX.get(MarteauVariant.FER).get()));
        surLePont(navire, new Vec3(1.5, 0, 0.5));
        Vec3 plancher = navire.centreMonde(new BlockPos(1, -1, -1));
        // Sans planche : les PV remontent jusqu'au plafond des deux brèches ouvertes, puis le marteau dit ce qui manque.
        Chantier.interagir(navire, plancher);
        // With no planks the hammer still raises the points to 294 less 4 per open breach: from
        // 282 after the hit to 286 with two breaches open.
        assertEquals("Coque : 286 / 294 points de vie", mc().gui.messageDeBarre().getString());
        ticks(5);
        Chantier.interagir(navire, plancher);
        // Five ticks later the hammer names what is missing. This refusal costs no durability.
        assertEquals("Il manque : block.minecraft.oak_planks", mc().gui.messageDeBarre().getString());
        assertEquals(2, navire.breches().size());
        assertEquals(1, joueur().getMainHandItem().getDamageValue());
        // Une planche en poche : le marteau au repos ne frappe pas ; reposé, il rebouche une brèche, pas deux.
        joueur().getInventory().add(new ItemStack(Items.OAK_PLANKS));
        // Without that wait the hammer does nothing, even with a plank.
        Chantier.interagir(navire, plancher);
        assertEquals(2, navire.breches().size());
        ticks(5);
        Chantier.interagir(navire, plancher);
        assertEquals(1, navire.breches().size());
        // One plank fills one breach, and the cap rises by 4 to 290.
        assertEquals("Coque : 290 / 294 points de vie", mc().gui.messageDeBarre().getString());
    }

    @Test
    void travail33_lEchelleDuBordSeGrimpe() {
        BlockPos barre = Chantier.coque(16000, 16700, Blocks.OAK_PLANKS, true);
        // Against the origin (x0+3, 61, z0+2), this cell is local (1, 1, -2), one up from the
        // north planking.
        monde().setBlock(new BlockPos(16004, 62, 16700), Blocks.LADDER.defaultBlockState(), 18); // sur le bordé nord
        NavireEntity navire = Chantier.mettreALEau(barre);
        ticks(38);
        // Local z -1.5 lies inside the ladder cell. Both the server and the client see the player
        // climbing.
        surLePont(navire, new Vec3(1.5, 1.2, -1.5));
        assertTrue(joueur().onClimbable());
        assertTrue(mc().player.onClimbable());
        surLePont(navire, new Vec3(1.5, 0.2, 0.5));
        assertFalse(joueur().onClimbable());
    }

    /** Une coque du chantier mise à l'eau en (x0, z0), laissée 40 ticks se poser. */
    private static NavireEntity lancer(int x0, int z0) {
        NavireEntity navire = Chantier.mettreALEau(Chantier.coque(x0, z0, Blocks.OAK_PLANKS, true));
        ticks(38);
        return navire;
    }

    /** Le joueur, debout à ce point local du navire ; son client le voit là. */
    private static void surLePont(NavireEntity navire, Vec3 local) {
        Vec3 ou = navire.pointMonde(local);
        joueur().teleportTo(monde(), ou.x, ou.y, ou.z, 0, 0);
        // One tick so the client sees the new position.
        ticks(1);
    }

    private static void soigner() {
        joueur().setHealth(20);
        // Clears the hurt cooldown so the next hit counts.
        joueur().invulnerableTime = 0;
    }

    private static void assertDegats(ResourceKey<DamageType> type) {
        assertEquals(Optional.of(type), joueur().getLastDamageSource().typeHolder().unwrapKey());
    }
}
