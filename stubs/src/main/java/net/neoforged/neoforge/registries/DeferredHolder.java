// Stand-in (remplaçant) : net.neoforged.neoforge.registries.DeferredHolder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

/** Lié à son entrée de registre par DeferredRegister au RegisterEvent de ce registre. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }
    void bind(Registry<R> registry) { holder = registry.getHolderOrThrow(key); }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override
    public R value() { return get(); }
    public ResourceLocation getId() { return key.location(); }
    @Override
    public boolean is(TagKey<R> tag) { return holder != null && holder.is(tag); }
    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
}
