// Stand-in (remplaçant) : net.minecraft.world.item.enchantment.EnchantmentHelper de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item.enchantment;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.util.*;
import net.minecraft.world.item.*;

/** Tirages de la table d'enchantement, algorithmes vanilla. */
public class EnchantmentHelper {
	public static int getEnchantmentCost(RandomSource random, int slot, int power, ItemStack stack) {
		if (stack.getEnchantmentValue() <= 0) return 0;
		power = Math.min(power, 15);
		int j = random.nextInt(8) + 1 + (power >> 1) + random.nextInt(power + 1);
		return slot == 0 ? Math.max(j / 3, 1) : slot == 1 ? j * 2 / 3 + 1 : Math.max(j, power * 2);
	}

	public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> possible) {
		List<EnchantmentInstance> list = new ArrayList<>();
		int valeur = stack.getEnchantmentValue();
		if (valeur <= 0) return list;
		level += 1 + random.nextInt(valeur / 4 + 1) + random.nextInt(valeur / 4 + 1);
		float f = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
		int niveau = Mth.clamp(Math.round(level + level * f), 1, Integer.MAX_VALUE);
		boolean livre = stack.is(Items.BOOK);
		List<EnchantmentInstance> dispo = new ArrayList<>();
		possible.filter(h -> livre || h.value().isPrimaryItem(stack)).forEach(h -> {
			for (int j = h.value().getMaxLevel(); j >= 1; j--) {
				if (niveau >= h.value().getMinCost(j) && niveau <= h.value().getMaxCost(j)) {
					dispo.add(new EnchantmentInstance(h, j));
					break;
				}
			}
		});
		level = niveau;
		if (dispo.isEmpty()) return list;
		tirer(random, dispo, list);
		while (random.nextInt(50) <= level) {
			EnchantmentInstance dernier = list.get(list.size() - 1);
			// Only the enchantment just drawn is removed; vanilla also drops every choice
			// incompatible with it through exclusive sets, which this stub's data does not have.
			dispo.removeIf(e -> e.enchantment.equals(dernier.enchantment));
			if (dispo.isEmpty()) break;
			tirer(random, dispo, list);
			level /= 2;
		}
		return list;
	}

	private static void tirer(RandomSource random, List<EnchantmentInstance> dispo, List<EnchantmentInstance> out) {
		int total = dispo.stream().mapToInt(e -> e.enchantment.value().getWeight()).sum();
		int r = random.nextInt(total);
		for (EnchantmentInstance e : dispo) if ((r -= e.enchantment.value().getWeight()) < 0) { out.add(e); return; }
	}
}
