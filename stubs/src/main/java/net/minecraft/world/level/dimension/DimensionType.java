// Stand-in (remplaçant) : net.minecraft.world.level.dimension.DimensionType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.dimension;

/** Type d'une dimension : naturelle (cycle du jour, on y dort) ou non. */
public record DimensionType(boolean natural) {
}
