// Stand-in (remplaçant) : net.minecraft.world.level.ServerLevelAccessor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
/**
 * Empty here, unlike the game's interface, which requires getLevel().
 */
public interface ServerLevelAccessor extends LevelAccessor {
}
