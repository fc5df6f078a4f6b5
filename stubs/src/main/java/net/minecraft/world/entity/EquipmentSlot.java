// Stand-in (remplaçant) : net.minecraft.world.entity.EquipmentSlot de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND(Type.HAND, 0), OFFHAND(Type.HAND, 1);
	private final Type type;
	private final int index;
	EquipmentSlot(Type type, int index) { this.type = type; this.index = index; }
	public Type getType() { return type; }
	public int getIndex() { return index; }
	public enum Type { HAND, HUMANOID_ARMOR }
}
