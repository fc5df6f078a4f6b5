/*
 * Hooks the return of LivingEntity.onClimbable and turns a false result into true when
 * NavireCollisions.grimpeSurUnNavire accepts the entity, so every caller of onClimbable sees that
 * entity as climbing.
 */
package com.fentetia.ship.mixin;

import com.fentetia.ship.navire.NavireCollisions;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Une échelle de la coque se grimpe comme une échelle du monde.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityGrimpeNavireMixin {

    @Inject(method = "onClimbable", at = @At(value = "RETURN"), cancellable = true)
    private void fentetia_ship$grimperSurLaCoque(CallbackInfoReturnable<Boolean> cir) {
        // The vanilla result is tested first, so the ship query runs only when no block is being
        // climbed, and a true result is never turned false.
        if (!cir.getReturnValueZ() && NavireCollisions.grimpeSurUnNavire((LivingEntity) (Object) this)) {
            cir.setReturnValue(true);
        }
    }
}
