// Stand-in (remplaçant) : net.neoforged.neoforge.common.CommonHooks de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.common;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** Crochets communs de NeoForge. */
public class CommonHooks {
    private CommonHooks() {}

    public static void onPlayerEnchantItem(Player player, ItemStack enchantedItem, List<EnchantmentInstance> enchantments) {}
}
