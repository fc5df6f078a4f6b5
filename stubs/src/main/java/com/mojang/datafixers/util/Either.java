// Stand-in (remplaçant) : com.mojang.datafixers.util.Either de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;

public abstract class Either<L, R> {
	private Either() {}
	public abstract Optional<L> left();
	public abstract Optional<R> right();
	public Either<L, R> ifLeft(Consumer<? super L> action) { left().ifPresent(action); return this; }
	public static <L, R> Either<L, R> left(L v) { return of(Optional.of(v), Optional.empty()); }
	public static <L, R> Either<L, R> right(R v) { return of(Optional.empty(), Optional.of(v)); }

	private static <L, R> Either<L, R> of(Optional<L> l, Optional<R> r) {
		return new Either<>() {
			public Optional<L> left() { return l; }
			public Optional<R> right() { return r; }
		};
	}
}
