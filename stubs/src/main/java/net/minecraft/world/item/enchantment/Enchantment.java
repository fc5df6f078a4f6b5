// Stand-in (remplaçant) : net.minecraft.world.item.enchantment.Enchantment de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

/** Enchantement (données vanilla réduites : objets acceptés, poids, niveau max, coûts ; sans ensemble exclusif). */
public record Enchantment(EnchantmentDefinition definition) {
	public int getWeight() { return definition.weight(); }
	public int getMaxLevel() { return definition.maxLevel(); }
	public int getMinCost(int level) { return definition.minCost().calculate(level); }
	public int getMaxCost(int level) { return definition.maxCost().calculate(level); }
	public boolean isPrimaryItem(ItemStack stack) { return definition.supportedItems().test(stack); }


	public record Cost(int base, int perLevelAboveFirst) {
		public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
	}

	public record EnchantmentDefinition(Predicate<ItemStack> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost) {}
}
