// Stand-in (remplaçant) : net.minecraft.core.Direction de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import java.util.*;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

/** Les six directions, indices vanilla. */
public enum Direction implements StringRepresentable {
	DOWN(1, Axis.Y, 0, -1, 0), UP(0, Axis.Y, 0, 1, 0), NORTH(3, Axis.Z, 0, 0, -1),
	SOUTH(2, Axis.Z, 0, 0, 1), WEST(5, Axis.X, -1, 0, 0), EAST(4, Axis.X, 1, 0, 0);

	public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = ByteBufCodecs.idMapper(Direction::from3DDataValue, Direction::get3DDataValue);
	private final int opposite;
	private final Axis axis;
	private final Vec3i normal;

	Direction(int opposite, Axis axis, int x, int y, int z) {
		this.opposite = opposite;
		this.axis = axis;
		this.normal = new Vec3i(x, y, z);
	}

	public int get3DDataValue() { return ordinal(); }
	public static Direction from3DDataValue(int i) { return values()[Math.abs(i % 6)]; }
	public static Direction from2DDataValue(int i) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.abs(i % 4)]; }
	/** Direction horizontale d'un lacet en degrés (0 = sud). */
	public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }
	public Direction getOpposite() { return values()[opposite]; }
	public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
	public int getStepX() { return normal.getX(); }
	public int getStepY() { return normal.getY(); }
	public int getStepZ() { return normal.getZ(); }
	public Vec3i getNormal() { return normal; }
	public Axis getAxis() { return axis; }
	public String getName() { return name().toLowerCase(Locale.ROOT); }
	@Override public String getSerializedName() { return getName(); }

	/** Sens horaire vu d'en haut ; interdit pour les verticales. */
	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public static Direction getNearest(double x, double y, double z) {
		Direction meilleure = NORTH;
		float max = Float.MIN_VALUE;
		for (Direction d : values()) {
			float f = (float) (x * d.getStepX() + y * d.getStepY() + z * d.getStepZ());
			if (f > max) { max = f; meilleure = d; }
		}
		return meilleure;
	}

	public enum Axis implements StringRepresentable {
		X, Y, Z;

		public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
		public boolean isHorizontal() { return this != Y; }
		@Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST);

		private final Direction[] faces;

		Plane(Direction... faces) { this.faces = faces; }
		@Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
	}
}
