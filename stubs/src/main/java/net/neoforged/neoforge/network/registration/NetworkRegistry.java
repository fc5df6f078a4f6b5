// Stand-in (remplaçant) : net.neoforged.neoforge.network.registration.NetworkRegistry de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.*;

import org.jetbrains.annotations.Nullable;

/** Paquets enregistrés (codec, traitement par sens), livrés tout de suite. */
public final class NetworkRegistry {
    public record Entree<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            @Nullable IPayloadHandler<T> versClient, @Nullable IPayloadHandler<T> versServeur, String version) {}

    private static final Map<ResourceLocation, Entree<?>> ENTREES = new LinkedHashMap<>();

    static void enregistrer(Entree<?> entree) {
        if (ENTREES.putIfAbsent(entree.type().id(), entree) != null) throw new IllegalStateException("Paquet déjà enregistré : " + entree.type().id());
    }

    public static Collection<Entree<?>> entrees() { return ENTREES.values(); }

    /** Encode puis décode le paquet avec son codec et le remet au traitement de ce sens, reçu par recepteur (null : personne). */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void envoyer(CustomPacketPayload payload, boolean versServeur, @Nullable Player recepteur) {
        Entree<T> entree = (Entree<T>) ENTREES.get(payload.type().id());
        IPayloadHandler<T> traitement = entree == null ? null : versServeur ? entree.versServeur() : entree.versClient();
        if (traitement == null) throw new IllegalStateException("Paquet " + payload.type().id() + " non enregistré dans ce sens");
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), Minecraft.getInstance().getSingleplayerServer().registryAccess());
        entree.codec().encode(buf, (T) payload);
        T recu = entree.codec().decode(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException("Paquet " + payload.type().id() + " : octets non lus");
        if (recepteur == null) return;
        // The handler runs inside the sender's call rather than on the receiving side's network
        // thread as in NeoForge, and enqueueWork below runs its task at once instead of queuing it
        // for the main thread.
        traitement.handle(recu, new IPayloadContext() {
            public Player player() { return recepteur; }

            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
