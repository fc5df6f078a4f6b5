/*
 * Turns a seed and integer coordinates into repeatable pseudo-random values: mix gives a 32-bit
 * hash, unit and mod scale it to a fraction or bounded index.
 */
package com.fentetia.ship.structure;

/** Hash de coordonnées et sélection locale partagés par les reliefs océaniques. */
final class OceanRockMath {

    private OceanRockMath() {}

    static int mix(long seed, int x, int z, int salt) {
        long n = seed ^ ((long) x * 0x9E3779B97F4A7C15L)
                ^ ((long) z * 0xC2B2AE3D27D4EB4FL)
                ^ ((long) salt * 0x165667B19E3779F9L);
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        return (int) (n ^ (n >>> 31));
    }

    static double unit(long seed, int x, int z, int salt) {
        // Keeps the low 24 bits, so the result lies in [0, 1).
        return (mix(seed, x, z, salt) & 0x00FFFFFF) / 16_777_216.0;
    }

    static int mod(long seed, int salt, int bound) {
        return Math.floorMod(mix(seed, salt, 0, salt), bound);
    }
}
