// Stand-in (remplaçant) : net.minecraft.core.Holder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Porteur d'une valeur de registre. */
public interface Holder<T> {
	T value();

	default boolean is(TagKey<T> tag) { return false; }
	default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
	static <T> Holder<T> direct(T valeur) { return new Direct<>(valeur); }

	record Direct<T>(T value) implements Holder<T> {
	}

	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		/**
		 * Before bindTags, is() gives false here, unlike the real Reference, which throws until
		 * its tags are bound.
		 */
		Set<TagKey<T>> tags = Set.of();

		Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
		public ResourceKey<T> key() { return key; }
		@Override public T value() { return value; }
		@Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
		@Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
	}
}
