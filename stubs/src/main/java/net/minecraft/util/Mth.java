// Stand-in (remplaçant) : net.minecraft.util.Mth de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.util;

/** Fonctions mathématiques (sinus par table). */
public class Mth {
	public static final float PI = (float) Math.PI;
	public static final float DEG_TO_RAD = (float) Math.PI / 180F;
	private static final float[] SIN = new float[65536];

	static {
		for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
	}

	public static float sin(float a) { return SIN[(int) (a * 10430.378F) & 65535]; }
	public static float cos(float a) { return SIN[(int) (a * 10430.378F + 16384.0F) & 65535]; }
	public static int floor(float v) { int i = (int) v; return v < i ? i - 1 : i; }
	public static int floor(double v) { int i = (int) v; return v < i ? i - 1 : i; }
	public static int ceil(float v) { int i = (int) v; return v > i ? i + 1 : i; }
	public static int ceil(double v) { int i = (int) v; return v > i ? i + 1 : i; }
	public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
	public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
	public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
	public static float lerp(float t, float a, float b) { return a + t * (b - a); }
	public static double lerp(double t, double a, double b) { return a + t * (b - a); }
	public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
	/**
	 * Plain Math.atan2 here, unlike Minecraft, which uses a table-based approximation, so results
	 * can differ slightly.
	 */
	public static double atan2(double y, double x) { return Math.atan2(y, x); }

	/** Angle ramené dans [-180, 180). */
	public static float wrapDegrees(float a) {
		float f = a % 360.0F;
		return f >= 180.0F ? f - 360.0F : f < -180.0F ? f + 360.0F : f;
	}
}
