// Stand-in (remplaçant) : net.minecraft.core.MappedRegistry de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.*;
import java.util.stream.Collectors;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Registre en mémoire, jamais figé. */
public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<Holder.Reference<T>> byId = new ArrayList<>();
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new HashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<T, Integer> toId = new IdentityHashMap<>();
	private Map<TagKey<T>, HolderSet.Named<T>> tags = Map.of();

	/**
	 * The lifecycle is ignored, while the real registry keeps it.
	 */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }

	public Holder.Reference<T> register(ResourceKey<T> cle, T valeur) {
		if (byLocation.containsKey(cle.location()) || byValue.containsKey(valeur)) throw new IllegalStateException("Adding duplicate key '" + cle + "' to registry");
		Holder.Reference<T> ref = new Holder.Reference<>(cle, valeur);
		toId.put(valeur, byId.size());
		byId.add(ref);
		byLocation.put(cle.location(), ref);
		byValue.put(valeur, ref);
		return ref;
	}

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }
	@Nullable @Override public ResourceLocation getKey(T valeur) { return getResourceKey(valeur).map(ResourceKey::location).orElse(null); }
	@Override public Optional<ResourceKey<T>> getResourceKey(T valeur) { return Optional.ofNullable(byValue.get(valeur)).map(Holder.Reference::key); }
	@Override public int getId(@Nullable T valeur) { return toId.getOrDefault(valeur, DEFAULT); }
	@Nullable @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
	@Nullable @Override public T get(@Nullable ResourceKey<T> cle) { return cle == null ? null : get(cle.location()); }
	@Nullable @Override public T get(@Nullable ResourceLocation id) { Holder.Reference<T> r = byLocation.get(id); return r == null ? null : r.value(); }
	@Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
	@Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> cle) { return Optional.ofNullable(byLocation.get(cle.location())); }
	@Override public Holder<T> wrapAsHolder(T valeur) { Holder<T> r = byValue.get(valeur); return r != null ? r : Holder.direct(valeur); }
	@Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
	@Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }

	@Override
	public void bindTags(Map<TagKey<T>, List<Holder<T>>> nouveaux) {
		Map<TagKey<T>, HolderSet.Named<T>> lies = new LinkedHashMap<>();
		nouveaux.forEach((tag, contenu) -> lies.put(tag, new HolderSet.Named<>(tag, List.copyOf(contenu))));
		for (Holder.Reference<T> r : byId) r.tags = lies.values().stream().filter(s -> s.contents().contains(r)).map(HolderSet.Named::key).collect(Collectors.toUnmodifiableSet());
		tags = lies;
	}

	@Override
	public HolderLookup.RegistryLookup<T> asLookup() {
		return new HolderLookup.RegistryLookup<>() {
			public Optional<Holder.Reference<T>> get(ResourceKey<T> cle) { return getHolder(cle); }
		};
	}

	@Override
	public IdMap<Holder<T>> asHolderIdMap() {
		return new IdMap<>() {
			public int getId(Holder<T> h) { return MappedRegistry.this.getId(h.value()); }
			@Nullable public Holder<T> byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
			public Iterator<Holder<T>> iterator() { return byId.stream().<Holder<T>>map(r -> r).iterator(); }
		};
	}
}
