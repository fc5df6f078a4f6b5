// Stand-in (remplaçant) : net.neoforged.neoforge.event.EventHooks de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.event;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.*;

import org.jetbrains.annotations.Nullable;

/** Crochets de NeoForge ; ceux dont l'événement n'a pas d'écouteur dans le mod rendent la valeur vanilla. */
public class EventHooks {
    /**
     * Returns the level unchanged without posting EnchantmentLevelSetEvent, unlike NeoForge, which
     * returns the level its listeners set.
     */
    public static int onEnchantmentLevelSet(Level level, BlockPos pos, int enchantRow, int power, ItemStack itemStack, int enchantmentLevel) {
        return enchantmentLevel;
    }

    /** Vrai si l'impact est annulé. */
    public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
        return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, ray)).isCanceled();
    }

    /**
     * Posts no PotionBrewEvent, so brewing is never cancelled here, unlike NeoForge, where a
     * cancelled Pre event stops it.
     */
    public static boolean onPotionAttemptBrew(NonNullList<ItemStack> stacks) { return false; }
    public static void onPotionBrewed(NonNullList<ItemStack> brewingItemStacks) {}

    public static boolean canEntityContinueSleeping(LivingEntity sleeper, @Nullable Player.BedSleepingProblem problem) {
        return NeoForge.EVENT_BUS.post(new CanContinueSleepingEvent(sleeper, problem)).mayContinueSleeping();
    }

    public static void onPlayerWakeup(Player player, boolean wakeImmediately, boolean updateLevel) {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, wakeImmediately, updateLevel));
    }

    public static void onCreativeModeTabBuildContents(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey,
            CreativeModeTab.DisplayItemsGenerator originalGenerator, CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output output) {
        List<ItemStack> entrees = new ArrayList<>();
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tabKey, entrees);
        originalGenerator.accept(params, event);
        ModLoader.postEvent(event);
        for (ItemStack stack : entrees) output.accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
    }
}
