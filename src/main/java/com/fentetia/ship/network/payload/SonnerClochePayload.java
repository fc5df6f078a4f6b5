/*
 * Tells the client to ring a ship's bell, giving the ship's entity id, the bell's offset and the
 * face it was struck on. The codec writes those three fields in that order. The client handler
 * queues ClocheClient.sonner on the main thread with the fields unchanged.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.ClocheClient;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Le serveur fait sonner chez le client la cloche d'un navire sur une face donnee.
 */
public record SonnerClochePayload(int navireId, BlockPos offset, Direction sens) implements CustomPacketPayload {

    public static final Type<SonnerClochePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sonner_cloche"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SonnerClochePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SonnerClochePayload::navireId,
            BlockPos.STREAM_CODEC, SonnerClochePayload::offset,
            Direction.STREAM_CODEC, SonnerClochePayload::sens,
            SonnerClochePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SonnerClochePayload payload, IPayloadContext context) {
        // The handler does no lookup of its own; the id and offset go to ClocheClient exactly as
        // received.
        context.enqueueWork(() ->
                ClocheClient.sonner(payload.navireId(), payload.offset(), payload.sens()));
    }
}
