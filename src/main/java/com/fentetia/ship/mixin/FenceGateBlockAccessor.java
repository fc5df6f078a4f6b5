/*
 * A mixin accessor that reads the open and close sound fields of `FenceGateBlock`, so code outside
 * the block can play the gate's own sounds.
 */
package com.fentetia.ship.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.FenceGateBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Les sons d'ouverture et de fermeture d'un portillon.
 */
@Mixin(FenceGateBlock.class)
public interface FenceGateBlockAccessor {

    @Accessor("openSound")
    SoundEvent fentetia_ship$sonOuverture();

    @Accessor("closeSound")
    SoundEvent fentetia_ship$sonFermeture();
}
