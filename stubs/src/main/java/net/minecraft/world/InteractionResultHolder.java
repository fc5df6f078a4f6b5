// Stand-in (remplaçant) : net.minecraft.world.InteractionResultHolder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world;

public class InteractionResultHolder<T> {
	private final InteractionResult result;
	private final T object;
	public InteractionResultHolder(InteractionResult result, T object) { this.result = result; this.object = object; }
	public InteractionResult getResult() { return result; }
	public T getObject() { return object; }
	public static <T> InteractionResultHolder<T> pass(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }
}
