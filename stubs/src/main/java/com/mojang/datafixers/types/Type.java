// Stand-in (remplaçant) : com.mojang.datafixers.types.Type de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
