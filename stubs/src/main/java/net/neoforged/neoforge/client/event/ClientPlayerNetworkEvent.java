// Stand-in (remplaçant) : net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Le client entre dans une partie ou la quitte. */
public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {}
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
