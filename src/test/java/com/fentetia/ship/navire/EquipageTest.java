package com.fentetia.ship.navire;

import static com.fentetia.ship.Chantier.joueur;
import static com.fentetia.ship.Chantier.mc;
import static com.fentetia.ship.Chantier.monde;
import static com.fentetia.ship.Chantier.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.ship.Chantier;
import com.fentetia.ship.ModMain;
import com.fentetia.ship.entity.BouletCanonEntity;
import com.fentetia.ship.karman.api.KarmanEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

/** Travaux 7, 50, 51, 55 et 56 : naufrage, équipage, geyser, courants et ticks lents. */
class EquipageTest {

    @Test
    void travail07_leNavireCouleSeBriseEtSePoseAuFond() {
        NavireEntity navire = lancer(20000, 20000);
        // Des boulets de TNT plongeant sur le fond, comme d'un canon en surplomb, jusqu'au naufrage.
        for (int tir = 0; tir < 40 && !navire.sombre(); tir++) {
            List<BlockPos> cases = new ArrayList<>();
            navire.structure().parcourir((x, y, z, etat) -> cases.add(new BlockPos(x, y, z)));
            Vec3 fond = navire.centreMonde(cases.get(tir * 7 % cases.size()));
            BouletCanonEntity boulet = new BouletCanonEntity(monde(), fond.add(0, 6, 0), new ItemStack(Items.TNT));
            boulet.lancer(new Vec3(0, -1, 0));
            monde().addFreshEntity(boulet);
            ticks(8);
        }
        assertTrue(navire.sombre());
        ticks(80);
        assertTrue(navire.isRemoved());
        assertNull(mc().level.getEntity(navire.getId()));
        // L'épave : moins de planches qu'à la mise à l'eau, toutes au fond ; la cargaison est rendue.
        int planches = 0;
        int cargaison = 0;
        for (BlockPos pos : BlockPos.betweenClosed(19990, 45, 19990, 20020, 66, 20015)) {
            if (monde().getBlockState(pos).is(Blocks.OAK_PLANKS)) {
                planches++;
                assertTrue(pos.getY() < Chantier.MER - 4, "planche hors du fond en " + pos);
            }
            if (monde().getBlockEntity(pos) instanceof Container coffre) {
                for (int i = 0; i < coffre.getContainerSize(); i++) {
                    if (coffre.getItem(i).is(Items.OAK_PLANKS)) cargaison += coffre.getItem(i).getCount();
                }
            }
        }
        assertTrue(planches < 73);
        for (ItemEntity objet : monde().getEntitiesOfClass(ItemEntity.class, new AABB(19980, 40, 19980, 20030, 70, 20030), e -> true)) {
            if (objet.getItem().is(Items.OAK_PLANKS)) cargaison += objet.getItem().getCount();
        }
        assertEquals(32, cargaison);
    }

    @Test
    void travail50_deconnecteABordIlRembarqueALaConnexion() {
        NavireEntity navire = lancer(20000, 20100);
        Vec3 place = navire.pointMonde(new Vec3(2.5, 0.01, 0.5));
        joueur().teleportTo(monde(), place.x, place.y, place.z, 0, 0);
        ticks(1);
        Vec3 local = navire.pointLocal(joueur().position());
        mc().getSingleplayerServer().getPlayerList().remove(joueur());
        navire.setYRot(90F);
        navire.setPos(navire.getX() + 6, navire.getY(), navire.getZ() + 3);
        ticks(2);
        mc().connecter();
        ticks(3);
        assertEquals(navire.pointMonde(local).distanceTo(joueur().position()), 0.0, 0.3);
        assertEquals(joueur().getX(), mc().player.getX(), 1e-6);
    }

