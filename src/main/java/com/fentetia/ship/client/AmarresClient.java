package com.fentetia.ship.client;

import com.fentetia.ship.navire.AmarreNavire;
import com.fentetia.ship.navire.NavireEntity;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Côté client : applique l'état reçu du serveur aux amarres du navire.
 */
public final class AmarresClient {

    private AmarresClient() {}

    /** L'état complet des amarres du navire, retrouvé par son identifiant. */
    public static void recevoir(int navireId, List<AmarreNavire.Vue> amarres) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null && minecraft.level.getEntity(navireId) instanceof NavireEntity navire) {
            navire.recevoirAmarres(amarres);
        }
    }
}
