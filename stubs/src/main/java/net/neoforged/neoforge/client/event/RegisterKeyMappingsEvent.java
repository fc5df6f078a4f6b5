// Stand-in (remplaçant) : net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;

import net.minecraft.client.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    public void register(KeyMapping key) {
        KeyMapping[] touches = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        touches[touches.length - 1] = key;
        options.keyMappings = touches;
    }
}
