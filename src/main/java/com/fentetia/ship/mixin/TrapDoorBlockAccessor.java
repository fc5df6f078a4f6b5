/*
 * A mixin invoker that calls `TrapDoorBlock.getType`, returning the `BlockSetType` that holds a
 * trapdoor's material and sounds.
 */
package com.fentetia.ship.mixin;

import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * La matière d'une trappe.
 */
@Mixin(TrapDoorBlock.class)
public interface TrapDoorBlockAccessor {

    @Invoker("getType")
    BlockSetType fentetia_ship$matiere();
}
