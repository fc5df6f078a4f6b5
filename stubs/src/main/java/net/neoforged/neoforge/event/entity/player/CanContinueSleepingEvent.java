// Stand-in (remplaçant) : net.neoforged.neoforge.event.entity.player.CanContinueSleepingEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

import org.jetbrains.annotations.Nullable;

/** Chaque tick de sommeil ; par défaut on continue s'il n'y a pas de problème. */
public class CanContinueSleepingEvent extends LivingEvent {
    @Nullable private final Player.BedSleepingProblem problem;
    private boolean continueSleeping;

    public CanContinueSleepingEvent(LivingEntity sleeper, @Nullable Player.BedSleepingProblem problem) {
        super(sleeper);
        this.problem = problem;
        this.continueSleeping = problem == null;
    }

    @Nullable
    public Player.BedSleepingProblem getProblem() { return problem; }
    public boolean mayContinueSleeping() { return continueSleeping; }
    public void setContinueSleeping(boolean sleeping) { continueSleeping = sleeping; }
}
