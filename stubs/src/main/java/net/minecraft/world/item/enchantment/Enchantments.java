// Stand-in (remplaçant) : net.minecraft.world.item.enchantment.Enchantments de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.enchantment;

import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.ItemStack;

/** Trois enchantements vanilla (données 1.21.1). */
public class Enchantments {
	public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
	public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
	public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
	private static ResourceKey<Enchantment> key(String name) { return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name)); }

	private static Predicate<ItemStack> suffixes(String... fins) {
		return s -> {
			String chemin = BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
			for (String f : fins) if (chemin.endsWith(f)) return true;
			return false;
		};
	}

	/** Remplit le registre de données ENCHANTMENT (l'hôte passe l'enregistrement). */
	public static void bootstrap(BiConsumer<ResourceKey<Enchantment>, Enchantment> register) {
		// Axes count as primary items for Sharpness here, so the table can offer it to them; in
		// vanilla the table offers it only to swords, and supported items come from item tags
		// rather than id suffixes.
		add(register, SHARPNESS, suffixes("_sword", "_axe"), 10, 5, 1, 11, 21, 11);
		add(register, EFFICIENCY, suffixes("_pickaxe", "_axe", "_shovel", "_hoe"), 10, 5, 1, 10, 51, 10);
		add(register, UNBREAKING, ItemStack::isDamageableItem, 5, 3, 5, 8, 55, 8);
	}

	private static void add(BiConsumer<ResourceKey<Enchantment>, Enchantment> register, ResourceKey<Enchantment> key, Predicate<ItemStack> items,
							int weight, int maxLevel, int minBase, int minPer, int maxBase, int maxPer) {
		register.accept(key, new Enchantment(new Enchantment.EnchantmentDefinition(items, weight, maxLevel, new Enchantment.Cost(minBase, minPer), new Enchantment.Cost(maxBase, maxPer))));
	}
}
