// Stand-in (remplaçant) : net.minecraft.server.level.ServerChunkCache de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.level;
public class ServerChunkCache {
	public final ChunkMap chunkMap;
	private final ServerLevel level;
	public ServerChunkCache(ServerLevel level) {
		this.level = level;
		this.chunkMap = new ChunkMap(level);
	}
	public int getLoadedChunksCount() { return level.nombreDeTroncons(); }
}
