/*
 * Tells the receiver whether aiming is active for one ship cannon, which is identified by the
 * navire id and the culasse coordinates. The composite codec writes a boolean followed by four
 * VarInts and rebuilds the record through its canonical constructor. The handler forwards the
 * whole payload to CanonViseeClientHandler.recevoir on the game thread.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.CanonViseeClientHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Synchronise l'état de visée (actif ou non) d'un canon d'un navire,
 * repéré par la position de sa culasse.
 */
public record SyncViseeCanonPayload(boolean actif, int navireId, int culasseX, int culasseY, int culasseZ)
        implements CustomPacketPayload {

    public static final Type<SyncViseeCanonPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_visee_canon"));

    /**
     * BOOL takes one byte and comes first on the wire; reading relies on the same order, so the
     * flag must stay ahead of the ids.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncViseeCanonPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SyncViseeCanonPayload::actif,
            ByteBufCodecs.VAR_INT, SyncViseeCanonPayload::navireId,
            ByteBufCodecs.VAR_INT, SyncViseeCanonPayload::culasseX,
            ByteBufCodecs.VAR_INT, SyncViseeCanonPayload::culasseY,
            ByteBufCodecs.VAR_INT, SyncViseeCanonPayload::culasseZ,
            SyncViseeCanonPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncViseeCanonPayload payload, IPayloadContext context) {
        // Unlike the sibling payloads, the record itself is passed, so the receiver gets raw
        // coordinates rather than a prebuilt BlockPos.
        context.enqueueWork(() -> CanonViseeClientHandler.recevoir(payload));
    }
}
