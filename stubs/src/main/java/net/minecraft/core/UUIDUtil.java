// Stand-in (remplaçant) : net.minecraft.core.UUIDUtil de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import java.util.UUID;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
	public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
		(b, u) -> b.writeLong(u.getMostSignificantBits()).writeLong(u.getLeastSignificantBits()), b -> new UUID(b.readLong(), b.readLong()));

	public static int[] uuidToIntArray(UUID u) {
		long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
		return new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
	}

	public static UUID uuidFromIntArray(int[] t) { return new UUID((long) t[0] << 32 | t[1] & 0xFFFFFFFFL, (long) t[2] << 32 | t[3] & 0xFFFFFFFFL); }
}