    @Test
    void travail51_laPousseeDuGeyserSouleveLeNavireEtPasLeMarinSeul() {
        NavireEntity navire = lancer(20000, 20200);
        Vec3 place = navire.pointMonde(new Vec3(2.5, 0.01, 0.5));
        joueur().teleportTo(monde(), place.x, place.y, place.z, 0, 0);
        ticks(1);
        double avant = navire.getY();
        double marin = joueur().getY();
        BlockPos coeur = BlockPos.containing(navire.position().subtract(0, 8, 0));
        // Le mod des geysers poste la poussée et ne pousse que si elle n'est ni annulée ni prise en charge.
        KarmanEvent.Poussee coque = NeoForge.EVENT_BUS.post(new KarmanEvent.Poussee(navire, coeur));
        assertTrue(coque.priseEnCharge());
        assertFalse(coque.isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new KarmanEvent.Poussee(joueur(), coeur)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new KarmanEvent.Depart(joueur(), KarmanEvent.Sens.MONTEE)).isCanceled());
        ticks(1);
        assertTrue(navire.getY() - avant >= 0.35 - 1e-6, "montée " + (navire.getY() - avant));
        assertEquals(navire.getY() - avant, joueur().getY() - marin, 1e-6);
    }

    @Test
    void travail55_leNavireLaisseADeriveSuitLeCourant() {
        NavireEntity navire = lancer(20000, 20300);
        ticks(20);
        Vec3 depart = navire.position();
        Vec3 courant = CourantsMarins.courantA(monde(), depart.x, depart.z);
        assertTrue(courant.horizontalDistance() > 0 && courant.horizontalDistance() <= CourantsMarins.VITESSE_MAX + 1e-9);
        ticks(60);
        Vec3 derive = navire.position().subtract(depart);
        assertTrue(derive.horizontalDistance() > 0.01);
        assertTrue(derive.horizontalDistance() <= 60 * CourantsMarins.VITESSE_MAX);
        assertTrue(derive.x * courant.x + derive.z * courant.z > 0, "dérive " + derive + " contre le courant " + courant);
    }

    @Test
    void travail56_unTickLentLaisseUnAvertissementAvecLeNavireLePlusLourd() throws InterruptedException {
        NavireEntity navire = lancer(20000, 20400);
        List<String> journal = new CopyOnWriteArrayList<>();
        AbstractAppender lecteur = new AbstractAppender("T6", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent evenement) {
                journal.add(evenement.getMessage().getFormattedMessage());
            }
        };
        lecteur.start();
        ((Logger) ModMain.LOGGER).addAppender(lecteur);
        boolean[] lent = {false};
        // Un autre mod alourdit le tick ; au plus un avertissement toutes les 5 s, d'où la seconde chance.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerTickEvent.Post.class, e -> {
            if (lent[0]) {
                lent[0] = false;
                try { Thread.sleep(120); } catch (InterruptedException ex) { throw new IllegalStateException(ex); }
            }
        });
        try {
            for (int essai = 0; essai < 2 && journal.stream().noneMatch(l -> l.startsWith("[Navire] Tick serveur lent")); essai++) {
                if (essai > 0) Thread.sleep(5100);
                lent[0] = true;
                ticks(1);
            }
        } finally {
            ((Logger) ModMain.LOGGER).removeAppender(lecteur);
        }
        String ligne = journal.stream().filter(l -> l.startsWith("[Navire] Tick serveur lent")).findFirst().orElseThrow();
        assertTrue(ligne.contains("joueurs : 1"), ligne);
        assertTrue(ligne.contains("— le plus lourd : navire #"), ligne);
        assertTrue(journal.stream().noneMatch(l -> l.startsWith("[Navire] Minute chargée")));
        assertFalse(navire.isRemoved());
    }

    /** Une coque mise à l'eau au gouvernail, en (x, z). */
    private static NavireEntity lancer(int x, int z) {
        BlockPos barre = Chantier.coque(x, z, Blocks.OAK_PLANKS, true);
        Chantier.utiliser(barre);
        ticks(2);
        List<NavireEntity> navires = RegistreNavires.dans(monde(), new AABB(Vec3.atLowerCornerOf(barre), Vec3.atLowerCornerOf(barre)).inflate(8));
        assertEquals(1, navires.size());
        return navires.get(0);
    }
}
