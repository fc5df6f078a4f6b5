/*
 * Pushes a single block change of a ship's structure to the client: the ship's entity id, the
 * block's offset and the numeric id of the block state. The client handler, on the main thread,
 * finds the ship in the local level and puts the decoded state at that offset. Updates for unknown
 * ids or entities that are not ships are dropped.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Un bloc individuel de la structure d'un navire change. Le client remplace cet
 * unique bloc.
 */
public record MajBlocNavirePayload(int entityId, BlockPos offset, int etatId) implements CustomPacketPayload {

    public static final Type<MajBlocNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "maj_bloc_navire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MajBlocNavirePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MajBlocNavirePayload::entityId,
            BlockPos.STREAM_CODEC, MajBlocNavirePayload::offset,
            ByteBufCodecs.VAR_INT, MajBlocNavirePayload::etatId,
            MajBlocNavirePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(MajBlocNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player().level().getEntity(payload.entityId()) instanceof NavireEntity navire) {
                // The state travels as a numeric id, so Block.stateById turns it back into a
                // BlockState, and both sides must use the same id mapping.
                navire.remplacerBloc(payload.offset(), Block.stateById(payload.etatId()));
            }
        });
    }
}
