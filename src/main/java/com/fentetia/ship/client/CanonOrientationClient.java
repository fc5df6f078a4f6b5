package com.fentetia.ship.client;

import com.fentetia.ship.navire.CanonNavire;
import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Côté client : applique le pointage d'un canon de navire reçu du serveur.
 */
public final class CanonOrientationClient {

    private CanonOrientationClient() {}

    /** La traverse et le pitch d'un canon, repéré par sa culasse dans le navire. */
    public static void recevoirNavire(int navireId, BlockPos culasse, float traverse, float pitch) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null && minecraft.level.getEntity(navireId) instanceof NavireEntity navire) {
            CanonNavire canon = navire.canons().get(culasse);
            if (canon != null) {
                canon.definirVisée(traverse, pitch);
            }
        }
    }
}
