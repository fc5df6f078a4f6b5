// Stand-in (remplaçant) : net.minecraft.world.item.enchantment.EnchantmentInstance de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public class EnchantmentInstance {
	public final Holder<Enchantment> enchantment;
	public final int level;
	public EnchantmentInstance(Holder<Enchantment> enchantment, int level) { this.enchantment = enchantment; this.level = level; }
}
