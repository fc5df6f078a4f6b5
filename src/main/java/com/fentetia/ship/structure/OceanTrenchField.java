package com.fentetia.ship.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * Les failles du monde : des fractures du plancher océanique, placées par une
 * grille jitterée, indépendantes des biomes et des chunks. Chaque faille se lit en
 * deux zones autour de son chenal :
 *   - l'ANNEAU (throat &lt; across ≤ lip, le long du chenal) : le fond s'approfondit vers la gorge ;
 *   - la GORGE (across ≤ throat) : la brèche qui ouvre l'abîme, tout au fond.
 * Un segment courbé dessine le chenal. Champ pur, sans stockage :
 * déterministe d'après la seed et la position.
 */
public final class OceanTrenchField {

    /** Cellule de la grille de failles, en blocs. */
    public static final int CELL = 640;
    /** Seuil sous lequel une cellule ne porte pas de faille. */
    public static final float PASS = 0.78f;
    /** Portée max d'une faille autour de son segment, pour le balayage des cellules. */
    private static final int REACH = 280;

    private OceanTrenchField() {}

    /**
     * Lecture en deux temps : d'abord la géométrie (le point est dans la gorge, loin
     * des extrémités de la faille), puis la vérité du sol sous la surface.
     */
    public static boolean swallows(net.minecraft.world.level.LevelReader level,
                                   long seed, double x, double z, int sea) {
        Trace t = traceAt(seed, x, z);
        // The trace's along value is sin(t·π), so along > 0.55 keeps roughly t between 0.19 and
        // 0.81 and excludes both tapered ends of the fault.
        if (t == null || t.across > t.throat() || t.along <= 0.55) return false;
        return confirmed(level, Mth.floor(x), Mth.floor(z), sea);
    }

