// Stand-in (remplaçant) : net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Paquet de mise à jour d'une entité de bloc ; l'hôte recopie les données directement (IntegratedServer.miroirBloc), il n'en lit aucune. */
public final class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
	private ClientboundBlockEntityDataPacket() {}

	public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return new ClientboundBlockEntityDataPacket(); }
}
