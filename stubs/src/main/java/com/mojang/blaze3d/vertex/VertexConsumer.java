// Stand-in (remplaçant) : com.mojang.blaze3d.vertex.VertexConsumer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int r, int g, int b, int a);

	VertexConsumer setUv2(int u, int v);

	default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) {
		Vector3f v = m.transformPosition(x, y, z, new Vector3f());
		return addVertex(v.x(), v.y(), v.z());
	}

	default VertexConsumer setColor(float r, float g, float b, float a) {
		return setColor((int) (r * 255F), (int) (g * 255F), (int) (b * 255F), (int) (a * 255F));
	}

	default VertexConsumer setLight(int lumiere) { return setUv2(lumiere & 65535, lumiere >> 16 & 65535); }
}
