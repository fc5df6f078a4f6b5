// Stand-in (remplaçant) : com.mojang.math.Axis de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
	Axis XP = a -> new Quaternionf().rotationX(a);
	Axis YP = a -> new Quaternionf().rotationY(a);
	Axis ZP = a -> new Quaternionf().rotationZ(a);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degres) { return rotation(degres * ((float) Math.PI / 180F)); }
}
