/*
 * Carries the anchor state of one ship: the navire id, the bossoir position, a state code, the
 * bout vector and a length. The hand-written codec writes and reads these fields in the same
 * order. The handler does not deliver them inside the network callback; it queues the delivery to
 * AncreClient.recevoir through the context's work queue.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.AncreClient;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Synchronise l'état d'une ancre d'un navire.
 */
public record SyncAncrePayload(int navireId, BlockPos bossoir, int etat, Vec3 bout, float longueur) implements CustomPacketPayload {

    public static final Type<SyncAncrePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_ancre"));

    /**
     * ofMember pairs an instance writer with a static reader, and both must keep the same field
     * order, or every field after the first mismatch is misread.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncAncrePayload> STREAM_CODEC = StreamCodec.ofMember(
            SyncAncrePayload::ecrire,
            SyncAncrePayload::lire);

    private void ecrire(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(navireId);
        buf.writeBlockPos(bossoir);
        // etat travels as a single byte, so only its low eight bits are sent, and readByte returns
        // them sign-extended into -128..127; for example, 200 comes back as -56.
        buf.writeByte(etat);
        buf.writeDouble(bout.x);
        buf.writeDouble(bout.y);
        buf.writeDouble(bout.z);
        buf.writeFloat(longueur);
    }

    private static SyncAncrePayload lire(RegistryFriendlyByteBuf buf) {
        return new SyncAncrePayload(
                buf.readVarInt(),
                buf.readBlockPos(),
                buf.readByte(),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readFloat()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncAncrePayload payload, IPayloadContext context) {
        // enqueueWork defers the call to the receiving side's main thread, so AncreClient.recevoir
        // does not run on the network thread.
        context.enqueueWork(() -> AncreClient.recevoir(
                payload.navireId(), payload.bossoir(), payload.etat(),
                payload.bout(), payload.longueur()));
    }
}
