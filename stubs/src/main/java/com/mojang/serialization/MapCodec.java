// Stand-in (remplaçant) : com.mojang.serialization.MapCodec de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
	public static <A> MapCodec<A> unit(Supplier<A> fabrique) { return new MapCodec<>() {}; }
}
