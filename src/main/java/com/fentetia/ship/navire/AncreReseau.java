/*
 * Sends anchor state to clients: diffuser pushes one anchor to every player tracking the ship, and
 * offrirA sends each non-hoisted anchor to a single player; both build the same payload through
 * paquet.
 */
package com.fentetia.ship.navire;

import com.fentetia.ship.network.payload.SyncAncrePayload;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AncreReseau {
    private AncreReseau() {}

    /** Envoie l’état d’une ancre aux joueurs qui suivent le navire, côté serveur seulement. */
    public static void diffuser(NavireEntity navire, BlockPos bossoir, AncreNavire ancre) {
        // On a client level nothing is sent, so packets leave only from the server.
        if (!(navire.level() instanceof ServerLevel)) {
            return;
        }
        PacketDistributor.sendToPlayersTrackingEntity(navire, paquet(navire, bossoir, ancre));
    }

    /** Envoie à un joueur l’état de chaque ancre non hissée du navire. */
    public static void offrirA(ServerPlayer joueur, NavireEntity navire) {
        for (Map.Entry<BlockPos, AncreNavire> entree :
                navire.ancresDuBord().entrySet()) {
            // Hoisted anchors are skipped, just as ecrireToutes leaves them out of saved data.
            if (entree.getValue().etat() != AncreNavire.Etat.HISSEE) {
                PacketDistributor.sendToPlayer(joueur, paquet(navire, entree.getKey(), entree.getValue()));
            }
        }
    }

    private static SyncAncrePayload paquet(NavireEntity navire, BlockPos bossoir, AncreNavire ancre) {
        // The state travels as its Etat ordinal and the length is narrowed to float, so the
        // receiver must read ordinals in the same enum order.
        return new SyncAncrePayload(
                navire.getId(), bossoir, ancre.etat().ordinal(), ancre.bout(), (float) ancre.longueur());
    }
}
