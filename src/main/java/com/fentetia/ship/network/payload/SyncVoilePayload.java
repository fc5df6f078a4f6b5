/*
 * Sends the current deploiement and the cible of one ship sail, which is located by the ancre
 * coordinates. The composite codec writes four VarInts and then two floats in component order, and
 * rebuilds the record with its constructor. The handler turns the three coordinates into a
 * BlockPos and queues the call to VoileClient.recevoir with both float values.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.VoileClient;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Synchronise l'état d'une voile d'un navire : son déploiement courant et
 * sa cible.
 */
public record SyncVoilePayload(int navireId, int ancreX, int ancreY, int ancreZ,
                               float deploiement, float cible) implements CustomPacketPayload {

    public static final Type<SyncVoilePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_voile"));

    /**
     * Both floats are written as raw 32-bit values, so deploiement and cible arrive bit for bit,
     * with no rounding or range check here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncVoilePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncVoilePayload::navireId,
            ByteBufCodecs.VAR_INT, SyncVoilePayload::ancreX,
            ByteBufCodecs.VAR_INT, SyncVoilePayload::ancreY,
            ByteBufCodecs.VAR_INT, SyncVoilePayload::ancreZ,
            ByteBufCodecs.FLOAT, SyncVoilePayload::deploiement,
            ByteBufCodecs.FLOAT, SyncVoilePayload::cible,
            SyncVoilePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncVoilePayload payload, IPayloadContext context) {
        // The two floats are passed as separate arguments, deploiement first, which matches their
        // order in the record.
        context.enqueueWork(() -> VoileClient.recevoir(payload.navireId(),
                new BlockPos(payload.ancreX(), payload.ancreY(), payload.ancreZ()),
                payload.deploiement(), payload.cible()));
    }
}
