/*
 * Produces seeded 2D and 3D noise from hashed integer lattice corners: value noise blends corner
 * values with a cubic fade, gradient noise blends grad dot products with a quintic curve, and the
 * public methods stack octaves of these. Equal seed and coordinates always give equal output.
 */
package com.fentetia.ship.structure;

import net.minecraft.util.Mth;

/** Bruits de valeur et de gradient seedés. */
final class OceanRockNoise {

    private OceanRockNoise() {}

    static double fbm(long seed, double x, double y, double z) {
        double n = noise(seed, x, y, z);
        // Second octave at 2.05 times the frequency and half weight, on a shifted seed; dividing
        // by 1.5 keeps the sum within [-1, 1].
        n += 0.5 * noise(seed + 0x9E3779B97L, x * 2.05, y * 2.05, z * 2.05);
        return n / 1.5;
    }

    static double fbm2(long seed, double x, double z) {
        double n = noise2(seed, x, z);
        n += 0.5 * noise2(seed + 0x9E3779B97L, x * 2.05, z * 2.05);
        return n / 1.5;
    }

    private static double noise2(long seed, double x, double z) {
        int x0 = Mth.floor(x), z0 = Mth.floor(z);
        double tx = fade(x - x0), tz = fade(z - z0);
        double x0z = lerp(tx, corner(seed, x0, 0, z0), corner(seed, x0 + 1, 0, z0));
        double x1z = lerp(tx, corner(seed, x0, 0, z0 + 1), corner(seed, x0 + 1, 0, z0 + 1));
        return lerp(tz, x0z, x1z);
    }

    private static double noise(long seed, double x, double y, double z) {
        int x0 = Mth.floor(x), y0 = Mth.floor(y), z0 = Mth.floor(z);
        double tx = fade(x - x0), ty = fade(y - y0), tz = fade(z - z0);
        double x00 = lerp(tx, corner(seed, x0, y0, z0), corner(seed, x0 + 1, y0, z0));
        double x10 = lerp(tx, corner(seed, x0, y0 + 1, z0), corner(seed, x0 + 1, y0 + 1, z0));
        double x01 = lerp(tx, corner(seed, x0, y0, z0 + 1), corner(seed, x0 + 1, y0, z0 + 1));
        double x11 = lerp(tx, corner(seed, x0, y0 + 1, z0 + 1), corner(seed, x0 + 1, y0 + 1, z0 + 1));
        return lerp(tz, lerp(ty, x00, x10), lerp(ty, x01, x11));
    }

    private static double corner(long seed, int x, int y, int z) {
        long n = seed ^ ((long) x * 0x9E3779B97F4A7C15L)
                ^ ((long) y * 0xC2B2AE3D27D4EB4FL)
                ^ ((long) z * 0x165667B19E3779F9L);
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
        n ^= n >>> 31;
        // Low 24 bits scaled to [0, 1), then mapped to [-1, 1).
        return (n & 0xFFFFFFL) / 16_777_216.0 * 2.0 - 1.0;
    }

    /** Bruit de gradient 2D à lissage quintique. */
    static double perlin2(long seed, double x, double z) {
        int x0 = Mth.floor(x), z0 = Mth.floor(z);
        double xf = x - x0, zf = z - z0;
        double u = quintic(xf), v = quintic(zf);
        double n00 = grad(seed, x0, z0, xf, zf);
        double n10 = grad(seed, x0 + 1, z0, xf - 1.0, zf);
        double n01 = grad(seed, x0, z0 + 1, xf, zf - 1.0);
        double n11 = grad(seed, x0 + 1, z0 + 1, xf - 1.0, zf - 1.0);
        return lerp(v, lerp(u, n00, n10), lerp(u, n01, n11));
    }

    /** Bruit dont l'échelle transversale dépend du signe de {@code across}. */
    static double perlinAsymmetric(long seed, double along, double across) {
        // Positive across is stretched (0.55 scale, smoother) and negative compressed (1.70,
        // busier); e.g. across = 2 samples the broad layer at 1.1, across = -2 at -3.4.
        double side = across >= 0.0 ? 0.55 : 1.70;
        double broad = perlin2(seed, along, across * side);
        double fine = perlin2(seed + 0x9E3779B97L, along * 2.05, across * side * (across >= 0.0 ? 1.15 : 2.60));
        return (broad + fine * 0.45) / 1.45;
    }

    /** Bruit fracturé ([0,1], crêtes vers 1). */
    static double ridged2(long seed, double x, double z) {
        double sum = 0.0, amp = 1.0, freq = 1.0, weight = 1.0, norm = 0.0;
        for (int i = 0; i < 4; i++) {
            // Each octave folds the gradient noise into a ridge peaking where it crosses zero;
            // squaring sharpens it, and weight, taken from the previous ridge, damps later octaves
            // in valleys.
            double ridge = 1.0 - Math.min(1.0, Math.abs(perlin2(seed + 0x9E3779B97L * i, x * freq, z * freq)));
            ridge *= ridge;
            ridge *= weight;
            weight = Mth.clamp(ridge * 2.0, 0.0, 1.0);
            sum += ridge * amp;
            norm += amp;
            freq *= 2.20;
            amp *= 0.5;
        }
        // Dividing by the summed amplitudes (1.875 after four octaves) normalizes the sum, and the
        // clamp keeps it in [0, 1].
        return norm <= 0.0 ? 0.0 : Mth.clamp(sum / norm, 0.0, 1.0);
    }

    private static double grad(long seed, int ix, int iz, double x, double z) {
        long n = seed ^ ((long) ix * 0x9E3779B97F4A7C15L) ^ ((long) iz * 0xC2B2AE3D27D4EB4FL);
        n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
        n ^= n >>> 27;
        // The low three bits of the hash pick one of eight gradient directions, dotted with the
        // offset from the corner; e.g. case 0 at offset (0.3, -0.2) gives 0.1.
        return switch ((int) (n & 7L)) {
            case 0 -> x + z;
            case 1 -> -x + z;
            case 2 -> x - z;
            case 3 -> -x - z;
            case 4 -> x;
            case 5 -> -x;
            case 6 -> z;
            default -> -z;
        };
    }

    /**
     * Quintic curve 6t^5 - 15t^4 + 10t^3, with zero slope and curvature at 0 and 1.
     */
    private static double quintic(double t) { return t * t * t * (t * (t * 6.0 - 15.0) + 10.0); }

    /**
     * Cubic smoothstep, with zero slope at 0 and 1.
     */
    private static double fade(double t) { return t * t * (3.0 - 2.0 * t); }

    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
