// Stand-in (remplaçant) : net.minecraft.world.level.LevelAccessor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;
public interface LevelAccessor extends LevelReader {
	boolean setBlock(BlockPos pos, BlockState state, int flags);
	RandomSource getRandom();
	long getGameTime();
	@Nullable default MinecraftServer getServer() { return null; }
	/** Ticks programmés et événements de niveau : non simulés. */
	default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}
	default void levelEvent(int type, BlockPos pos, int data) {}
}
