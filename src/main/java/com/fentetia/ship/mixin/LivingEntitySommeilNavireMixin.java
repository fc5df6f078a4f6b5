package com.fentetia.ship.mixin;

import com.fentetia.ship.navire.SommeilNavire;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels at HEAD, so when SommeilNavire refuses, vanilla never moves a sleeping entity to the bed
 * position.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntitySommeilNavireMixin {

    /** Empêche le placement sur le lit quand {@link SommeilNavire} le demande. */
    @Inject(method = "setPosToBed", at = @At("HEAD"), cancellable = true)
    private void fentetia_ship$litDuBord(BlockPos pos, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Seule une entité qui dort déjà est concernée.
        if (self.isSleeping() && SommeilNavire.empecherSnapDuLit(self, pos)) {
            ci.cancel();
        }
    }
}
