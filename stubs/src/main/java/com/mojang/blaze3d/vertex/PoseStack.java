// Stand-in (remplaçant) : com.mojang.blaze3d.vertex.PoseStack de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> pile = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

	public void pushPose() { pile.addLast(new Pose(new Matrix4f(last().pose))); }
	public void popPose() { pile.removeLast(); }
	public Pose last() { return pile.getLast(); }
	public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
	public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
	public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }
	public void mulPose(Quaternionf q) { last().pose.rotate(q); }

	/**
	 * Vanilla's Pose also carries a normal matrix; this one holds only the position matrix.
	 */
	public static final class Pose {
		final Matrix4f pose;

		Pose(Matrix4f pose) { this.pose = pose; }
		public Matrix4f pose() { return pose; }
	}
}
