package com.fentetia.ship.mixin;

import com.fentetia.ship.navire.NavireCollisions;
import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Le bord d'un pont de navire compte comme un bord de décor pour le {@code Player} :
 *
 * <ol>
 *   <li>{@code canFallAtLeast} ne voit pas de chute quand une coque se trouve sous la boîte.</li>
 *   <li>{@code maybeBackOffFromEdge} retient le joueur accroupi au bord du navire sous lui.</li>
 * </ol>
 */
@Mixin(Player.class)
public abstract class PlayerNavireBordMixin {

    /**
     * Shadowed vanilla members. The private one needs a body to compile; Mixin binds it to the
     * real method, so the throw is never reached.
     */
    @Shadow
    protected abstract boolean isStayingOnGroundSurface();

    @Shadow
    private boolean isAboveGround(float maxUpStep) {
        throw new AssertionError();
    }

    @Inject(method = "canFallAtLeast", at = @At("RETURN"), cancellable = true)
    private void fentetia_ship$solDuPont(double x, double z, float distance, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result, meaning a fall is possible, can be overturned. A false result stays
        // as vanilla decided.
        if (!cir.getReturnValueZ()) {
            return;
        }
        Player self = (Player) (Object) this;
        // The probe matches vanilla's: the box is shifted by x and z and reaches distance plus
        // 0.00001 below the feet.
        AABB boite = self.getBoundingBox();
        // La zone sous la boîte déplacée : une coque qui s'y trouve empêche la chute.
        AABB dessous = new AABB(boite.minX + x, boite.minY - distance - 0.00001F, boite.minZ + z,
                boite.maxX + x, boite.minY, boite.maxZ + z);
        if (NavireCollisions.coqueDans(self, dessous)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * At HEAD the vanilla edge check is skipped only when a ship lies below; otherwise vanilla
     * runs unchanged.
     */
    @Inject(method = "maybeBackOffFromEdge", at = @At("HEAD"), cancellable = true)
    private void fentetia_ship$bordDuPont(Vec3 mouvement, MoverType type, CallbackInfoReturnable<Vec3> cir) {
        Player self = (Player) (Object) this;
        // Mêmes conditions que la retenue au bord du décor, avec la hauteur de marche du joueur.
        float marche = self.maxUpStep();
        // Flying, upward moves, and moves that come from neither the player nor its own motion are
        // left to vanilla.
        if (!self.getAbilities().flying && !(mouvement.y > 0.0) && (type == MoverType.SELF || type == MoverType.PLAYER)
                && isStayingOnGroundSurface() && isAboveGround(marche)) {
            NavireEntity navire = NavireCollisions.navireSous(self, marche);
            if (navire != null) {
                cir.setReturnValue(navire.retenirAuBord(self, mouvement, marche));
            }
        }
    }
}
