package com.fentetia.ship.structure;

import java.util.List;

/**
 * Les <b>lagons ancrés</b> que les trous bleus suivent, fournis par une {@link Source} liée à l'exécution.
 *
 * <p>Sans source liée, aucune ancre n'est exposée.
 */
public final class BlueHoleAnchors {

    /** Un lagon ancré; {@code radius} est son rayon. */
    public record Site(int x, int z, int radius, boolean punchLand) {}

    @FunctionalInterface
    public interface Source {
        List<Site> around(int blockX, int blockZ, int reach);

        /** Indique si un gouffre marin peut se creuser à cet endroit; accepté par défaut. */
        default boolean allowsOcean(int blockX, int blockZ, int radius) {
            return true;
        }
    }

    /**
     * With no source bound, no sites are returned and allowsOcean accepts everywhere, so only
     * seeded ocean sinkholes exist.
     */
    private static volatile Source source = (x, z, r) -> List.of();

    private BlueHoleAnchors() {}

    public static void bind(Source next) {
        // A null source resets to the empty one so later calls never dereference null; the field
        // is volatile so other threads see the new binding.
        source = next == null ? ((x, z, r) -> List.of()) : next;
    }

    public static List<Site> around(int blockX, int blockZ, int reach) {
        return source.around(blockX, blockZ, reach);
    }

    public static boolean allowsOcean(int blockX, int blockZ, int radius) {
        return source.allowsOcean(blockX, blockZ, radius);
    }

    /** Vrai si un lagon ancré se trouve à moins de {@code reach} blocs du point donné. */
    public static boolean lagoonWithin(int blockX, int blockZ, int reach) {
        for (Site site : around(blockX, blockZ, reach)) {
            double dx = site.x() - blockX;
            double dz = site.z() - blockZ;
            // Squared distances are compared in double so reach * reach cannot overflow int (900
            // gives 810000); a site exactly at reach counts.
            if (dx * dx + dz * dz <= (double) reach * reach) return true;
        }
        return false;
    }
}
