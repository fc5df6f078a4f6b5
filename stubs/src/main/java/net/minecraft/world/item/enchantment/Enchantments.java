// Stand-in (remplaçant) : net.minecraft.world.item.enchantment.Enchantments de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.enchantment;

import java.util.Optional;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.item.ItemStack;

/** Clés vanilla et données d'un sous-ensemble d'enchantements (data/minecraft/enchantment de 1.21.1). */
public class Enchantments {
	public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
	public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
	public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
	public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
	public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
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
		Predicate<ItemStack> outil = suffixes("_pickaxe", "_axe", "_shovel", "_hoe");
		add(register, SHARPNESS, suffixes("_sword", "_axe"), 10, 5, 1, 11, 21, 11, null);
		add(register, EFFICIENCY, outil, 10, 5, 1, 10, 51, 10, null);
		add(register, SILK_TOUCH, outil, 1, 1, 15, 0, 65, 0, "mining");
		add(register, UNBREAKING, ItemStack::isDamageableItem, 5, 3, 5, 8, 55, 8, null);
		add(register, FORTUNE, outil, 2, 3, 15, 9, 65, 9, "mining");
	}

	private static void add(BiConsumer<ResourceKey<Enchantment>, Enchantment> register, ResourceKey<Enchantment> key, Predicate<ItemStack> items,
							int weight, int maxLevel, int minBase, int minPer, int maxBase, int maxPer, String exclusif) {
		register.accept(key, new Enchantment(Component.translatable("enchantment.minecraft." + key.location().getPath()),
				new Enchantment.EnchantmentDefinition(items, weight, maxLevel, new Enchantment.Cost(minBase, minPer), new Enchantment.Cost(maxBase, maxPer)),
				Optional.ofNullable(exclusif)));
	}
}
