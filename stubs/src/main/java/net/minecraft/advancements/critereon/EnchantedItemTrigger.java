// Stand-in (remplaçant) : net.minecraft.advancements.critereon.EnchantedItemTrigger de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Critère « objet enchanté » : le stand-in ne tient pas de progrès d'avancement. */
public class EnchantedItemTrigger {
	public void trigger(ServerPlayer player, ItemStack stack, int levelsSpent) {
	}
}
