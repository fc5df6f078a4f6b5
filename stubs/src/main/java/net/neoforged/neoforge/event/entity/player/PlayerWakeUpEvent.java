// Stand-in (remplaçant) : net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    /**
     * Both flags are ignored here, while NeoForge keeps them for wakeImmediately() and
     * updateLevel().
     */
    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) { super(player); }
}
