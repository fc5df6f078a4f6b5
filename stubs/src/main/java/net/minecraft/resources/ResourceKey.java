// Stand-in (remplaçant) : net.minecraft.resources.ResourceKey de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/** Clé typée (registre + identifiant), internée : l'identité vaut l'égalité. */
public class ResourceKey<T> {
	private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
	private static final ResourceLocation RACINE = ResourceLocation.withDefaultNamespace("root");
	/**
	 * Only the location is kept. Vanilla also keeps the registry name, which registry() returns
	 * and toString shows.
	 */
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation location) { this.location = location; }
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registre, ResourceLocation id) { return create(registre.location, id); }
	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) { return create(RACINE, id); }
	public ResourceLocation location() { return location; }

	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> create(ResourceLocation registre, ResourceLocation id) {
		return (ResourceKey<T>) VALUES.computeIfAbsent(registre + " / " + id, k -> new ResourceKey<>(id));
	}
}