    /**
     * Confirmé si une colonne de bulles entoure le point sous la surface, ou si
     * la colonne d'eau descend jusqu'à une bulle ou une matière volcanique.
     */
    private static boolean confirmed(net.minecraft.world.level.LevelReader level,
                                     int x, int z, int sea) {
        var p = new net.minecraft.core.BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Probes a 3×3 ring six blocks below sea level, so one bubble column next to the
                // point is enough to confirm it.
                if (level.getBlockState(p.set(x + dx, sea - 6, z + dz))
                        .is(net.minecraft.world.level.block.Blocks.BUBBLE_COLUMN)) {
                    return true;
                }
            }
        }
        p.set(x, sea - 6, z);
        // The downward scan stops at whichever is higher: one above the build floor, or -60.
        int min = Math.max(level.getMinBuildHeight() + 1, -60);
        while (p.getY() > min) {
            var s = level.getBlockState(p);
            if (s.is(net.minecraft.world.level.block.Blocks.BUBBLE_COLUMN) || volcanic(s))
                return true;
            // Any block without water ends the scan, air included, so the column must stay water
            // all the way down.
            if (!s.getFluidState().is(net.minecraft.world.level.material.Fluids.WATER))
                return false; // sol distinct, non volcanique : relief ordinaire
            p.move(net.minecraft.core.Direction.DOWN);
        }
        return false; // rien trouvé avant la limite basse
    }

    /** Matière volcanique : magma, obsidienne, tuf. */
    private static boolean volcanic(net.minecraft.world.level.block.state.BlockState s) {
        return s.is(net.minecraft.world.level.block.Blocks.MAGMA_BLOCK)
                || s.is(net.minecraft.world.level.block.Blocks.OBSIDIAN)
                || s.is(net.minecraft.world.level.block.Blocks.TUFF);
    }

    // ------------------------------------------------------------------ champ

    /** Trace d'une faille en un point. */
    public record Trace(double across, double throat, double lip, double along, double phase) {
        /** La gorge est littérale ; l'anneau est l'approfondissement des bords du chenal ; sinon rien. */
        public Zone zone() {
            // OUTSIDE carries across = 1e9, so it always falls in NONE here.
            if (across > lip || along < 0.05) return Zone.NONE;
            return across <= throat ? Zone.THROAT : Zone.RIM;
        }
        /**
         * Plancher de l'anneau : courbe cubique de l'abîme (au bord de la gorge)
         * jusque sous le fond marin (à la lèvre). Dans la gorge, l'abîme.
         */
        public int floorY(int seabed, int abyss) {
            // The floor is a cubic ramp: at k = 0.5 it sits one eighth of the way from abyss to
            // seabed - 1.
            if (across <= throat) return abyss;
            double span = Math.max(0.001, lip - throat);
            double k = (across - throat) / span;
            k = k * k * k; // l'arête du chenal ne remonte qu'à la fin : tombé net
            return (int) Mth.lerp(k, abyss, seabed - 1);
        }

        /**
         * Creuse y entre le plancher et le fond marin ; la largeur permise se resserre
         * de la lèvre vers la gorge avec la profondeur, avec une ondulation verticale.
         */
        public boolean carve(int y, int seabed, int floor) {
            if (y <= floor || y > seabed) return false;
            if (across <= throat) return true; // la gorge part droit au néant
            if (across > lip) return false;
            // This is 0 at the seabed and 1 at the floor, so the allowed width narrows from lip to
            // throat as y descends.
            double depth01 = (double) (seabed - y) / Math.max(1, seabed - floor);
            // The two sines bound the factor between 0.77 and 1.23.
            double wob = 1.0 + 0.16 * Math.sin(y * 0.27 + phase) + 0.07 * Math.sin(y * 0.63 + phase * 1.7);
            double allowed = Mth.lerp(depth01, lip, throat) * wob;
            return across <= allowed;
        }
    }
    public enum Zone { NONE, RIM, THROAT }

    /** Trace de la faille dont le chenal est le plus proche du point, ou {@code null}. */
    public static Trace traceAt(long seed, double worldX, double worldZ) {
        // Cells are scanned within REACH blocks of the point on each axis, so faults anchored in
        // neighbouring cells are included.
        int cx0 = Math.floorDiv(Mth.floor(worldX) - REACH, CELL);
        int cx1 = Math.floorDiv(Mth.floor(worldX) + REACH, CELL);
        int cz0 = Math.floorDiv(Mth.floor(worldZ) - REACH, CELL);
        int cz1 = Math.floorDiv(Mth.floor(worldZ) + REACH, CELL);
        Trace best = null;
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                Fault f = faultInCell(seed, cx, cz);
                if (f == null) continue;
                Trace t = trace(f, worldX, worldZ);
                // Only traces inside a rim or throat compete, and the smallest across wins.
                if (t.zone() != Zone.NONE && (best == null || t.across < best.across)) best = t;
            }
        }
        return best;
    }

    /** Toutes les failles qui touchent la chunk d'origine {@code (blockX, blockZ)}. */
    static List<Fault> overlapping(long seed, int blockX, int blockZ) {
        // The chunk covers blockX..blockX+15 on each axis, padded by REACH.
        int minX = blockX - REACH, maxX = blockX + 15 + REACH;
        int minZ = blockZ - REACH, maxZ = blockZ + 15 + REACH;
        int cx0 = Math.floorDiv(minX, CELL), cx1 = Math.floorDiv(maxX, CELL);
        int cz0 = Math.floorDiv(minZ, CELL), cz1 = Math.floorDiv(maxZ, CELL);
        List<Fault> out = new ArrayList<>();
        for (int i = cx0; i <= cx1; i++) {
            for (int j = cz0; j <= cz1; j++) {
                Fault f = faultInCell(seed, i, j);
                if (f != null && chunkNear(f, blockX, blockZ)) out.add(f);
            }
        }
        return out;
    }

    /** Les {@code limit} failles les plus proches du point. */
    public static List<Fault> nearest(long seed, int worldX, int worldZ, int limit) {
        int gx = Math.floorDiv(worldX, CELL), gz = Math.floorDiv(worldZ, CELL);
        // au plus 18 anneaux de cellules autour du point
        int r = 18;
        List<Fault> out = new ArrayList<>();
        for (int ring = 0; ring <= r; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // After ring 0, only cells on the square's border are new; inner cells were
                    // visited by earlier rings.
                    if (ring > 0 && Math.abs(dx) != ring && Math.abs(dz) != ring) continue;
                    Fault f = faultInCell(seed, gx + dx, gz + dz);
                    if (f != null) out.add(f);
                }
            }
            // Stops after the first full ring that brings the count to limit, and at most after
            // ring 18.
            if (out.size() >= limit && ring > 0) break;
        }
        out.sort((a, b) -> Double.compare(dist2(a.midX(), a.midZ(), worldX, worldZ),
                                          dist2(b.midX(), b.midZ(), worldX, worldZ)));
        // Copies the sublist so the caller gets a standalone list.
        return out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    // ------------------------------------------------------------------ génération

    /**
     * La faille de la cellule, ou {@code null}. Toutes ses valeurs viennent de
     * {@code OceanRockMath}, déterministes d'après la seed et la cellule.
     *
     * Quatre formes :
     *   - droite : courte, presque droite, serrée ;
     *   - arc : longue courbure marquée ;
     *   - large : peu courbée, gorge bien plus épaisse ;
     *   - longue : grande longueur, courbure modérée.
     */
    static Fault faultInCell(long seed, int cx, int cz) {
        // Only cells whose roll reaches PASS carry a fault. Each roll uses its own channel number,
        // so the rolls vary independently.
        if (OceanRockMath.unit(seed, cx, cz, 90) < PASS) return null;

        double angle = OceanRockMath.unit(seed, cx, cz, 91) * Math.PI * 2.0;
        // Jitter moves the anchor up to 0.175·CELL (112 blocks) from the cell centre on each axis.
        double ax = cx * CELL + CELL / 2.0 + (OceanRockMath.unit(seed, cx, cz, 93) - 0.5) * CELL * 0.35;
        double az = cz * CELL + CELL / 2.0 + (OceanRockMath.unit(seed, cx, cz, 94) - 0.5) * CELL * 0.35;

        double profile = OceanRockMath.unit(seed, cx, cz, 99);
        double lengthRoll = OceanRockMath.unit(seed, cx, cz, 92);
        double bendRoll = OceanRockMath.unit(seed, cx, cz, 95);
        double wideRoll = OceanRockMath.unit(seed, cx, cz, 96);
        double lipRoll = OceanRockMath.unit(seed, cx, cz, 97);

        Style style;
        double length;
        double maxBend;
        double throat;
        double lipDelta;
        // The cut points split the profile roll into shares of 0.34, 0.28, 0.20 and 0.18.
        if (profile < 0.34) {
            style = Style.DROITE;
            length = 200 + lengthRoll * 140;     // 200..340 bloc
            maxBend = bendRoll * 6;               // presque droite
            throat = 6 + wideRoll * 3;            // 6..9
            lipDelta = 5 + lipRoll * 3;           // resserrée
        } else if (profile < 0.62) {
            style = Style.ARC;
            length = 280 + lengthRoll * 200;     // 280..480 bloc
            maxBend = 70 + bendRoll * 60;         // arc très porteur de direction
            throat = 8 + wideRoll * 5;            // 8..13
            lipDelta = 6 + lipRoll * 4;           // 6..10
        } else if (profile < 0.82) {
            style = Style.LARGE;
            length = 240 + lengthRoll * 180;     // 240..420 bloc
            maxBend = bendRoll * 28;              // peu courbée
            throat = 16 + wideRoll * 12;          // 16..28
            lipDelta = 8 + lipRoll * 6;           // 8..14
        } else {
            style = Style.LONGUE;
            length = 520 + lengthRoll * 240;     // 520..760 bloc
            maxBend = 12 + bendRoll * 33;         // légère courbure
            throat = 7 + wideRoll * 5;            // 7..12
            lipDelta = 6 + lipRoll * 3;           // 6..9
        }

        double bend = maxBend * (OceanRockMath.unit(seed, cx, cz, 89) < 0.5 ? -1.0 : 1.0);

        // The endpoints are symmetric about the anchor, so the segment is exactly length blocks
        // long.
        double dx = Math.cos(angle) * length / 2.0, dz = Math.sin(angle) * length / 2.0;

        double lip = throat + lipDelta;

        long salt = seed ^ OceanRockMath.mix(seed, cx, cz, 98);
        return new Fault(ax - dx, az - dz, ax + dx, az + dz, bend, throat, lip, salt, style);
    }

    /** Trace d'une faille donnée au point (x, z). */
    static Trace trace(Fault f, double x, double z) {
        double adx = f.bx - f.ax, adz = f.bz - f.az;
        double len2 = adx * adx + adz * adz;
        // A segment shorter than one block has no direction, so it yields no trace.
        if (len2 < 1.0) return OUTSIDE;
        double t = Mth.clamp(((x - f.ax) * adx + (z - f.az) * adz) / len2, 0.0, 1.0);
        // s is 0 at both ends and 1 at the midpoint, and it scales both the bend and the widths.
        double s = Math.sin(t * Math.PI); // le bombement s'éteint aux extrémités
        if (s < 0.05) return OUTSIDE;

        double alen = Math.sqrt(len2);
        // This is the unit normal to the chord; bend pushes the channel along it, to one side or
        // the other by sign.
        double nx = -adz / alen, nz = adx / alen;
        double lx = f.ax + adx * t + nx * (s * f.bend);
        double lz = f.az + adz * t + nz * (s * f.bend);
        double across = Math.hypot(x - lx, z - lz);
        // Example: at the ends the throat shrinks to 42% of its full width and the lip to 50%.
        double throat = f.throat * (0.42 + 0.58 * s);
        double lip = f.lip * (0.5 + 0.5 * s);
        // The extra 4.5 blocks leave room for the noise below to widen the lip.
        if (across > lip + 4.5) return OUTSIDE; // rien au-delà de l'anneau, rien à tester

        // bruit sur la lèvre le long de la faille
        double rough = OceanRockNoise.fbm(f.salt, x * 0.04, z * 0.015, z * 0.04);
        lip += rough * 3.0;
        // Keeps the rim at least 2.5 blocks wide, even where the noise pulls the lip inward.
        if (lip < throat + 2.5) lip = throat + 2.5; // l'anneau reste toujours façonnable

        double phase = (f.salt & 1023L) * 0.01 + x * 0.17 + z * 0.13;
        return new Trace(across, throat, lip, s, phase);
    }

    /**
     * An across of 1e9 exceeds any lip, so this trace is always Zone.NONE.
     */
    private static final Trace OUTSIDE = new Trace(1e9, 0.0, 0.0, 0.0, 0.0);

    /** Une faille atteint une chunk si sa distance au segment est ≤ amplitude + lèvre + marge. */
    private static boolean chunkNear(Fault f, int blockX, int blockZ) {
        // Measured from the chunk centre.
        double px = blockX + 8.0, pz = blockZ + 8.0;
        double adx = f.bx - f.ax, adz = f.bz - f.az;
        double len2 = adx * adx + adz * adz;
        // Uses the straight chord; the bend magnitude is added to reach to cover the curve, and
        // the 18-block margin covers the chunk half-diagonal, about 11.3 blocks.
        double t = len2 < 1.0 ? 0.0 : Mth.clamp(((px - f.ax) * adx + (pz - f.az) * adz) / len2, 0.0, 1.0);
        double qx = f.ax + adx * t, qz = f.az + adz * t;
        double reach = Math.abs(f.bend) + f.lip + 18.0;
        double dx = px - qx, dz = pz - qz;
        return dx * dx + dz * dz <= reach * reach;
    }

    private static double dist2(double ax, double az, int bx, int bz) {
        double dx = ax - bx, dz = az - bz;
        return dx * dx + dz * dz;
    }

    /** Géométrie procédurale d'une faille de la région. */
    public enum Style {
        DROITE, ARC, LARGE, LONGUE
    }

    public record Fault(double ax, double az, double bx, double bz,
                        double bend, double throat, double lip, long salt, Style style) {
        public double midX() { return (ax + bx) * 0.5; }
        public double midZ() { return (az + bz) * 0.5; }
        public int length() { return (int) Math.round(Math.hypot(bx - ax, bz - az)); }
    }
}
