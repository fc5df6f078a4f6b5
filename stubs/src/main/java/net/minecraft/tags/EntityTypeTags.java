// Stand-in (remplaçant) : net.minecraft.tags.EntityTypeTags de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class EntityTypeTags {
	public static final TagKey<EntityType<?>> RAIDERS = create("raiders");
	private static TagKey<EntityType<?>> create(String nom) { return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(nom)); }
}
