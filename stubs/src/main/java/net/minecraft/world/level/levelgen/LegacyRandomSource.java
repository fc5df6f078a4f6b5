// Stand-in (remplaçant) : net.minecraft.world.level.levelgen.LegacyRandomSource de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** LCG 48 bits de java.util.Random. */
public class LegacyRandomSource implements RandomSource {
	private long seed;

	public LegacyRandomSource(long graine) { setSeed(graine); }
	@Override public void setSeed(long graine) { seed = (graine ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL; }
	/**
	 * Advances a plain long with no check, unlike Minecraft, whose AtomicLong seed throws when two
	 * threads race here.
	 */
	public int next(int bits) { seed = seed * 0x5DEECE66DL + 11L & 0xFFFFFFFFFFFFL; return (int) (seed >> 48 - bits); }
	@Override public long nextLong() { return ((long) next(32) << 32) + next(32); }
	@Override public float nextFloat() { return next(24) * 5.9604645E-8F; }
	@Override public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }

	@Override
	public int nextInt(int borne) {
		if (borne <= 0) throw new IllegalArgumentException("Bound must be positive");
		if ((borne & borne - 1) == 0) return (int) ((long) borne * next(31) >> 31);
		int bits, v;
		do {
			bits = next(31);
			v = bits % borne;
		} while (bits - v + (borne - 1) < 0);
		return v;
	}
}
