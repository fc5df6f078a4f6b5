// Stand-in (remplaçant) : net.minecraft.network.codec.ByteBufCodecs de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.network.VarInt;

/** Codecs de base. */
public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((b, t) -> VarInt.write(b, t.length).writeBytes(t), b -> {
		// The length is used without a check. Vanilla throws DecoderException before allocating
		// when the length exceeds the readable bytes.
		byte[] t = new byte[VarInt.read(b)];
		b.readBytes(t);
		return t;
	});

	static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
		return StreamCodec.of((b, o) -> {
			b.writeBoolean(o.isPresent());
			o.ifPresent(v -> codec.encode(b, v));
		}, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
	}

	static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> parId, ToIntFunction<T> versId) {
		return StreamCodec.of((b, v) -> VarInt.write(b, versId.applyAsInt(v)), b -> parId.apply(VarInt.read(b)));
	}
}
