/*
 * An item that holds the mooring-line kind (`Filin`) passed to its constructor and adds two grey
 * tooltip lines. The usage line is parameterised by `AmarresNavire.LONGUEUR_MAX`. The strength
 * line's key is built from this item's own description id.
 */
package com.fentetia.ship.item;

import com.fentetia.ship.navire.AmarreNavire;
import com.fentetia.ship.navire.AmarresNavire;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Un filin d'amarrage. L'info-bulle rappelle son usage, sa portée et sa résistance.
 */
public class AmarreItem extends Item {

    private final AmarreNavire.Filin filin;

    public AmarreItem(AmarreNavire.Filin filin, Properties proprietes) {
        super(proprietes);
        this.filin = filin;
    }

    public AmarreNavire.Filin filin() {
        return filin;
    }

    @Override
    public void appendHoverText(ItemStack pile, TooltipContext contexte, List<Component> lignes, TooltipFlag drapeau) {
        // The `(int)` cast drops any fractional part of the maximum length before it is inserted
        // into the translated text.
        lignes.add(Component.translatable("item.fentetia_ship.amarre.usage", (int) AmarresNavire.LONGUEUR_MAX)
                .withStyle(ChatFormatting.GRAY));
        // The key is derived per item, so every registered line item needs its own `.resistance`
        // translation entry.
        lignes.add(Component.translatable(getDescriptionId() + ".resistance").withStyle(ChatFormatting.GRAY));
    }
}
