// Stand-in (remplaçant) : net.minecraft.world.entity.monster.Zombie de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Un mob ordinaire, pour les apparitions (EntityType.spawn). */
public class Zombie extends Monster {
	public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
}
