package com.fentetia.ship.mixin;

import com.fentetia.ship.navire.NavireCollisions;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Les entités ne traversent pas les coques des navires : après la collision avec le décor, le
 * mouvement est encore borné contre les coques.
 */
@Mixin(Entity.class)
public abstract class EntityNavireCollisionMixin {

    /**
     * Runs at RETURN, so vanilla has already clipped the movement against blocks before hulls are
     * applied.
     */
    @Inject(method = "collide", at = @At(value = "RETURN"), cancellable = true)
    private void fentetia_ship$bornerContreLesCoques(Vec3 mouvement, CallbackInfoReturnable<Vec3> cir) {
        Entity self = (Entity) (Object) this;
        // Les entités sans physique traversent tout, coques comprises.
        if (self.noPhysics) {
            return;
        }
        Vec3 apresDecor = cir.getReturnValue();
        Vec3 apresCoques = NavireCollisions.borner(self, apresDecor);
        // Reference comparison: the return value is replaced only when borner returns a different
        // object.
        if (apresCoques != apresDecor) {
            cir.setReturnValue(apresCoques);
        }
    }
}
