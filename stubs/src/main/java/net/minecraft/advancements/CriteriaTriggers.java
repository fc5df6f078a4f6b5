// Stand-in (remplaçant) : net.minecraft.advancements.CriteriaTriggers de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.EnchantedItemTrigger;

public class CriteriaTriggers {
	public static final EnchantedItemTrigger ENCHANTED_ITEM = new EnchantedItemTrigger();
}
