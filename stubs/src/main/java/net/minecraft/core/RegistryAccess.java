// Stand-in (remplaçant) : net.minecraft.core.RegistryAccess de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;

/** Registres d'un monde. */
public interface RegistryAccess extends HolderLookup.Provider {
	<E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> cle);

	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> cle) {
		return this.<E>registry(cle).orElseThrow(() -> new IllegalStateException("Missing registry: " + cle));
	}

	@Override
	default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> cle) { return this.<T>registry(cle).map(Registry::asLookup); }

	interface Frozen extends RegistryAccess {
	}

	class ImmutableRegistryAccess implements Frozen {
		private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

		public ImmutableRegistryAccess(List<? extends Registry<?>> liste) { liste.forEach(r -> registries.put(r.key(), r)); }

		@Override
		@SuppressWarnings("unchecked")
		public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> cle) { return Optional.ofNullable((Registry<E>) registries.get(cle)); }
	}
}
