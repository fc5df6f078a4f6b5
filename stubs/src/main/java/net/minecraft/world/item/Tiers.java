// Stand-in (remplaçant) : net.minecraft.world.item.Tiers de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

public enum Tiers implements Tier {
	WOOD(59, 2.0F, 15), STONE(131, 4.0F, 5), IRON(250, 6.0F, 14), DIAMOND(1561, 8.0F, 10), GOLD(32, 12.0F, 22), NETHERITE(2031, 9.0F, 15);
	private final int uses, enchantmentValue;
	private final float speed;
	Tiers(int uses, float speed, int enchantmentValue) { this.uses = uses; this.speed = speed; this.enchantmentValue = enchantmentValue; }
	@Override
	public int getUses() { return uses; }
	@Override
	public float getSpeed() { return speed; }
	@Override
	public int getEnchantmentValue() { return enchantmentValue; }
}
