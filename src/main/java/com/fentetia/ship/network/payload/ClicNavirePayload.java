package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Clic droit d'un joueur sur un navire que son rayon de visee a touche cote client.
 *
 * {@code main} relaie la main du clic, {@code coqueConnue} indique si le client
 * possede deja la coque de ce navire, et {@code bloc} est la case precise sous le
 * rayon du joueur, s'il y en a une.
 */
public record ClicNavirePayload(int entityId, InteractionHand main, boolean coqueConnue, Optional<BlockPos> bloc)
        implements CustomPacketPayload {

    public static final Type<ClicNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "clic_navire"));

    /**
     * The hand travels as a single boolean: true means OFF_HAND and false means MAIN_HAND, so only
     * these two values can arrive.
     */
    private static final StreamCodec<ByteBuf, InteractionHand> MAIN_CODEC = ByteBufCodecs.BOOL
            .map(gauche -> gauche ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                    main -> main == InteractionHand.OFF_HAND);

    /**
     * The order here fixes the wire order. The optional block is sent as a presence flag followed
     * by the position when there is one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClicNavirePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ClicNavirePayload::entityId,
            MAIN_CODEC, ClicNavirePayload::main,
            ByteBufCodecs.BOOL, ClicNavirePayload::coqueConnue,
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), ClicNavirePayload::bloc,
            ClicNavirePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(ClicNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer joueur)) {
                return;
            }
            // An id that is unknown in the player's level, or that names another kind of entity,
            // drops the click without reply. An absent block reaches traiterClic as null.
            if (joueur.level().getEntity(payload.entityId()) instanceof NavireEntity navire) {
                navire.traiterClic(joueur, payload.main(), payload.coqueConnue(),
                        payload.bloc().orElse(null));
            }
        });
    }
}
