/*
 * Announces that a ship cannon has fired, naming the cannon by the navire id and the culasse
 * coordinates. The composite codec writes four VarInts and rebuilds the record. The handler joins
 * the coordinates into a BlockPos and queues CanonReculClient.noterTir on the game thread. No
 * other data travels with it, so the receiver learns only which cannon fired.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.CanonReculClient;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Signale qu'un canon vient de partir ; côté client, déclenche l'effet de
 * recul du canon ({@link CanonReculClient}).
 */
public record TirCanonPayload(int navireId, int culasseX, int culasseY, int culasseZ) implements CustomPacketPayload {

    public static final Type<TirCanonPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "tir_canon"));

    /**
     * Wire order is navireId, then x, y and z; because all four are VarInts, a reordering would
     * not fail but would misplace values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TirCanonPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, TirCanonPayload::navireId,
            ByteBufCodecs.VAR_INT, TirCanonPayload::culasseX,
            ByteBufCodecs.VAR_INT, TirCanonPayload::culasseY,
            ByteBufCodecs.VAR_INT, TirCanonPayload::culasseZ,
            TirCanonPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(TirCanonPayload payload, IPayloadContext context) {
        // Each message leads to one noterTir call, so two shots from the same cannon arrive as two
        // separate messages.
        context.enqueueWork(() -> CanonReculClient.noterTir(payload.navireId(),
                new BlockPos(payload.culasseX(), payload.culasseY(), payload.culasseZ())));
    }
}
