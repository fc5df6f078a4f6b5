/*
 * Sends the client the full list of a ship's moorings as AmarreNavire.Vue entries, together with
 * the ship's entity id. The hand-written codec writes the id, then the count, then six fields per
 * mooring. Decoding reads them back in the same order, caps the count and freezes the list. The
 * client handler, on the main thread, passes the id and the list to AmarresClient.recevoir.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.client.AmarresClient;
import com.fentetia.ship.navire.AmarreNavire;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Etat complet des amarres d'un navire, envoye au client.
 */
public record SyncAmarresPayload(int navireId, List<AmarreNavire.Vue> amarres) implements CustomPacketPayload {

    public static final Type<SyncAmarresPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_amarres"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncAmarresPayload> STREAM_CODEC = StreamCodec.ofMember(
            (payload, tampon) -> payload.ecrire(tampon),
            SyncAmarresPayload::lire
    );

    // Borne le nombre d'amarres lues au decodage, pour qu'un paquet corrompu
    // n'alloue pas n'importe quoi.
    private static final int AMARRES_MAX = 256;

    /**
     * Per mooring, the order is: ring position, filin as one byte, length as a float, genre as one
     * byte, the other id as a VarInt, then the other position. lire must read in exactly this
     * order.
     */
    private void ecrire(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(navireId);
        buffer.writeVarInt(amarres.size());
        for (AmarreNavire.Vue vue : amarres) {
            buffer.writeBlockPos(vue.anneau());
            buffer.writeByte(vue.filin());
            buffer.writeFloat(vue.longueur());
            buffer.writeByte(vue.genre());
            buffer.writeVarInt(vue.autreId());
            buffer.writeBlockPos(vue.autre());
        }
    }

    private static SyncAmarresPayload lire(RegistryFriendlyByteBuf buffer) {
        int navireId = buffer.readVarInt();
        // Example: a count of 1000 read from the buffer becomes 256, so only the first 256 entries
        // are decoded and any bytes after them are not read here.
        int nombre = Math.min(buffer.readVarInt(), AMARRES_MAX);
        List<AmarreNavire.Vue> amarres = new ArrayList<>(nombre);
        for (int i = 0; i < nombre; i++) {
            amarres.add(new AmarreNavire.Vue(
                    buffer.readBlockPos(), buffer.readByte(), buffer.readFloat(),
                    buffer.readByte(), buffer.readVarInt(), buffer.readBlockPos()));
        }
        // List.copyOf hands the client an unmodifiable list, so a receiver cannot change the
        // decoded moorings in place.
        return new SyncAmarresPayload(navireId, List.copyOf(amarres));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncAmarresPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> AmarresClient.recevoir(payload.navireId(), payload.amarres()));
    }
}
