/*
 * Maps the stack loaded into a cannon to a ballistic profile: speed, gravity, drag, entity damage,
 * hull damage, terrain radius, explosion power and whether the shot settles. `pour` tries the
 * stack in a fixed order: empty, arrows, TNT or gunpowder, fire charge, then the block form from
 * `etatPose`. Stacks that are not block items fall back to the light ball, the TNT block has its
 * own profile, and any other block is scaled from its hardness in `depuisLeBloc`. `explose` and
 * `creuseLeTerrain` read only the explosion and terrain radius fields.
 */
package com.fentetia.ship.navire;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Profil balistique d'une munition de canon, déduit de l'objet chargé.
 */
public record MunitionCanon(
        double vitesse,
        double gravite,
        double trainee,
        float degatsEntite,
        int degatsCoque,
        float rayonTerrain,
        float explosion,
        boolean sePose) {

    /**
     * Shared default profile, returned both for an empty stack and for any item that is neither
     * matched by name or tag nor a block item.
     */
    private static final MunitionCanon BOULET_LEGER =
            new MunitionCanon(1.6D, 0.045D, 0.995D, 4.0F, 2, 0.0F, 0.0F, false);

    public static MunitionCanon pour(ItemStack munition) {
        if (munition.isEmpty()) {
            return BOULET_LEGER;
        }

        // The item checks run before the block fallback, so a stack matched here never reaches the
        // hardness-based profile.
        if (munition.is(ItemTags.ARROWS)) {
            return new MunitionCanon(2.6D, 0.020D, 0.999D, 13.0F, 1, 0.0F, 0.0F, false);
        }
        if (munition.is(Items.TNT) || munition.is(Items.GUNPOWDER)) {
            return new MunitionCanon(1.5D, 0.050D, 0.994D, 9.0F, 22, 2.5F, 3.2F, false);
        }
        if (munition.is(Items.FIRE_CHARGE)) {
            return new MunitionCanon(1.9D, 0.035D, 0.997D, 7.0F, 8, 1.0F, 1.6F, false);
        }

        // A null state means the item has no block form, which also ends at the light ball.
        BlockState pose = etatPose(munition);
        if (pose == null) {
            return BOULET_LEGER;
        }
        if (pose.is(Blocks.TNT)) {
            return new MunitionCanon(1.4D, 0.052D, 0.994D, 10.0F, 26, 3.0F, 3.8F, false);
        }
        return depuisLeBloc(pose);
    }

    /** Un bloc devient un projectile lisible : lourd veut dire lourd. */
    private static MunitionCanon depuisLeBloc(BlockState pose) {
        Block bloc = pose.getBlock();
        // Blocks that fall, or that carry the sand tag, all share one settling profile whatever
        // their hardness.
        boolean coulant = bloc instanceof FallingBlock || pose.is(BlockTags.SAND);
        // `BlockState#getDestroySpeed` renvoie une dureté négative pour les blocs
        // incassables (bedrock...), on la borne donc à zéro.
        float durete = Math.max(0.0F, pose.getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));

        if (coulant) {
            // Sable et graviers volent, abîment peu la coque, ne creusent pas.
            return new MunitionCanon(1.55D, 0.055D, 0.993D, 8.0F, 2, 0.0F, 0.0F, true);
        }

        // On borne l'influence de la dureté.
        double force = Mth.clamp(durete / 5.0D, 0.0D, 1.6D);
        // Speed and gravity cap force at 1, while damage and terrain radius use the full force up
        // to 1.6 and so extrapolate past their end values. At hardness 1.5, force is 0.3, giving
        // speed 1.63, gravity 0.0454, entity damage 8.6, hull damage ceil(10) = 10 and a radius of
        // 1.08. At hardness 50, force clamps to 1.6, giving speed 1.35, gravity 0.058, entity
        // damage 24.2, hull damage 36 and a radius of 3.16.
        double vitesse = Mth.lerp(Math.min(force, 1.0D), 1.75D, 1.35D);
        double gravite = Mth.lerp(Math.min(force, 1.0D), 0.040D, 0.058D);
        float degatsEntite = (float) Mth.lerp(force, 5.0D, 17.0D);
        int degatsCoque = Mth.ceil(Mth.lerp(force, 4.0D, 24.0D));

        // Blocks with hardness below 1, including unbreakable ones clamped to 0, never dig
        // terrain.
        float rayonTerrain = (float) (durete >= 1.0F ? Mth.lerp(force, 0.6D, 2.2D) : 0.0D);
        return new MunitionCanon(
                vitesse,
                gravite,
                0.994D,
                degatsEntite,
                degatsCoque,
                rayonTerrain,
                0.0F,
                false);
    }

    @Nullable
    public static BlockState etatPose(ItemStack munition) {
        // Uses the block's default state, so item data on the stack does not change the profile.
        return munition.getItem() instanceof BlockItem item
                ? item.getBlock().defaultBlockState()
                : null;
    }

    public boolean explose() {
        return explosion > 0.0F;
    }

    public boolean creuseLeTerrain() {
        return rayonTerrain > 0.0F;
    }
}
