// Stand-in (remplaçant) : net.minecraft.world.level.LevelHeightAccessor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import net.minecraft.core.*;
public interface LevelHeightAccessor {
	int getHeight();
	int getMinBuildHeight();
	default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
	default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
}
