// Stand-in (remplaçant) : net.minecraft.world.level.block.Mirror de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
public enum Mirror {
	LEFT_RIGHT, FRONT_BACK;
	public Rotation getRotation(Direction d) {
		Direction.Axis a = d.getAxis();
		return (this != LEFT_RIGHT || a != Direction.Axis.Z) && (this != FRONT_BACK || a != Direction.Axis.X) ? Rotation.NONE : Rotation.CLOCKWISE_180;
	}
}
