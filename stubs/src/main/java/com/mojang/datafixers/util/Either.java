// Stand-in (remplaçant) : com.mojang.datafixers.util.Either de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;

/** Gauche ou droite ; seule la gauche est lue (ifLeft). */
public final class Either<L, R> {
	private final Optional<L> left;
	private Either(Optional<L> left) { this.left = left; }
	public Either<L, R> ifLeft(Consumer<? super L> action) { left.ifPresent(action); return this; }
	public static <L, R> Either<L, R> left(L v) { return new Either<>(Optional.of(v)); }
	public static <L, R> Either<L, R> right(R v) { return new Either<>(Optional.empty()); }
}
