/*
 * Sends the whole set of breaches of one ship, each a block position mapped to a block state. de
 * flattens the ship's breches map into two parallel arrays: packed positions from BlockPos.asLong
 * and numeric state ids from Block.getId. The codec writes a count followed by position and state
 * pairs. The handler rebuilds a map and hands it to the ship's recevoirBreches. Entry i of
 * positions always belongs with entry i of etats.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncBrechesNavirePayload(int entityId, long[] positions, int[] etats) implements CustomPacketPayload {
    public static final Type<SyncBrechesNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sync_breches_navire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncBrechesNavirePayload> STREAM_CODEC = StreamCodec.of(
            SyncBrechesNavirePayload::ecrire,
            SyncBrechesNavirePayload::lire);

    public static SyncBrechesNavirePayload de(NavireEntity navire) {
        Map<BlockPos, BlockState> breches = navire.breches();
        long[] positions = new long[breches.size()];
        int[] etats = new int[breches.size()];
        // rang advances once per entry, so both arrays fill in the map's iteration order; a map of
        // three entries uses slots 0, 1 and 2.
        int rang = 0;
        for (Map.Entry<BlockPos, BlockState> entree : breches.entrySet()) {
            positions[rang] = entree.getKey().asLong();
            etats[rang] = Block.getId(entree.getValue());
            rang++;
        }
        return new SyncBrechesNavirePayload(navire.getId(), positions, etats);
    }

    private static void ecrire(RegistryFriendlyByteBuf buffer, SyncBrechesNavirePayload payload) {
        buffer.writeVarInt(payload.entityId());
        // Only as many pairs as the shorter array holds are written; with 5 positions and 4 states
        // the count is 4 and the fifth position is not sent.
        int nombre = Math.min(payload.positions().length, payload.etats().length);
        buffer.writeVarInt(nombre);
        for (int i = 0; i < nombre; i++) {
            buffer.writeLong(payload.positions()[i]);
            // State ids go as VarInts, so small ids take one byte on the wire, while each position
            // always takes eight.
            buffer.writeVarInt(payload.etats()[i]);
        }
    }

    private static SyncBrechesNavirePayload lire(RegistryFriendlyByteBuf buffer) {
        int entityId = buffer.readVarInt();
        // The count read here sizes both arrays, and the loop then reads exactly that many long
        // and VarInt pairs, mirroring ecrire.
        int nombre = buffer.readVarInt();
        long[] positions = new long[nombre];
        int[] etats = new int[nombre];
        for (int i = 0; i < nombre; i++) {
            positions[i] = buffer.readLong();
            etats[i] = buffer.readVarInt();
        }
        return new SyncBrechesNavirePayload(entityId, positions, etats);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(SyncBrechesNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The message is ignored when the id names no entity in the player's level, or names
            // one that is not a NavireEntity.
            if (context.player().level().getEntity(payload.entityId()) instanceof NavireEntity navire) {
                // LinkedHashMap keeps the pairs in the order they were sent, which is the
                // iteration order of the sender's map.
                Map<BlockPos, BlockState> breches = new LinkedHashMap<>();
                int nombre = Math.min(payload.positions().length, payload.etats().length);
                for (int i = 0; i < nombre; i++) {
                    BlockState matiere = Block.stateById(payload.etats()[i]);
                    // Block.stateById yields air for an id it does not know, so such entries are
                    // skipped here along with real air states.
                    if (!matiere.isAir()) {
                        breches.put(BlockPos.of(payload.positions()[i]), matiere);
                    }
                }
                // The rebuilt map goes to recevoirBreches in one call, even when filtering has
                // left it empty.
                navire.recevoirBreches(breches);
            }
        });
    }
}
