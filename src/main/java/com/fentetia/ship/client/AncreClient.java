/*
 * Applies an anchor state sent by the server. It finds the ship entity by its id in the client
 * level, picks the anchor stored under the given bossoir position, and turns the state number into
 * an Etat by its ordinal.
 */
package com.fentetia.ship.client;

import com.fentetia.ship.navire.AncreNavire;
import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Côté client : applique l'état d'une ancre reçu du serveur.
 */
public final class AncreClient {

    private AncreClient() {}

    /** Un changement d'état, suivant le navire par son identifiant. */
    public static void recevoir(int navireId, BlockPos bossoir, int etat, Vec3 bout, float longueur) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        if (minecraft.level.getEntity(navireId) instanceof NavireEntity navire) {
            AncreNavire ancre = navire.ancresDuBord().get(bossoir);
            AncreNavire.Etat[] etats = AncreNavire.Etat.values();
            // An unknown bossoir position or an ordinal outside the Etat values is ignored, so
            // such a message changes nothing.
            if (ancre != null && etat >= 0 && etat < etats.length) {
                ancre.appliquer(etats[etat], bout, longueur);
            }
        }
    }
}
