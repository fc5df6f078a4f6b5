// Stand-in (remplaçant) : net.minecraft.network.VarInt de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Entier à longueur variable (7 bits par octet). */
public class VarInt {
	public static int read(ByteBuf b) {
		int v = 0, n = 0;
		byte o;
		do {
			o = b.readByte();
			v |= (o & 127) << n++ * 7;
			if (n > 5) throw new RuntimeException("VarInt too big");
		} while ((o & 128) == 128);
		return v;
	}

	public static ByteBuf write(ByteBuf b, int v) {
		for (; (v & -128) != 0; v >>>= 7) b.writeByte(v & 127 | 128);
		return b.writeByte(v);
	}
}
