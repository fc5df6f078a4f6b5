/*
 * Carries a server-to-client order to put a ship, identified by its UUID, into waiting for
 * re-boarding or take it out of waiting. The client handler defers the call to
 * RembarquementNavire.attendre onto the main thread, so that the client-side state is only touched
 * there.
 */
package com.fentetia.ship.network.payload;

import com.fentetia.ship.navire.RembarquementNavire;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Indique au client de mettre un navire en attente de rembarquement,
 * ou de l'en sortir.
 */
public record AttenteNavirePayload(UUID navire, boolean attendre) implements CustomPacketPayload {

    public static final Type<AttenteNavirePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fentetia_ship", "attente_navire"));

    /**
     * The codec's field order fixes the wire layout, with the UUID first and the flag second, and
     * both ends must agree on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AttenteNavirePayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, AttenteNavirePayload::navire,
            ByteBufCodecs.BOOL, AttenteNavirePayload::attendre,
            AttenteNavirePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(AttenteNavirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> RembarquementNavire.attendre(payload.navire(), payload.attendre()));
    }
}
