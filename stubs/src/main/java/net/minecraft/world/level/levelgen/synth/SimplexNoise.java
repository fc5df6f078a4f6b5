// Stand-in (remplaçant) : net.minecraft.world.level.levelgen.synth.SimplexNoise de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/** Bruit simplex 3D de vanilla. */
public class SimplexNoise {
	private static final int[][] GRADIENT = {{1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
		{0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}};
	// Décalages (i1, j1, k1, i2, j2, k2) des 2e et 3e sommets du simplexe, selon l'ordre de x0, y0, z0.
	private static final int[][] SOMMETS = {{1, 0, 0, 1, 1, 0}, {1, 0, 0, 1, 0, 1}, {0, 0, 1, 1, 0, 1}, {0, 0, 1, 0, 1, 1}, {0, 1, 0, 0, 1, 1}, {0, 1, 0, 1, 1, 0}};
	private static final double G3 = 1.0 / 6.0;
	private final int[] p = new int[256];

	public SimplexNoise(RandomSource random) {
		// Décalages xo, yo, zo de vanilla : tirés (l'ordre des tirages compte) mais inutiles à getValue.
		for (int i = 0; i < 3; i++) random.nextDouble();
		for (int i = 0; i < 256; i++) p[i] = i;
		for (int i = 0; i < 256; i++) {
			int j = random.nextInt(256 - i), t = p[i];
			p[i] = p[j + i];
			p[j + i] = t;
		}
	}

	private int p(int i) { return p[i & 255]; }

	private static double coin(int g, double x, double y, double z) {
		double t = 0.6 - x * x - y * y - z * z, u = t * t;
		return t < 0.0 ? 0.0 : u * u * (GRADIENT[g][0] * x + GRADIENT[g][1] * y + GRADIENT[g][2] * z);
	}

	public double getValue(double x, double y, double z) {
		double s = (x + y + z) * 0.3333333333333333;
		int i = Mth.floor(x + s), j = Mth.floor(y + s), k = Mth.floor(z + s);
		double t = (i + j + k) * G3;
		double x0 = x - (i - t), y0 = y - (j - t), z0 = z - (k - t);
		int[] o = SOMMETS[x0 >= y0 ? (y0 >= z0 ? 0 : x0 >= z0 ? 1 : 2) : (y0 < z0 ? 3 : x0 < z0 ? 4 : 5)];
		int a = i & 255, b = j & 255, c = k & 255;
		return 32.0 * (coin(p(a + p(b + p(c))) % 12, x0, y0, z0)
			+ coin(p(a + o[0] + p(b + o[1] + p(c + o[2]))) % 12, x0 - o[0] + G3, y0 - o[1] + G3, z0 - o[2] + G3)
			+ coin(p(a + o[3] + p(b + o[4] + p(c + o[5]))) % 12, x0 - o[3] + 2 * G3, y0 - o[4] + 2 * G3, z0 - o[5] + 2 * G3)
			+ coin(p(a + 1 + p(b + 1 + p(c + 1))) % 12, x0 - 1.0 + 0.5, y0 - 1.0 + 0.5, z0 - 1.0 + 0.5));
	}
}
