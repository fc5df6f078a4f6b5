// Stand-in (remplaçant) : net.minecraft.client.multiplayer.MultiPlayerGameMode de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Actions du joueur local : prédiction du client comme vanilla, puis le paquet, traité tout de suite par le serveur intégré. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * Unlike the real class, which sends packets over the connection, every action here needs the
     * integrated server's player and throws IllegalStateException without one.
     */
    private ServerPlayer serveur() {
        ServerPlayer joueur = minecraft.joueurServeur();
        if (joueur == null) throw new IllegalStateException("Aucun joueur connecté au serveur intégré");
        minecraft.synchroniserJoueur();
        return joueur;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult result) {
        ServerPlayer joueur = serveur();
        InteractionResult prediction = performUseItemOn(player, hand, result);
        joueur.gameMode.useItemOn(joueur, joueur.level(), joueur.getItemInHand(hand), hand, result);
        if (joueur.level() instanceof ServerLevel monde) {
            // Le serveur renvoie les deux blocs concernés (ClientboundBlockUpdatePacket).
            for (BlockPos pos : new BlockPos[] {result.getBlockPos(), result.getBlockPos().relative(result.getDirection())}) {
                minecraft.getSingleplayerServer().miroirBloc(monde, pos, monde.getBlockState(pos));
            }
        }
        minecraft.synchroniserJoueur();
        return prediction;
    }

    /**
     * Lacks the real spectator check, which returns SUCCESS before touching the block.
     */
    private InteractionResult performUseItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult result) {
        ItemStack stack = player.getItemInHand(hand);
        boolean mainsPleines = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && mainsPleines)) {
            BlockState state = minecraft.level.getBlockState(result.getBlockPos());
            ItemInteractionResult r = state.useItemOn(stack, minecraft.level, player, hand, result);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(minecraft.level, player, result);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        int nombre = stack.getCount();
        InteractionResult r = stack.useOn(new UseOnContext(player, hand, result));
        if (player.isCreative()) stack.setCount(nombre);
        return r;
    }

    /**
     * Lacks the real spectator check, which returns PASS.
     */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ServerPlayer joueur = serveur();
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult resultat = InteractionResult.PASS;
        if (!player.getCooldowns().isOnCooldown(stack.getItem())) {
            InteractionResultHolder<ItemStack> r = stack.use(minecraft.level, player, hand);
            if (r.getObject() != stack) player.setItemInHand(hand, r.getObject());
            resultat = r.getResult();
        }
        joueur.gameMode.useItem(joueur, joueur.level(), joueur.getItemInHand(hand), hand);
        minecraft.synchroniserJoueur();
        return resultat;
    }

    /**
     * Lacks the real spectator check, which returns PASS without calling interactOn.
     */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        ServerPlayer joueur = serveur();
        InteractionResult resultat = player.interactOn(target, hand);
        Entity cible = joueur.level().getEntity(target.getId());
        if (cible != null) joueur.interactOn(cible, hand);
        minecraft.synchroniserJoueur();
        return resultat;
    }

    /**
     * The real method only sends a packet, while here the click runs at once on the server
     * player's menu.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer joueur = serveur();
        AbstractContainerMenu menu = joueur.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(joueur) && menu.clickMenuButton(joueur, buttonId)) menu.broadcastChanges();
        minecraft.synchroniserJoueur();
    }
}
