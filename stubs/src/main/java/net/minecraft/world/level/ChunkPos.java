// Stand-in (remplaçant) : net.minecraft.world.level.ChunkPos de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import net.minecraft.core.*;
public class ChunkPos {
	public static long asLong(int x, int z) { return (long) x & 4294967295L | ((long) z & 4294967295L) << 32; }
	public static long asLong(BlockPos pos) { return asLong(pos.getX() >> 4, pos.getZ() >> 4); }
}
