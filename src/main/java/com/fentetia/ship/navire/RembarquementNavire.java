package com.fentetia.ship.navire;

import com.fentetia.ship.network.payload.AttenteNavirePayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Remontage du marin sur le pont de son navire au retour en ligne.
 *
 * <p>La place sur le pont est notée en coordonnées locales du navire dans les données
 * persistantes du joueur. À la connexion, le serveur attend que le navire soit chargé pour
 * y replacer le marin ; pendant ce temps, le client le retient immobile
 * (cf. {@link #retient(Player)}).
 *
 * <p>Si le navire n'apparaît pas dans le délai serveur, la place est oubliée et le client
 * cesse d'attendre.
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class RembarquementNavire {

    /**
     * Key for the record in the player's persistent data. The record holds "navire" (the ship
     * UUID) and "x", "y", "z" (a point in the ship's own coordinates).
     */
    private static final String CLE = "fentetia_ship_rembarquement";
    /** Ticks d'attente côté serveur avant d'abandonner le rembarquement. */
    private static final int ATTENTE_SERVEUR_MAX = 200;
    /**
     * The client gives up after 20 s. The server gives up after 200 ticks, which is 10 s at the
     * nominal 20 ticks per second. So a false packet from the server normally ends the wait before
     * this limit.
     */
    private static final long ATTENTE_CLIENT_MAX_NANOS = 20_000_000_000L;

    /** Portée de recherche du navire sous les pieds à la déconnexion. */
    private static final float PORTEE_SOUS_LES_PIEDS = 3.0f;

    /**
     * Maps each waiting player's UUID to the number of ticks waited so far. It is a plain HashMap,
     * so it is read and written only by the server-side methods of this class.
     */
    private static final Map<UUID, Integer> EN_ATTENTE = new HashMap<>();

    /** Navire que l'on attend, côté client. Null hors attente. */
    @Nullable
    private static volatile UUID navireAttendu;

    /**
     * Deadline on the System.nanoTime() scale, not wall-clock time. It is compared only against
     * System.nanoTime().
     */
    private static volatile long finAttente;

    private RembarquementNavire() {
    }

    /**
     * Consigne, à la déconnexion, la place du joueur sur le navire qui se trouve sous lui.
     * Sans navire dessous, toute place précédente est effacée.
     */
    static void noterAuDepart(ServerPlayer marin) {
        CompoundTag donnees = marin.getPersistentData();
        // Cleared first, so a place from an earlier session never outlives a logout with no ship
        // underfoot.
        donnees.remove(CLE);
        NavireEntity navire = NavireCollisions.navireSous(marin, PORTEE_SOUS_LES_PIEDS);
        if (navire == null) return;
        // Stored in ship-local coordinates, so the spot follows the ship if it has moved or turned
        // before the player returns.
        Vec3 local = navire.pointLocal(marin.position());
        CompoundTag place = new CompoundTag();
        place.putUUID("navire", navire.getUUID());
        place.putDouble("x", local.x);
        place.putDouble("y", local.y);
        place.putDouble("z", local.z);
        donnees.put(CLE, place);
    }

    /** Enregistre la place sur le pont et met le joueur en attente de son navire. */
    static void attendreSonNavire(ServerPlayer marin, UUID navire, Vec3 surLePont) {
        CompoundTag place = new CompoundTag();
        place.putUUID("navire", navire);
        place.putDouble("x", surLePont.x);
        place.putDouble("y", surLePont.y);
        place.putDouble("z", surLePont.z);
        marin.getPersistentData().put(CLE, place);
        // Putting 0 restarts the server delay, even if this player was already waiting.
        EN_ATTENTE.put(marin.getUUID(), 0);
        PacketDistributor.sendToPlayer(marin, new AttenteNavirePayload(navire, true));
    }

    @SubscribeEvent
    public static void surConnexion(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer marin)) return;
        // getCompound gives an empty tag when the key is absent. So the hasUUID test covers both
        // "no record" and "incomplete record".
        CompoundTag place = marin.getPersistentData().getCompound(CLE);
        if (!place.hasUUID("navire")) return;
        EN_ATTENTE.put(marin.getUUID(), 0);
        PacketDistributor.sendToPlayer(marin, new AttenteNavirePayload(place.getUUID("navire"), true));
    }

    @SubscribeEvent
    public static void apresTick(ServerTickEvent.Post event) {
        if (EN_ATTENTE.isEmpty()) return;
        MinecraftServer serveur = event.getServer();
        Iterator<Map.Entry<UUID, Integer>> attentes = EN_ATTENTE.entrySet().iterator();
        while (attentes.hasNext()) {
            Map.Entry<UUID, Integer> attente = attentes.next();
            ServerPlayer marin = serveur.getPlayerList().getPlayer(attente.getKey());
            // The player is offline, so only the timer is dropped. The record stays in persistent
            // data and the wait resumes at the next login.
            if (marin == null) {
                attentes.remove();
                continue;
            }
            CompoundTag place = marin.getPersistentData().getCompound(CLE);
            if (!place.hasUUID("navire")) {
                attentes.remove();
                continue;
            }
            UUID uuid = place.getUUID("navire");
            NavireEntity navire = RegistreNavires.parUuid(marin.level(), uuid);
            if (navire != null) {
                Vec3 pont = navire.pointMonde(new Vec3(
                        place.getDouble("x"), place.getDouble("y"), place.getDouble("z")));
                marin.connection.teleport(pont.x, pont.y, pont.z, marin.getYRot(), marin.getXRot());
                // Cleared after the teleport so the next login does not move the player again.
                marin.getPersistentData().remove(CLE);
                attentes.remove();
            } else if (attente.getValue() >= ATTENTE_SERVEUR_MAX) {
                marin.getPersistentData().remove(CLE);
                // false tells the client to stop holding the player now, rather than wait out its
                // own 20 s.
                PacketDistributor.sendToPlayer(marin, new AttenteNavirePayload(uuid, false));
                attentes.remove();
            } else {
                attente.setValue(attente.getValue() + 1);
            }
        }
    }

    /** Réception du paquet (côté client) — l'attente expire seule au bout du délai client. */
    public static void attendre(UUID navire, boolean attendre) {
        // The deadline is reset by both true and false packets.
        finAttente = System.nanoTime() + ATTENTE_CLIENT_MAX_NANOS;
        navireAttendu = attendre ? navire : null;
    }

    /** Faut-il se tenir immobile (le navire n'est pas encore prêt) ? */
    static boolean retient(Player joueur) {
        // Read once, so the null test and the lookup use the same value.
        UUID attendu = navireAttendu;
        if (attendu == null) return false;
        NavireEntity navire = RegistreNavires.parUuid(joueur.level(), attendu);
        // && binds tighter than ||. The hold ends when the ship is found with its hull ready, or
        // when the deadline has passed.
        if (navire != null && navire.coquePrete() || System.nanoTime() > finAttente) {
            navireAttendu = null;
            return false;
        }
        return true;
    }
}
