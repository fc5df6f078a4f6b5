// Stand-in (remplaçant) : net.minecraft.client.player.LocalPlayer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Le joueur de ce client : son état recopie son ServerPlayer (ChunkMap), ses actions passent par MultiPlayerGameMode. */
public class LocalPlayer extends Player {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel clientLevel, GameProfile gameProfile) {
        super(clientLevel, BlockPos.ZERO, 0.0F, gameProfile);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isLocalPlayer() { return true; }
    /**
     * Read from the integrated server's player and false without one, while the real class uses
     * the connection's player info.
     */
    @Override
    public boolean isSpectator() { return minecraft.joueurServeur() != null && minecraft.joueurServeur().isSpectator(); }
    @Override
    public boolean isCreative() { return minecraft.joueurServeur() != null && minecraft.joueurServeur().isCreative(); }

    @Override
    public void displayClientMessage(Component chatComponent, boolean actionBar) {
        if (actionBar) minecraft.gui.setOverlayMessage(chatComponent, false);
        else minecraft.gui.getChat().addMessage(chatComponent);
    }

    /**
     * Closes the server menu directly, while the real method sends a packet.
     */
    @Override
    public void closeContainer() {
        int id = containerMenu.containerId;
        clientSideCloseContainer();
        ServerPlayer serveur = minecraft.joueurServeur();
        if (serveur != null && id != 0 && serveur.containerMenu.containerId == id) serveur.doCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
