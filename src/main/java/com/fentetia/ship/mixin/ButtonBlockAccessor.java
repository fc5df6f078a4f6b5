package com.fentetia.ship.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.ButtonBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Deux propriétés d'un bouton : la durée de son appui et son son.
 */
@Mixin(ButtonBlock.class)
public interface ButtonBlockAccessor {

    /**
     * Reads the button's non-public ticksToStayPressed field.
     */
    @Accessor("ticksToStayPressed")
    int fentetia_ship$course();

    /**
     * Calls the non-public getSound; the flag selects the pressed or released sound.
     */
    @Invoker("getSound")
    SoundEvent fentetia_ship$son(boolean presse);
}
