/*
 * Carries one fragment of a ship's coque bytes, tagged with its index and the total fragment
 * count, so one byte payload can be split across several messages. The codec writes the entity id,
 * index and total as VarInts and the fragment as a length-prefixed byte array. The handler passes
 * each fragment to the ship's recevoirFragmentCoque on the game thread.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncCoqueNavirePayload(int entityId, int index, int total, byte[] fragment) implements CustomPacketPayload {
    public static final Type<SyncCoqueNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_coque_navire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncCoqueNavirePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncCoqueNavirePayload::entityId,
            ByteBufCodecs.VAR_INT, SyncCoqueNavirePayload::index,
            ByteBufCodecs.VAR_INT, SyncCoqueNavirePayload::total,
            ByteBufCodecs.BYTE_ARRAY, SyncCoqueNavirePayload::fragment,
            SyncCoqueNavirePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncCoqueNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // A fragment whose entity is absent from the player's level, or is not a NavireEntity,
            // is dropped here without being passed on.
            if (context.player().level().getEntity(payload.entityId()) instanceof NavireEntity navire) {
                navire.recevoirFragmentCoque(payload.index(), payload.total(), payload.fragment());
            }
        });
    }
}
