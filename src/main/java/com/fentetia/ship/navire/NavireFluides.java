package com.fentetia.ship.navire;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * Le nuage, fluide qui porte un navire en plus de l'eau.
 *
 * <p>Il est cherché dans les registres sous ses deux identifiants possibles ;
 * s'il n'est enregistré sous aucun, rien ne le reconnaît.
 */
public final class NavireFluides {

    /**
     * The first registered id wins for blocNuage.
     */
    private static final ResourceLocation[] NUAGE = {
        ResourceLocation.fromNamespaceAndPath("fentetia", "nuage"),
        ResourceLocation.fromNamespaceAndPath("fentetia_ship", "nuage")
    };

    private NavireFluides() {
    }

    /**
     * This returns false when neither id is registered. The registries are queried on every call.
     */
    public static boolean estNuage(FluidState fluide) {
        for (ResourceLocation id : NUAGE) {
            Optional<Fluid> nuage = BuiltInRegistries.FLUID.getOptional(id);
            if (nuage.isPresent() && fluide.is(nuage.get())) {
                return true;
            }
        }
        return false;
    }

    /** Le bloc du nuage, ou {@code null} s'il n'est pas enregistré. */
    @Nullable
    public static BlockState blocNuage() {
        for (ResourceLocation id : NUAGE) {
            Optional<Block> bloc = BuiltInRegistries.BLOCK.getOptional(id);
            if (bloc.isPresent()) {
                return bloc.get().defaultBlockState();
            }
        }
        return null;
    }
}
