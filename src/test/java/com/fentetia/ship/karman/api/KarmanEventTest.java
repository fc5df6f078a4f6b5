/*
 * Exercises the Kármán event records as another mod would use them. Listeners on NeoForge's global
 * bus react only to one chosen item entity: they cancel its Poussee and Depart and record its
 * Passage. The test then posts one event of each kind and checks what came back. Neither item
 * entity is ever added to the level; both only serve as identities for the listeners to compare
 * against, which keeps events posted elsewhere on the shared bus out of the recorded list.
 */
package com.fentetia.ship.karman.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Travail 53 : l'API d'événements de Kármán, postée par un autre mod sur le bus de NeoForge. */
class KarmanEventTest {

    @Test
    void travail53_unEcouteurRecoitLesEvenementsEtAnnulePousseeEtDepart() {
        Minecraft mc = Main.demarrer();
        ServerLevel monde = mc.getSingleplayerServer().overworld();
        ItemEntity caisse = new ItemEntity(monde, 4000.5, 300, 4000.5, new ItemStack(Items.TNT));
        ItemEntity autre = new ItemEntity(monde, 4010.5, 300, 4000.5, new ItemStack(Items.TNT));
        List<KarmanEvent> recus = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(KarmanEvent.Poussee.class, e -> annulerSiCaisse(e, caisse, recus));
        NeoForge.EVENT_BUS.addListener(KarmanEvent.Depart.class, e -> annulerSiCaisse(e, caisse, recus));
        NeoForge.EVENT_BUS.addListener(KarmanEvent.Passage.class, e -> {
            if (e.entity() == caisse) recus.add(e);
        });

        KarmanEvent.Poussee poussee = NeoForge.EVENT_BUS.post(new KarmanEvent.Poussee(caisse, new BlockPos(4000, 250, 4000)));
        KarmanEvent.Depart depart = NeoForge.EVENT_BUS.post(new KarmanEvent.Depart(caisse, KarmanEvent.Sens.MONTEE));
        KarmanEvent.Depart departAutre = NeoForge.EVENT_BUS.post(new KarmanEvent.Depart(autre, KarmanEvent.Sens.DESCENTE));
        KarmanEvent.Passage passage = NeoForge.EVENT_BUS.post(new KarmanEvent.Passage(caisse,
                new DimensionTransition(monde, new Vec3(0, 80, 0), Vec3.ZERO, 0F, 0F, DimensionTransition.DO_NOTHING),
                KarmanEvent.Sens.MONTEE));

        // Events come back in posting order, and departAutre is absent because annulerSiCaisse
        // returns before recording any entity other than caisse.
        assertEquals(List.of(poussee, depart, passage), recus);
        assertTrue(poussee.isCanceled());
        // Cancelling does not mark the push as taken in charge; the two flags are read separately.
        assertFalse(poussee.priseEnCharge());
        assertTrue(depart.isCanceled());
        // Une entité qui n'est sur aucun pont part seule : le mod ne l'en empêche pas.
        assertFalse(departAutre.isCanceled());
        // Passage does not implement ICancellableEvent, which is why its listener only records it
        // and the casting helper annulerSiCaisse is never applied to it.
        assertFalse(ICancellableEvent.class.isInstance(passage));
        assertSame(monde, passage.transition().newLevel());
    }

    /**
     * Traced from the three cases: −2.0 is raised to 0 before 0.35 is added, giving 0.35, and 1.0
     * gives 1.35. For 2.9, the sum 3.25 is capped at 3.0, so the cap bounds the sum, not the
     * input.
     */
    @Test
    void poussee_vitesseVoulueAjouteLaPousseeAUneVitesseAuMoinsNulleEtBornee() {
        // A null entity is enough here, so computing the wanted speed reads nothing from the
        // entity.
        KarmanEvent.Poussee poussee = new KarmanEvent.Poussee(null, BlockPos.ZERO);
        assertEquals(0.35, poussee.vitesseVoulue(-2.0), 1e-9);
        assertEquals(1.35, poussee.vitesseVoulue(1.0), 1e-9);
        assertEquals(3.0, poussee.vitesseVoulue(2.9), 1e-9);
    }

    private static void annulerSiCaisse(KarmanEvent e, ItemEntity caisse, List<KarmanEvent> recus) {
        if (e.entity() != caisse) return;
        recus.add(e);
        ((ICancellableEvent) e).setCanceled(true);
    }
}
