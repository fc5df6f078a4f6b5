package com.fentetia.ship.navire;

import com.fentetia.ship.ModMain;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

// Les dégâts infligés par les navires :
//  - la CHUTE : à l'atterrissage, selon l'énergie cinétique de la coque ;
//  - l'ÉCRASEMENT : selon l'effort d'une coque qui pousse contre une entité.
public final class EcrasementNavire {

	public static final ResourceKey<DamageType> CHUTE = ResourceKey.create(Registries.DAMAGE_TYPE, ModMain.id("navire_chute"));
	public static final ResourceKey<DamageType> ECRASEMENT = ResourceKey.create(Registries.DAMAGE_TYPE, ModMain.id("navire_ecrasement"));

	// Échelles des dégâts, minimum d'un écrasement et plafond.
	private static final double PV_PAR_ENERGIE = 4.0;
	private static final double PV_PAR_EFFORT = 1.5;
	private static final double ECRASEMENT_MINIMAL = 1.0;
	private static final float DEGATS_MAX = 10000.0f;

	private EcrasementNavire() {
	}

	static float degatsDeChute(double masse, double vyAvant) {
		// Énergie cinétique : ½ m v².
		double energie = 0.5 * masse * vyAvant * vyAvant;
		return (float) Math.min(DEGATS_MAX, energie * PV_PAR_ENERGIE);
	}

	static float degatsDEcrasement(double masse, double effortVers) {
		// Only effort toward the entity counts; a negative effort is clamped, so a crush always
		// deals at least 1.
		double effort = masse * Math.max(0.0, effortVers);
		return (float) Math.min(DEGATS_MAX, ECRASEMENT_MINIMAL + effort * PV_PAR_EFFORT);
	}
}
