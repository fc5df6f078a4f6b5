package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.NavireEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Le joueur veut voir la soute du navire qu'il monte. On vérifie qu'il est bien
 * monté dessus avant d'ouvrir le menu.
 */
public record OpenNavireMenuPayload() implements CustomPacketPayload {

    public static final Type<OpenNavireMenuPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "open_navire_menu"));

    // Aucun champ : le payload est un simple signal, typé via la classe.
    public static final StreamCodec<ByteBuf, OpenNavireMenuPayload> STREAM_CODEC = StreamCodec.unit(new OpenNavireMenuPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Runs on the server thread through enqueueWork.
     */
    public static void handleOnServer(OpenNavireMenuPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // Only the ship the player is riding can be opened; the packet cannot name another
            // one. A player not riding a NavireEntity gets nothing.
            if (player.getVehicle() instanceof NavireEntity navire) {
                navire.ouvrirSoute(player);
            }
        });
    }
}
