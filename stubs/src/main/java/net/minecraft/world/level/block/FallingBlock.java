// Stand-in (remplaçant) : net.minecraft.world.level.block.FallingBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;
/** Bloc soumis à la gravité dans le jeu ; la chute n'est pas simulée ici. */
public abstract class FallingBlock extends Block {
	protected FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
}
