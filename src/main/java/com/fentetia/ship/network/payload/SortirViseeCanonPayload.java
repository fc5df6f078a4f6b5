/*
 * Empty client-to-server signal that the player stops aiming a cannon, and the unit codec sends no
 * bytes. The server handler, on the main thread, calls InteractionsCanon.quitterVisée for any
 * ServerPlayer sender. This is the same call MajViseeCanonPayload makes when a gunner on the
 * ground moves out of range.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.InteractionsCanon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Le joueur quitte la visee d'un canon ; le serveur libere sa session de visee.
 */
public record SortirViseeCanonPayload() implements CustomPacketPayload {

    public static final Type<SortirViseeCanonPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "sortir_visee_canon"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SortirViseeCanonPayload> STREAM_CODEC =
            StreamCodec.unit(new SortirViseeCanonPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(SortirViseeCanonPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer joueur) {
                // No session check is made before this call.
                InteractionsCanon.quitterVisée(joueur);
            }
        });
    }
}
