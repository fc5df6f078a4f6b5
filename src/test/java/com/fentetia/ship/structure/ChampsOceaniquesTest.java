/*
 * Checks the seeded ocean fields: blue holes from BlueHoleField, anchored lagoons supplied through
 * BlueHoleAnchors, and faults from OceanTrenchField. With the fixed seed, nearest and overlapping
 * always return the same features, so their position, size and label can be checked. The swallows
 * tests start a real overworld and use colonne to lay a short water column over a chosen floor
 * block, then check that the floor decides the answer. BlueHoleAnchors.bind holds a source shared
 * across calls, so travail58 restores it in a finally block.
 */
package com.fentetia.ship.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Travaux 57, 58 et 59 : les champs de trous bleus, de lagons ancrés et de failles, lus sur un monde posé à la main. */
class ChampsOceaniquesTest {

    /**
     * A fixed seed, so every call produces the same features.
     */
    private static final long GRAINE = 20261210L;
    private static final int MER = 62;

    @Test
    void travail57_trousBleusProchesEtConfirmesParLeSubstrat() {
        ServerLevel monde = Main.demarrer().getSingleplayerServer().overworld();
        // Asks for the three holes nearest the origin; the next line checks they come sorted by
        // squared distance.
        List<BlueHoleField.Hole> trous = BlueHoleField.nearest(GRAINE, 0, 0, 3);
        assertEquals(3, trous.size());
        assertTrue(distance2(trous.get(0)) <= distance2(trous.get(1)) && distance2(trous.get(1)) <= distance2(trous.get(2)));
        BlueHoleField.Hole trou = trous.get(0);
        // The nearest hole must be oceanic, with a radius from 15 to 30.
        assertTrue(trou.ocean() && trou.radius() >= 15 && trou.radius() <= 30);
        assertEquals("océan", trou.label());
        // overlapping takes a chunk corner: floorDiv rounds down for negative values too, so x =
        // −5 maps to −16, not 0.
        assertTrue(BlueHoleField.overlapping(GRAINE, Math.floorDiv(trou.x(), 16) * 16, Math.floorDiv(trou.z(), 16) * 16).contains(trou));

        int x = trou.x(), z = trou.z();
        colonne(monde, x, z, 5, Blocks.STONE);
        // A stone floor under the water does not confirm the hole, but magma does.
        assertFalse(BlueHoleField.swallows(monde, GRAINE, x + 0.5, z + 0.5, MER));
        colonne(monde, x, z, 5, Blocks.MAGMA_BLOCK);
        assertTrue(BlueHoleField.swallows(monde, GRAINE, x + 0.5, z + 0.5, MER));

        // Une colonne à bulles confirme, mais pas hors du trou (au-delà de 1,2 fois son rayon).
        int loin = x + trou.radius() * 2;
        monde.setBlock(new BlockPos(x + 1, MER - 6, z + 3), Blocks.BUBBLE_COLUMN.defaultBlockState(), 3);
        monde.setBlock(new BlockPos(loin, MER - 6, z), Blocks.BUBBLE_COLUMN.defaultBlockState(), 3);
        // The query at z + 2.5 falls in the same block column as the bubble column placed at z +
        // 3.
        assertTrue(BlueHoleField.swallows(monde, GRAINE, x + 0.5, z + 2.5, MER));
        assertFalse(BlueHoleField.swallows(monde, GRAINE, loin + 0.5, z + 0.5, MER));
    }

    @Test
    void travail58_lesLagonsAncresSuiventLaSourceLiee() {
        try {
            // The false site is labelled a lagoon and the true site an island centre, as the
            // asserts below check.
            BlueHoleAnchors.bind((x, z, portee) -> List.of(new BlueHoleAnchors.Site(9000, 9000, 20, false),
                    new BlueHoleAnchors.Site(9300, 9000, 25, true)));
            // 8992 = floorDiv(9000, 16) × 16, the chunk corner that holds the first site; 9296
            // does the same for 9300.
            List<BlueHoleField.Hole> trous = BlueHoleField.overlapping(GRAINE, 8992, 8992);
            assertEquals(1, trous.size());
            assertEquals("lagon", trous.get(0).label());
            assertEquals(20, trous.get(0).radius());
            assertEquals("centre d'île", BlueHoleField.overlapping(GRAINE, 9296, 8992).get(0).label());
            // Près d'un lagon ancré, aucun gouffre marin.
            assertTrue(BlueHoleField.nearest(GRAINE, 9000, 9000, 50).stream()
                    .noneMatch(t -> t.ocean() && Math.hypot(t.x() - 9000, t.z() - 9000) < 900));

            // Une source qui refuse l'océan ne laisse que ses lagons.
            BlueHoleAnchors.bind(new BlueHoleAnchors.Source() {
                public List<BlueHoleAnchors.Site> around(int x, int z, int portee) {
                    return List.of();
                }

                public boolean allowsOcean(int x, int z, int rayon) {
                    return false;
                }
            });
            // With no sites and the ocean refused, not one hole is left.
            assertTrue(BlueHoleField.nearest(GRAINE, 0, 0, 3).isEmpty());
        } finally {
            // Unbinding in finally keeps a failed assertion from leaving the source bound for
            // later tests.
            BlueHoleAnchors.bind(null);
        }
        // Sans source, plus d'ancre : les gouffres marins reviennent.
        assertTrue(BlueHoleField.overlapping(GRAINE, 8992, 8992).stream().noneMatch(t -> !t.ocean()));
        assertEquals(3, BlueHoleField.nearest(GRAINE, 0, 0, 3).size());
    }

