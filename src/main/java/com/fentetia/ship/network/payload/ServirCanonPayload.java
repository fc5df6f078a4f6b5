/*
 * Signals from the client that the gunner starts serving the cannon from their post. The packet
 * carries no data, so the unit codec writes no bytes and always decodes to the same instance. The
 * server handler, on the main thread, passes any ServerPlayer sender to
 * InteractionsCanon.servirDepuisLePoste.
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
 * Le canonnier lance la manoeuvre de service depuis son poste ; le serveur la
 * traite.
 */
public record ServirCanonPayload() implements CustomPacketPayload {

    public static final Type<ServirCanonPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "servir_canon"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServirCanonPayload> STREAM_CODEC =
            StreamCodec.unit(new ServirCanonPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(ServirCanonPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer joueur) {
                // The only check in this handler is that the sender is a ServerPlayer.
                InteractionsCanon.servirDepuisLePoste(joueur);
            }
        });
    }
}
