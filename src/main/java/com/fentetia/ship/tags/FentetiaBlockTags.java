package com.fentetia.ship.tags;

/**
 * Tags de blocs globaux.
 *
 * Le contenu du tag est chargé depuis les données ; c'est un marqueur sémantique, rien de plus.
 */
public final class FentetiaBlockTags {

    /** Blocs exclus du navire. */
    public static final net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> NAVIRE_EXCLU =
            net.minecraft.tags.TagKey.create(
                    net.minecraft.core.registries.Registries.BLOCK,
                    com.fentetia.ship.ModMain.id("navire_exclu"));

    /**
     * Only constants live here; the class is never instantiated.
     */
    private FentetiaBlockTags() {}

}
