// Stand-in (remplaçant) : net.minecraft.server.MinecraftServer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server;

import java.util.*;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

public abstract class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registries;
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;
    private boolean running = true;

    protected MinecraftServer(RegistryAccess.Frozen registries) { this.registries = registries; }

    /**
     * Only the overworld is made here. Vanilla also creates the nether, the end and any other
     * configured dimension.
     */
    public void createLevels() { ajouterMonde(Level.OVERWORLD); }
    public ServerLevel ajouterMonde(ResourceKey<Level> dimension) { return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d)); }
    public RegistryAccess.Frozen registryAccess() { return registries; }
    public final ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    @Nullable
    public final ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public final Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    public int getTickCount() { return tickCount; }
    public boolean isRunning() { return running; }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        ++tickCount;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        for (ServerLevel monde : levels.values().toArray(new ServerLevel[0])) monde.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    /**
     * Posts only ServerStoppedEvent and saves nothing. NeoForge posts ServerStoppingEvent first,
     * and vanilla saves players and levels before closing them.
     */
    public void stopServer() {
        if (!running) return;
        playerList.removeAll();
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
