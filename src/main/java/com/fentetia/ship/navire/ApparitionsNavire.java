package com.fentetia.ship.navire;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Annule les apparitions spontanées de mobs dans l’emprise d’un navire.
 */
@EventBusSubscriber(modid = "fentetia_ship")
public final class ApparitionsNavire {
    private ApparitionsNavire() {}

    @SubscribeEvent
    public static void avantApparition(FinalizeSpawnEvent event) {
        // AVANT que le mob existe : l’apparition annulée ne le fait jamais entrer au monde.
        Mob mob = event.getEntity();
        if (spontanee(event.getSpawnType()) && !mob.isAddedToLevel() && event.getLevel() instanceof ServerLevel monde) {
            // LA BOÎTE ENTIÈRE du mob, pas seulement son centre.
            AABB boite = mob.getBoundingBox();
            // The search uses a box one block larger on each side; each ship's own test decides.
            for (NavireEntity navire : RegistreNavires.dans(monde, boite.inflate(1.0))) {
                if (navire.couvreLApparition(boite)) {
                    // One covering ship is enough.
                    event.setSpawnCancelled(true);
                    break;
                }
            }
        }
    }

    /** Les types d’apparition concernés. */
    private static boolean spontanee(MobSpawnType type) {
        return switch (type) {
            // Every other cause, such as spawn eggs, commands or breeding, is never cancelled.
            case NATURAL, CHUNK_GENERATION, SPAWNER, TRIGGERED, TRIAL_SPAWNER, PATROL, REINFORCEMENT -> true;
            default -> false;
        };
    }
}
