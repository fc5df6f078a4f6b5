/*
 * Relays a client's order to hoist or furl a ship's mainsail to the server. The handler runs on
 * the main thread and keeps only ServerPlayer senders. It finds the ship through
 * NavireEntity.porteurDe and passes the ship, the sailor and the flag to
 * ManoeuvresVoiles.reglerGrandVoile.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.ManoeuvresVoiles;
import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Hisser ({@code deployer}) ou replier la grand-voile du navire porté par le
 * joueur, tant que ce navire n'a pas sombré.
 */
public record ReglerVoilesPayload(boolean deployer) implements CustomPacketPayload {

    public static final Type<ReglerVoilesPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "regler_voiles"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ReglerVoilesPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ReglerVoilesPayload::deployer,
            ReglerVoilesPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(ReglerVoilesPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer marin)) {
                return;
            }
            NavireEntity navire = NavireEntity.porteurDe(marin);
            // When no ship is found, or the ship has sunk, the request ends without touching the
            // sail.
            if (navire == null || navire.sombre()) {
                return;
            }
            ManoeuvresVoiles.reglerGrandVoile(navire, marin, payload.deployer());
        });
    }
}
