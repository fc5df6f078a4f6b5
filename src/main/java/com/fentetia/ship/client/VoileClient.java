package com.fentetia.ship.client;

import com.fentetia.ship.navire.NavireEntity;
import com.fentetia.ship.navire.VoileNavire;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Côté client : applique l'état d'une voile reçu du serveur.
 */
public final class VoileClient {

    private VoileClient() {}

    /** Le déploiement courant et la cible d'une voile, repérée par son ancre dans le navire. */
    public static void recevoir(int navireId, BlockPos ancre, float deploiement, float cible) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null && minecraft.level.getEntity(navireId) instanceof NavireEntity navire) {
            VoileNavire voile = navire.voiles().get(ancre);
            if (voile != null) {
                voile.definirDeploiement(deploiement);
                voile.viser(cible);
            }
        }
    }
}
