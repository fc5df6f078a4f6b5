// Stand-in (remplaçant) : net.minecraft.world.item.TieredItem de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

public class TieredItem extends Item {
	private final Tier tier;
	public TieredItem(Tier tier, Item.Properties properties) { super(properties.durability(tier.getUses())); this.tier = tier; }
	@Override
	public int getEnchantmentValue() { return tier.getEnchantmentValue(); }
}
