// Stand-in (remplaçant) : net.minecraft.world.item.ItemCooldowns de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
	private final Map<Item, Integer> fins = new HashMap<>();
	private int tickCount;
	public boolean isOnCooldown(Item item) { return fins.getOrDefault(item, 0) > tickCount; }
	public void tick() { tickCount++; fins.values().removeIf(fin -> fin <= tickCount); }
	public void addCooldown(Item item, int ticks) { fins.put(item, tickCount + ticks); }
}
