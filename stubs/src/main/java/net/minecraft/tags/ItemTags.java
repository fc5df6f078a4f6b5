// Stand-in (remplaçant) : net.minecraft.tags.ItemTags de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
	public static final TagKey<Item> ARROWS = create("arrows");

	private static TagKey<Item> create(String nom) { return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(nom)); }
}
