/*
 * Lets a client ask the server for a ship's hull by sending only the entity id. On the server, the
 * handler runs on the main thread and drops the request if the sender is not a ServerPlayer.
 * Otherwise it looks up the id in the player's own level and, when that is a NavireEntity, lets
 * the entity answer the requester.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Le client demande la coque d'un navire ; le serveur lui repond.
 */
public record DemandeCoqueNavirePayload(int entityId) implements CustomPacketPayload {

    public static final Type<DemandeCoqueNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "demande_coque_navire"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DemandeCoqueNavirePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DemandeCoqueNavirePayload::entityId,
            DemandeCoqueNavirePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(DemandeCoqueNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer joueur)) {
                return;
            }
            // An id that no longer exists, or that belongs to another kind of entity, is ignored
            // with no reply.
            if (joueur.level().getEntity(payload.entityId()) instanceof NavireEntity navire) {
                navire.repondreDemandeCoque(joueur);
            }
        });
    }
}
