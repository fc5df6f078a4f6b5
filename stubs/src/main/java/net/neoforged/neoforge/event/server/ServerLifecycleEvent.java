// Stand-in (remplaçant) : net.neoforged.neoforge.event.server.ServerLifecycleEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {
    /**
     * The server is dropped here, while NeoForge stores it for getServer().
     */
    protected ServerLifecycleEvent(MinecraftServer server) {}
}
