package com.fentetia.ship.navire;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

// Le sort de l'équipage à la déconnexion.
@EventBusSubscriber(modid = "fentetia_ship")
public final class EquipageNavire {

	private EquipageNavire() {
	}

	// Déconnexion ⇒ le marin descend du navire, son départ est noté pour le
	// rembarquement et sa visée de canon est close.
	@SubscribeEvent
	public static void surDeconnexion(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer marin) {
			// Only a ship is left; riding any other vehicle is untouched.
			if (marin.getVehicle() instanceof NavireEntity) {
				marin.stopRiding();
			}
			// Every disconnecting player is noted and has their aim closed, aboard or not.
			RembarquementNavire.noterAuDepart(marin);
			CanonViseeSessions.quitter(marin);
		}
	}
}
