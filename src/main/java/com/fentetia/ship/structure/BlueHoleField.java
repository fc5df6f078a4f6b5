package com.fentetia.ship.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * Trous bleus.
 *
 * <p>Un trou vient de deux réseaux disjoints: les lagons ancrés de {@link BlueHoleAnchors}, et les gouffres marins
 * décidés par une grille purement seedée. Un gouffre marin est écarté s'il tombe près d'un lagon ancré ou si la
 * source d'ancres le refuse.
 *
 * <p>{@link #swallows} teste la liste locale, puis <b>re-vérifie dans le substrat physique</b> qu'on est dans une
 * colonne à bulles, sur du magma ou au-dessus d'une colonne d'eau assez profonde.
 */
public final class BlueHoleField {

    /** Marge ajoutée au rayon d'un trou pour tester s'il touche un chunk. */
    public static final int RIM = 16;

    /**
     * One ocean candidate per 1536-block cell; with PASS 0.88 about 12% of cells keep their hole.
     */
    static final int CELL = 1536;
    private static final float PASS = 0.88F;

    /** Distance à un lagon ancré en deçà de laquelle un gouffre marin est écarté. */
    private static final int CLEARANCE = 900;

    public record Hole(int x, int z, int radius, long salt, boolean punchLand, boolean ocean) {
        public String label() {
            if (ocean) return "océan";
            return punchLand ? "centre d'île" : "lagon";
        }
    }

    private BlueHoleField() {}

    /** Vrai si le point est dans un trou proche et que le substrat le confirme. */
    public static boolean swallows(LevelReader level, long seed, double x, double z, int sea) {
        int ix = Mth.floor(x), iz = Mth.floor(z);
        for (Hole hole : overlapping(seed, ix, iz)) {
            double dx = x - hole.x(), dz = z - hole.z();
            // A point matches up to 120% of the radius (radius 20 reaches 24 blocks), then the
            // terrain must still confirm it.
            double reach = hole.radius() * 1.20;
            if (dx * dx + dz * dz > reach * reach) continue;
            // The substrate is probed at the floored point itself, not at the hole centre.
            if (confirmed(level, ix, iz, sea)) return true;
        }
        return false;
    }

    /** Trous dont l'emprise, marge comprise, touche le chunk commençant en ({@code blockX}, {@code blockZ}). */
    public static List<Hole> overlapping(long seed, int blockX, int blockZ) {
        // Anchors are queried around the chunk centre; hits then filters each one by its radius
        // plus RIM.
        int centerX = blockX + 8, centerZ = blockZ + 8;
        List<Hole> holes = new ArrayList<>(2);

        for (BlueHoleAnchors.Site site : BlueHoleAnchors.around(centerX, centerZ, 36)) {
            if (!hits(site.x(), site.z(), site.radius() + RIM, blockX, blockZ)) continue;
            // The salt depends only on seed and site position, so the same anchor gets the same
            // salt from every chunk and from nearest.
            long salt = seed ^ OceanRockMath.mix(seed, site.x(), site.z(), 0x79);
            holes.add(new Hole(site.x(), site.z(), site.radius(), salt, site.punchLand(), false));
        }

        // Dépasse légèrement: une cellule voisine peut porter un cylindre qui traverse le chunk.
        int x0 = Math.floorDiv(blockX - RIM - 48, CELL), x1 = Math.floorDiv(blockX + 15 + RIM + 48, CELL);
        int z0 = Math.floorDiv(blockZ - RIM - 48, CELL), z1 = Math.floorDiv(blockZ + 15 + RIM + 48, CELL);
        // The cell range covers RIM plus the 48-block centre margin on each side of the 16-block
        // chunk.
        for (int cx = x0; cx <= x1; cx++) for (int cz = z0; cz <= z1; cz++) {
            Hole hole = oceanCell(seed, cx, cz);
            if (hole == null || !hits(hole.x(), hole.z(), hole.radius() + RIM, blockX, blockZ)) continue;
            // Un gouffre marin cède la place à un lagon ancré proche ou à un refus de la source.
            if (BlueHoleAnchors.lagoonWithin(hole.x(), hole.z(), CLEARANCE)) continue;
            // The anchor source is consulted only after the clearance test passes.
            if (!BlueHoleAnchors.allowsOcean(hole.x(), hole.z(), hole.radius())) continue;
            holes.add(hole);
        }
        return holes;
    }

    /** Au plus {@code limit} trous, triés du plus proche au plus lointain. */
    public static List<Hole> nearest(long seed, int blockX, int blockZ, int limit) {
        List<Hole> found = new ArrayList<>();
        // Les lagons ancrés sont cherchés loin; les cylindres seedés par anneaux de cellules autour du point.
        for (BlueHoleAnchors.Site site : BlueHoleAnchors.around(blockX, blockZ, 14_000)) {
            long salt = seed ^ OceanRockMath.mix(seed, site.x(), site.z(), 0x79);
            found.add(new Hole(site.x(), site.z(), site.radius(), salt, site.punchLand(), false));
        }
        // Anchored sites found at long range are kept in the result but excluded from the count
        // that ends the ring search.
        int lagoons = found.size(); // les lagons lointains ne comptent pas pour arrêter les anneaux
        int cx0 = Math.floorDiv(blockX, CELL), cz0 = Math.floorDiv(blockZ, CELL);
        // At most 12 rings, a 25 x 25 block of cells around the starting cell.
        for (int ring = 0; ring <= 12; ring++) {
            for (int cx = cx0 - ring; cx <= cx0 + ring; cx++)
                for (int cz = cz0 - ring; cz <= cz0 + ring; cz++) {
                    // Past ring 0, only cells on the ring's border are visited, so each cell is
                    // seen once.
                    if (ring > 0 && Math.abs(cx - cx0) != ring && Math.abs(cz - cz0) != ring) continue;
                    Hole hole = oceanCell(seed, cx, cz);
                    if (hole != null && !BlueHoleAnchors.lagoonWithin(hole.x(), hole.z(), CLEARANCE)
                            && BlueHoleAnchors.allowsOcean(hole.x(), hole.z(), hole.radius())) found.add(hole);
                }
            // Ring 0 alone never ends the search, even if its cell already gives enough holes.
            if (found.size() - lagoons >= limit && ring > 0) break;
        }
        // Anchored and ocean holes are sorted together, so a close lagoon can push ocean holes
        // past the limit.
        found.sort((a, b) -> Double.compare(dist2(a.x(), a.z(), blockX, blockZ), dist2(b.x(), b.z(), blockX, blockZ)));
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /**
     * Returns null for cells that fail PASS; otherwise the centre stays 48 blocks inside the cell
     * and the radius is 15 to 30.
     */
    static Hole oceanCell(long seed, int cx, int cz) {
        if (OceanRockMath.unit(seed, cx, cz, 0x78) < PASS) return null;
        int margin = 48, span = CELL - margin * 2;
        int x = cx * CELL + margin + OceanRockMath.mod(seed ^ cx, cz + 17, span);
        int z = cz * CELL + margin + OceanRockMath.mod(seed ^ cz, cx + 29, span);
        int radius = 15 + OceanRockMath.mod(seed, cx + (cz * 31), 16);
        long salt = seed ^ OceanRockMath.mix(seed, x, z, 0x79);
        return new Hole(x, z, radius, salt, false, true);
    }

    /**
     * Any bubble column in the 3 x 3 around the point, six blocks under sea level, confirms at
     * once.
     */
    private static boolean confirmed(LevelReader level, int x, int z, int sea) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Une colonne à bulles sous la surface, au centre ou sur une colonne voisine, suffit.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            if (level.getBlockState(cursor.set(x + dx, sea - 6, z + dz)).is(Blocks.BUBBLE_COLUMN)) return true;
        // Sinon on descend la colonne d'eau: bulles ou magma confirment, sinon il faut au moins 22 blocs d'eau.
        cursor.set(x, sea - 6, z);
        // The walk stops above the build floor and never goes below -60.
        int min = Math.max(level.getMinBuildHeight() + 1, -60), depth = 0;
        while (cursor.getY() > min) {
            BlockState state = level.getBlockState(cursor);
            if (state.is(Blocks.BUBBLE_COLUMN) || state.is(Blocks.MAGMA_BLOCK)) return true;
            // The first non-water block ends the walk; waterlogged blocks count as water because
            // the fluid state is tested.
            if (!state.getFluidState().is(Fluids.WATER)) return depth >= 22;
            depth++;
            cursor.move(Direction.DOWN);
        }
        return depth >= 22;
    }

    private static boolean hits(int holeX, int holeZ, int reach, int blockX, int blockZ) {
        // Clamping gives the chunk point nearest the hole centre; the distance is 0 when the
        // centre lies inside the chunk.
        int nx = Mth.clamp(holeX, blockX, blockX + 15), nz = Mth.clamp(holeZ, blockZ, blockZ + 15);
        double dx = holeX - nx, dz = holeZ - nz;
        return dx * dx + dz * dz <= (double) reach * reach;
    }

    private static double dist2(int x, int z, int blockX, int blockZ) {
        double dx = x - blockX, dz = z - blockZ;
        return dx * dx + dz * dz;
    }
}
