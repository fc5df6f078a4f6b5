// Stand-in (remplaçant) : net.minecraft.world.level.GameType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import java.util.*;
import net.minecraft.world.entity.player.*;
public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
	public String getName() { return name().toLowerCase(Locale.ROOT); }
	public boolean isCreative() { return this == CREATIVE; }
	public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
	public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
	public void updatePlayerAbilities(Abilities abilities) {
		abilities.mayfly = this == CREATIVE || this == SPECTATOR;
		abilities.instabuild = this == CREATIVE;
		abilities.invulnerable = abilities.mayfly;
		if (this != CREATIVE) abilities.flying = this == SPECTATOR;
		abilities.mayBuild = !isBlockPlacingRestricted();
	}
}
