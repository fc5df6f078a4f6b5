// Stand-in (remplaçant) : net.minecraft.util.RandomSource de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.util;

import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

/** Source d'aléa ; create(graine) est déterministe. */
public interface RandomSource {
	static RandomSource create() { return create(ThreadLocalRandom.current().nextLong()); }
	static RandomSource create(long graine) { return new LegacyRandomSource(graine); }

	void setSeed(long graine);

	int nextInt(int borne);

	long nextLong();

	float nextFloat();

	double nextDouble();

	default double triangle(double center, double maxDeviation) { return center + maxDeviation * (nextDouble() - nextDouble()); }
}
