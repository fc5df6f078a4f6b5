// Stand-in (remplaçant) : net.minecraft.tags.TagKey de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Nom d'un tag ; contenu lié par Registry.bindTags. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registre, ResourceLocation id) { return new TagKey<>(registre, id); }
}
