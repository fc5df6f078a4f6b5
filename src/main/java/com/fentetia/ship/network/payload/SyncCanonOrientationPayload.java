/*
 * Sends the traverse and pitch of one ship cannon, which is named by the three integer coordinates
 * of its culasse. The composite codec writes the fields in the listed order, four VarInts then two
 * floats, and rebuilds the record through its canonical constructor. The handler joins the
 * coordinates into a BlockPos and queues the call to CanonOrientationClient.recevoirNavire.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.CanonOrientationClient;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Synchronise l'orientation (traverse et pitch) d'un canon d'un navire,
 * repéré par la position de sa culasse.
 */
public record SyncCanonOrientationPayload(int navireId, int culasseX, int culasseY, int culasseZ,
                                          float traverse, float pitch) implements CustomPacketPayload {

    public static final Type<SyncCanonOrientationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_canon_orientation"));

    /**
     * The codec lines must follow the constructor's component order; swapping two VAR_INT lines
     * would not fail but would silently exchange coordinates, since they share a type.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncCanonOrientationPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncCanonOrientationPayload::navireId,
            ByteBufCodecs.VAR_INT, SyncCanonOrientationPayload::culasseX,
            ByteBufCodecs.VAR_INT, SyncCanonOrientationPayload::culasseY,
            ByteBufCodecs.VAR_INT, SyncCanonOrientationPayload::culasseZ,
            ByteBufCodecs.FLOAT, SyncCanonOrientationPayload::traverse,
            ByteBufCodecs.FLOAT, SyncCanonOrientationPayload::pitch,
            SyncCanonOrientationPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncCanonOrientationPayload payload, IPayloadContext context) {
        // The BlockPos is assembled only on the receiving side; the wire carries three separate
        // ints rather than a packed long.
        context.enqueueWork(() -> CanonOrientationClient.recevoirNavire(payload.navireId(),
                new BlockPos(payload.culasseX(), payload.culasseY(), payload.culasseZ()),
                payload.traverse(), payload.pitch()));
    }
}
