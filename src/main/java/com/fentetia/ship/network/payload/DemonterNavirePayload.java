/*
 * Handles a client request to dismantle a ship identified by its entity id. The server finds the
 * entity in the sender's level and calls tenterDemontage only when the player's eye position lies
 * inside the ship's box grown by 4 blocks on every side. Any failed check ends the request with no
 * reply.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Le joueur veut demonter un navire. On controle la portee cote serveur avant
 * de tenter le demontage.
 */
public record DemonterNavirePayload(int entityId) implements CustomPacketPayload {

    public static final Type<DemonterNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "demonter_navire"));

    public static final StreamCodec<ByteBuf, DemonterNavirePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DemonterNavirePayload::entityId,
            DemonterNavirePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(DemonterNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!(player.level().getEntity(payload.entityId()) instanceof NavireEntity navire)) {
                return;
            }
            // Example: a ship box spanning x 0 to 10 becomes -4 to 14, so a player whose eyes are
            // at x 13 is in reach and one at x 15 is not.
            AABB zone = navire.getBoundingBox().inflate(4.0);
            if (zone.contains(player.getEyePosition())) {
                navire.tenterDemontage(player);
            }
        });
    }
}
