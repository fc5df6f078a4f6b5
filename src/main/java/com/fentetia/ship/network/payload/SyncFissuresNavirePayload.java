/*
 * Sends the fissure stages of one ship, each a block position mapped to a stage byte. de copies
 * the ship's fissures map into two parallel arrays, positions packed with asLong and stages kept
 * as bytes. The codec writes a count and then the pairs. The handler rebuilds a map of the pairs
 * whose stage lies in 0..9 and passes it to recevoirFissures. Index i of positions always pairs
 * with index i of etapes.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncFissuresNavirePayload(int entityId, long[] positions, byte[] etapes) implements CustomPacketPayload {
    public static final Type<SyncFissuresNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_fissures_navire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncFissuresNavirePayload> STREAM_CODEC = StreamCodec.of(
            SyncFissuresNavirePayload::ecrire,
            SyncFissuresNavirePayload::lire);

    public static SyncFissuresNavirePayload de(NavireEntity navire) {
        Map<BlockPos, Byte> fissures = navire.fissures();
        long[] positions = new long[fissures.size()];
        byte[] etapes = new byte[fissures.size()];
        // rang advances once per entry, so both arrays follow the map's iteration order.
        int rang = 0;
        for (Map.Entry<BlockPos, Byte> entree : fissures.entrySet()) {
            positions[rang] = entree.getKey().asLong();
            etapes[rang] = entree.getValue();
            rang++;
        }
        return new SyncFissuresNavirePayload(navire.getId(), positions, etapes);
    }

    private static void ecrire(RegistryFriendlyByteBuf buffer, SyncFissuresNavirePayload payload) {
        buffer.writeVarInt(payload.entityId());
        // The count is the shorter array length, so mismatched arrays lose their unmatched tail
        // instead of overrunning the shorter array.
        int nombre = Math.min(payload.positions().length, payload.etapes().length);
        buffer.writeVarInt(nombre);
        for (int i = 0; i < nombre; i++) {
            buffer.writeLong(payload.positions()[i]);
            // writeByte keeps the low eight bits of its argument, which is already a byte here, so
            // the stage crosses the wire unchanged.
            buffer.writeByte(payload.etapes()[i]);
        }
    }

    private static SyncFissuresNavirePayload lire(RegistryFriendlyByteBuf buffer) {
        int entityId = buffer.readVarInt();
        // Mirrors ecrire: the count sizes both arrays, and each loop pass reads a long and then a
        // byte.
        int nombre = buffer.readVarInt();
        long[] positions = new long[nombre];
        byte[] etapes = new byte[nombre];
        for (int i = 0; i < nombre; i++) {
            positions[i] = buffer.readLong();
            etapes[i] = buffer.readByte();
        }
        return new SyncFissuresNavirePayload(entityId, positions, etapes);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncFissuresNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player().level().getEntity(payload.entityId()) instanceof NavireEntity navire) {
                // LinkedHashMap keeps the pairs in the order they were received.
                Map<BlockPos, Byte> fissures = new LinkedHashMap<>();
                int nombre = Math.min(payload.positions().length, payload.etapes().length);
                for (int i = 0; i < nombre; i++) {
                    // Widening the byte to int keeps its sign, so a stage byte of -1 stays -1 and
                    // fails the range test below.
                    int etape = payload.etapes()[i];
                    // Only stages 0 through 9 are kept; a stage of 12 or -1 is skipped, so this
                    // handler never passes a stage outside that range to the ship.
                    if (etape >= 0 && etape <= 9) {
                        fissures.put(BlockPos.of(payload.positions()[i]), (byte) etape);
                    }
                }
                // The filtered map goes to recevoirFissures in one call, even when empty.
                navire.recevoirFissures(fissures);
            }
        });
    }
}
