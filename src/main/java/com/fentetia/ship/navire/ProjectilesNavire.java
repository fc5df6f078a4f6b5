package com.fentetia.ship.navire;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/**
 * Résout un projectile sur ce que sa trajectoire touche réellement.
 *
 * <p>La boîte d'un navire est plus grande que sa coque : un impact sur la
 * boîte est annulé quand la trajectoire du projectile ne rencontre pas la
 * coque.
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class ProjectilesNavire {

    /** Pas du tracé le long de la trajectoire. */
    private static final double PAS_DE_TRAJET = 0.3D;

    /** Avance testée au-delà du point d'impact, en multiples de la vitesse du projectile. */
    private static final double AVANCE_TESTEE = 1.5D;

    private ProjectilesNavire() {
    }

    @SubscribeEvent
    public static void surImpact(ProjectileImpactEvent event) {
        if (!(event.getRayTraceResult() instanceof EntityHitResult impact)
                || !(impact.getEntity() instanceof NavireEntity navire)) {
            return;
        }
        Entity projectile = event.getProjectile();
        Vec3 depart = projectile.position();
        // The tested path runs from the current position to 1.5 ticks of velocity past the impact.
        // At speed 2, that is 3 blocks beyond it.
        Vec3 arrivee = impact.getLocation().add(projectile.getDeltaMovement().scale(AVANCE_TESTEE));
        if (navire.premierContact(depart, arrivee, PAS_DE_TRAJET) == null) {
            // The impact is cancelled only when the path never meets the hull. Real hull hits go
            // through.
            event.setCanceled(true);
        }
    }
}
