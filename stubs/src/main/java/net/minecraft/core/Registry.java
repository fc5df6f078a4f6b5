// Stand-in (remplaçant) : net.minecraft.core.Registry de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Registre : ResourceLocation <-> valeur, ids entiers, Holder.Reference par entrée, tags. */
public interface Registry<T> extends IdMap<T> {
	ResourceKey<? extends Registry<T>> key();

	@Nullable
	ResourceLocation getKey(T valeur);

	Optional<ResourceKey<T>> getResourceKey(T valeur);

	@Nullable
	T get(@Nullable ResourceKey<T> cle);

	@Nullable
	T get(@Nullable ResourceLocation id);

	Set<ResourceLocation> keySet();

	Optional<Holder.Reference<T>> getHolder(ResourceKey<T> cle);

	Holder<T> wrapAsHolder(T valeur);

	Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

	void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

	HolderLookup.RegistryLookup<T> asLookup();

	IdMap<Holder<T>> asHolderIdMap();

	default Optional<T> getOptional(@Nullable ResourceLocation id) { return Optional.ofNullable(get(id)); }
	/**
	 * Presence here means get returned non-null; vanilla containsKey looks the id up in the
	 * registry's key set instead.
	 */
	default boolean containsKey(ResourceLocation id) { return get(id) != null; }

	default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> cle) {
		return getHolder(cle).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + cle));
	}

	static <T> T register(Registry<? super T> r, String nom, T valeur) { return register(r, ResourceLocation.withDefaultNamespace(nom), valeur); }
	static <V, T extends V> T register(Registry<V> r, ResourceLocation id, T valeur) { return register(r, ResourceKey.create(r.key(), id), valeur); }
	static <V, T extends V> T register(Registry<V> r, ResourceKey<V> cle, T valeur) { ((MappedRegistry<V>) r).register(cle, valeur); return valeur; }

	static <T> Holder.Reference<T> registerForHolder(Registry<T> r, ResourceLocation id, T valeur) {
		return ((MappedRegistry<T>) r).register(ResourceKey.create(r.key(), id), valeur);
	}
}