    @Test
    void travail59_faillesProchesEtGorgeConfirmeeParLeSol() {
        ServerLevel monde = Main.demarrer().getSingleplayerServer().overworld();
        List<OceanTrenchField.Fault> failles = OceanTrenchField.nearest(GRAINE, -3000, 0, 2);
        assertEquals(2, failles.size());
        OceanTrenchField.Fault faille = failles.get(0);
        // A fault's length must fall between 200 and 760.
        assertTrue(faille.length() >= 200 && faille.length() <= 760);

        // Le milieu du chenal courbé : la gorge.
        double dx = faille.bx() - faille.ax(), dz = faille.bz() - faille.az(), l = Math.hypot(dx, dz);
        // From the midpoint, the unit normal (−dz/l, dx/l) scaled by bend gives the middle of the
        // curved channel.
        double px = faille.midX() - dz / l * faille.bend(), pz = faille.midZ() + dx / l * faille.bend();
        OceanTrenchField.Trace trace = OceanTrenchField.traceAt(GRAINE, px, pz);
        assertEquals(OceanTrenchField.Zone.THROAT, trace.zone());
        // In the throat the floor drops to the lower bound passed in, −40.
        assertEquals(-40, trace.floorY(MER - 20, -40));

        // Rounds down to the block column that holds the point, including for negative
        // coordinates.
        int x = (int) Math.floor(px), z = (int) Math.floor(pz);
        colonne(monde, x, z, 8, Blocks.STONE);
        assertFalse(OceanTrenchField.swallows(monde, GRAINE, px, pz, MER));
        colonne(monde, x, z, 8, Blocks.TUFF);
        assertTrue(OceanTrenchField.swallows(monde, GRAINE, px, pz, MER));
    }

    @Test
    void faille_zonesPlancherEtCreusement() {
        // With bounds 6 and 14, the first argument 10 lies between them and the zone is a rim.
        OceanTrenchField.Trace anneau = new OceanTrenchField.Trace(10, 6, 14, 1, 0);
        assertEquals(OceanTrenchField.Zone.RIM, anneau.zone());
        // A fourth argument of 0.01 instead of 1, or a first argument of 15, past the bound 14,
        // gives no zone.
        assertEquals(OceanTrenchField.Zone.NONE, new OceanTrenchField.Trace(10, 6, 14, 0.01, 0).zone());
        assertEquals(OceanTrenchField.Zone.NONE, new OceanTrenchField.Trace(15, 6, 14, 1, 0).zone());
        // Plancher cubique : de l'abîme au bord de la gorge jusque sous le fond à la lèvre.
        assertEquals(-40, new OceanTrenchField.Trace(6, 6, 14, 1, 0).floorY(40, -40));
        // With floor range 40 to −40, a first argument of 6 gives −40, 14 gives 39 and 10 gives
        // −30.
        assertEquals(39, new OceanTrenchField.Trace(14, 6, 14, 1, 0).floorY(40, -40));
        assertEquals(-30, anneau.floorY(40, -40));
        // On ne creuse qu'entre le plancher et le fond marin, de plus en plus étroit en descendant.
        assertFalse(anneau.carve(41, 40, -30));
        assertFalse(anneau.carve(-30, 40, -30));
        assertTrue(anneau.carve(39, 40, -30));
        assertFalse(anneau.carve(-29, 40, -30));
    }

    /** Une colonne d'eau sous la surface, de {@code profondeur} blocs, posée sur un bloc. */
    private static void colonne(ServerLevel monde, int x, int z, int profondeur, Block fond) {
        // For a depth of 5, water fills y 56 down to 52 and the floor block goes at 51.
        for (int i = 0; i < profondeur; i++) {
            monde.setBlock(new BlockPos(x, MER - 6 - i, z), Blocks.WATER.defaultBlockState(), 3);
        }
        monde.setBlock(new BlockPos(x, MER - 6 - profondeur, z), fond.defaultBlockState(), 3);
    }

    private static double distance2(BlueHoleField.Hole trou) {
        // Casting before multiplying keeps the squares of large coordinates from overflowing int.
        return (double) trou.x() * trou.x() + (double) trou.z() * trou.z();
    }
}
