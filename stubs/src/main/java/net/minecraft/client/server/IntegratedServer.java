// Stand-in (remplaçant) : net.minecraft.client.server.IntegratedServer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.server;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Serveur intégré du client ; il porte aussi les liaisons vers le client de ce processus (blocs, menus). */
public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;
    private final Map<ResourceKey<Level>, ClientLevel> clients = new HashMap<>();

    public IntegratedServer(Minecraft minecraft, RegistryAccess.Frozen registries) {
        super(registries);
        this.minecraft = minecraft;
    }


    /** Paquet de réapparition : le client passe au ClientLevel de la dimension (gardé d'une visite à l'autre, faute d'envoi des tronçons). */
    public void reapparaitreClient(ServerLevel nouveau) {
        if (minecraft.level == null || minecraft.level.dimension() == nouveau.dimension()) return;
        clients.put(minecraft.level.dimension(), minecraft.level);
        minecraft.level = clients.computeIfAbsent(nouveau.dimension(), d -> new ClientLevel(d, registryAccess()));
    }

    /** Même état dans le monde du client (sans voisins), données de l'entité de bloc comprises. */
    public void miroirBloc(ServerLevel source, BlockPos pos, BlockState state) {
        ClientLevel client = minecraft.level;
        if (client == null || source == null || client.dimension() != source.dimension()) return;
        client.setBlock(pos, state, 18);
        BlockEntity serveur = source.getBlockEntity(pos);
        BlockEntity copie = serveur == null ? null : client.getBlockEntity(pos);
        if (copie != null) copie.loadWithComponents(serveur.saveWithoutMetadata(registryAccess()), registryAccess());
    }

    /** Paquet d'ouverture : menu du client (données de NeoForge) et l'écran enregistré. */
    public static void ouvrirMenuClient(int containerId, MenuType<?> type, Component title, @Nullable RegistryFriendlyByteBuf extra) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        AbstractContainerMenu menu = type.create(containerId, mc.player.getInventory(), extra);
        mc.player.containerMenu = menu;
        mc.setScreen(MenuScreens.creer(type, menu, mc.player.getInventory(), title));
    }

    public static void fermerMenuClient(int containerId) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.containerMenu.containerId == containerId) mc.player.clientSideCloseContainer();
    }
}
