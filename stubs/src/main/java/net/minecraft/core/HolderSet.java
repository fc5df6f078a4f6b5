// Stand-in (remplaçant) : net.minecraft.core.HolderSet de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
	Stream<Holder<T>> stream();

	record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {
		@Override public Stream<Holder<T>> stream() { return contents.stream(); }
	}
}
