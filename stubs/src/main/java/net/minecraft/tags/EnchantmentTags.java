// Stand-in (remplaçant) : net.minecraft.tags.EnchantmentTags de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentTags {
	public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = create("in_enchanting_table");
	private static TagKey<Enchantment> create(String nom) { return TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(nom)); }
}
