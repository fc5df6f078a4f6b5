package com.fentetia.ship.navire;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

// Les courants de la mer ouverte : un champ de vecteurs tiré de deux
// SimplexNoise, échantillonnés à la position (x, z) et au temps de jeu.
public final class CourantsMarins {

	/** Vitesse maximale du courant, en blocs par tick. */
	public static final double VITESSE_MAX = 0.0125;

	/** Échelle spatiale du champ, en blocs. */
	private static final double ETENDUE = 384.0;

	/** Échelle temporelle du champ, en ticks (un jour de jeu). */
	private static final double PERIODE = 24000.0;

	/** Sel fixe mêlé à la graine du monde : le champ ne dépend que de la graine du monde. */
	private static final long SEL = 0x5E70_CA11_C0DA_5EAL;

	private static long graineConnue;
	private static @Nullable SimplexNoise versLEst;
	private static @Nullable SimplexNoise versLeSud;

	private CourantsMarins() {
	}

	/** Le vecteur-courant (blocs par tick) au point (x, z) du monde. */
	public static Vec3 courantA(ServerLevel monde, double x, double z) {
		long graine = monde.getSeed();
		// The two noise fields are cached statically and rebuilt only when the seed differs from
		// the last one seen.
		if (versLEst == null || versLeSud == null || graine != graineConnue) {
			RandomSource hasard = RandomSource.create(graine ^ SEL);
			versLEst = new SimplexNoise(hasard);
			// Both fields draw from the same generator in this order; swapping the two lines swaps
			// the east and south fields.
			versLeSud = new SimplexNoise(hasard);
			graineConnue = graine;
		}
		// The time coordinate moves by 1 per 24000 ticks, so the field drifts slowly over a game
		// day.
		double temps = monde.getGameTime() / PERIODE;
		double est = versLEst.getValue(x / ETENDUE, z / ETENDUE, temps);
		double sud = versLeSud.getValue(x / ETENDUE, z / ETENDUE, temps);
		// Plafond de puissance, sens préservé : le courant souffle au plus à VITESSE_MAX.
		double allure = Math.sqrt(est * est + sud * sud);
		// With est 0.6 and sud 0.8, allure is 1 and the result is (0.0075, 0, 0.01). Below allure
		// 1 the speed is allure × VITESSE_MAX, never more.
		double echelle = VITESSE_MAX / Math.max(1.0, allure);
		return new Vec3(est * echelle, 0.0, sud * echelle);
	}
}
