// Stand-in (remplaçant) : net.minecraft.network.FriendlyByteBuf de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

/** ByteBuf réel (index propres, contenu du tampon enveloppé). */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }
	public static BlockPos readBlockPos(ByteBuf b) { return BlockPos.of(b.readLong()); }
	public static void writeBlockPos(ByteBuf b, BlockPos p) { b.writeLong(p.asLong()); }
	public BlockPos readBlockPos() { return readBlockPos(this); }
	public FriendlyByteBuf writeBlockPos(BlockPos p) { writeBlockPos(this, p); return this; }
	public int readVarInt() { return VarInt.read(this); }
	public FriendlyByteBuf writeVarInt(int v) { VarInt.write(this, v); return this; }

	/** NBT réseau : octet de type puis charge ; null s'écrit comme le tag de fin. */
	public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
		try {
			NbtIo.writeAnyTag(tag, new ByteBufOutputStream(this));
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Nullable
	public CompoundTag readNbt() {
		try {
			Tag t = NbtIo.readAnyTag(new ByteBufInputStream(this));
			if (t == null || t instanceof CompoundTag) return (CompoundTag) t;
			throw new IllegalStateException("Not a compound tag: " + t);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
