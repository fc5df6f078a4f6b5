/*
 * A repair hammer built on a tool tier taken from its `MarteauVariant`. The constructor hands that
 * tier to `TieredItem` together with properties whose durability equals the tier's use count. Of
 * the variants, only `NETHERITE` is made fire resistant. The tooltip adds the same three fixed
 * grey lines whatever the variant.
 */
package com.fentetia.ship.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TooltipFlag;

/**
 * Le marteau de réparation : un outil à rang dont la durabilité suit celle de sa matière
 * (cf. {@link MarteauVariant}).
 *
 * @see MarteauVariant
 */
public class MarteauReparationItem extends TieredItem {

    private final MarteauVariant variant;

    public MarteauReparationItem(MarteauVariant variant) {
        // The properties come from a static helper because an instance method cannot run before
        // `super(...)` returns.
        super(variant.materiau(), proprietes(variant));
        this.variant = variant;
    }

    private static Properties proprietes(MarteauVariant variant) {
        // Durability is copied from the tier, so a hammer wears out after as many uses as a
        // vanilla tool of the same material.
        Properties proprietes = new Properties().durability(variant.materiau().getUses());
        // Le marteau netherite résiste aux flammes.
        return variant == MarteauVariant.NETHERITE ? proprietes.fireResistant() : proprietes;
    }

    public MarteauVariant variant() {
        return variant;
    }

    @Override
    public void appendHoverText(ItemStack pile, TooltipContext contexte, List<Component> lignes,
                                TooltipFlag drapeau) {
        lignes.add(Component.translatable("item.fentetia_ship.marteau.usage").withStyle(ChatFormatting.GRAY));
        lignes.add(Component.translatable("item.fentetia_ship.marteau.matiere").withStyle(ChatFormatting.GRAY));
        lignes.add(Component.translatable("item.fentetia_ship.marteau.apercu").withStyle(ChatFormatting.GRAY));
    }
}
