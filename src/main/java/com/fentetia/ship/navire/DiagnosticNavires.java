package com.fentetia.ship.navire;

import com.google.common.collect.Iterables;
import com.fentetia.ship.ModMain;

import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

// Mesure du coût des navires dans le tick serveur. Le moteur vise 50 ms par
// tick (20 TPS) ; ce garde additionne, navire par navire, le temps de leur
// simulation et, sur un tick lent, nomme le navire le plus coûteux.
@EventBusSubscriber(modid = "fentetia_ship")
public final class DiagnosticNavires {

	// Seuil d'un « tick lent » : 100 ms.
	private static final long TICK_LENT = 100_000_000L;

	// Au plus un avertissement toutes les 5 s, pour ne pas inonder les logs.
	private static final long INTERVALLE = 5_000_000_000L;

	/**
	 * The 50 ms budget of a 20 TPS tick.
	 */
	private static final long TICK_NORMAL = 50_000_000L;

	// Le bilan périodique : la moyenne sur 1200 ticks (une minute à 20 TPS).
	private static final int TICKS_PAR_BILAN = 1200;

	/**
	 * All state is static and assumes Pre, noter and Post run in that order on the server thread.
	 */
	private static long debutTick;
	private static long totalNavires;
	private static int navires;
	private static @Nullable NavireEntity lePlusLourd;
	private static long dureeLaPlusLourde;

	private static boolean dejaAverti;
	private static long dernierAvertissement;

	private static int ticksDuBilan;
	private static long cumulTicks;
	private static long cumulNavires;
	private static long pireNavireDuBilan;
	private static @Nullable String detailPireNavire;

	private DiagnosticNavires() {
	}

	@SubscribeEvent
	public static void avantTick(ServerTickEvent.Pre event) {
		debutTick = System.nanoTime();
		totalNavires = 0L;
		navires = 0;
		lePlusLourd = null;
		dureeLaPlusLourde = 0L;
	}

	@SubscribeEvent
	public static void apresTick(ServerTickEvent.Post event) {
		long maintenant = System.nanoTime();
		long tick = maintenant - debutTick;
		NavireEntity plusLourd = lePlusLourd;
		lePlusLourd = null; // ne retient pas le navire au-delà du tick
		MinecraftServer serveur = event.getServer();

		// The report is fed before the slow-tick return, so every tick counts toward the average.
		retenirPourLeBilan(tick, plusLourd, serveur);

		// dejaAverti lets the first slow tick warn whatever the nanoTime origin. After that,
		// warnings are at least 5 s apart.
		if (tick < TICK_LENT || (dejaAverti && maintenant - dernierAvertissement < INTERVALLE)) {
			return;
		}
		dejaAverti = true;
		dernierAvertissement = maintenant;
		ModMain.LOGGER.warn(String.format(Locale.ROOT,
				"[Navire] Tick serveur lent : %.0f ms — navires : %.1f ms (%d) · %s%s",
				tick / 1.0e6,
				totalNavires / 1.0e6,
				navires,
				charge(serveur),
				plusLourd == null ? "" : " — le plus lourd : " + plusLourd.resumeDiagnostic()));
	}

	private static void retenirPourLeBilan(long tick, @Nullable NavireEntity plusLourd, MinecraftServer serveur) {
		ticksDuBilan++;
		cumulTicks += tick;
		cumulNavires += totalNavires;
		// This keeps the single longest ship duration seen in the window, not a sum.
		if (plusLourd != null && dureeLaPlusLourde > pireNavireDuBilan) {
			pireNavireDuBilan = dureeLaPlusLourde;
			detailPireNavire = plusLourd.resumeDiagnostic();
		}
		if (ticksDuBilan < TICKS_PAR_BILAN) {
			return;
		}
		// With moyen at 62.5 ms the report shows 16 TPS. The division is safe because ticksDuBilan
		// is 1200 here.
		long moyen = cumulTicks / ticksDuBilan;
		// On ne rapporte que si la moyenne dépasse le budget de 50 ms : une minute
		// calme ne laisse aucune ligne dans les logs.
		if (moyen > TICK_NORMAL) {
			ModMain.LOGGER.warn(String.format(Locale.ROOT,
					"[Navire] Minute chargée : tick moyen %.1f ms (≈ %.1f TPS) — navires : %.1f ms par tick · %s%s",
					moyen / 1.0e6,
					Math.min(20.0, 1.0e9 / moyen),
					cumulNavires / 1.0e6 / ticksDuBilan,
					charge(serveur),
					detailPireNavire == null ? "" : " — pire tick d'un navire : " + detailPireNavire));
		}
		// The window resets every 1200 ticks, whether or not a line was logged.
		ticksDuBilan = 0;
		cumulTicks = 0L;
		cumulNavires = 0L;
		pireNavireDuBilan = 0L;
		detailPireNavire = null;
	}

	// Le reste de la charge serveur, pour situer un tick lent.
	private static String charge(MinecraftServer serveur) {
		int entites = 0;
		int chunks = 0;
		for (ServerLevel monde : serveur.getAllLevels()) {
			// This walks every entity of every level, so it is only called on a slow tick or a
			// heavy minute.
			entites += Iterables.size(monde.getAllEntities());
			chunks += monde.getChunkSource().getLoadedChunksCount();
		}
		return String.format(Locale.ROOT, "entités chargées : %d · chunks chargés : %d · joueurs : %d",
				entites, chunks, serveur.getPlayerCount());
	}

	// Durée (ns) passée par un navire dans le tick courant.
	static void noter(NavireEntity navire, long duree) {
		// This must be called between avantTick and apresTick; avantTick clears these totals.
		totalNavires += duree;
		navires++;
		if (duree > dureeLaPlusLourde) {
			dureeLaPlusLourde = duree;
			lePlusLourd = navire;
		}
	}
}
