// Stand-in (remplaçant) : com.mojang.serialization.Lifecycle de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.serialization;

public class Lifecycle {
	private static final Lifecycle STABLE = new Lifecycle();
	public static Lifecycle stable() { return STABLE; }
}
