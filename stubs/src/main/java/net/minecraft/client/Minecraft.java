// Stand-in (remplaçant) : net.minecraft.client.Minecraft de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.Map;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.contents.KeybindResolver;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/** Le client : monde, joueur, écran, entrées ; tick() fait avancer le serveur intégré puis le client. */
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;
    @Nullable public HitResult hitResult;
    private final GameProfile gameProfile;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    @Nullable private Entity cameraEntity;
    @Nullable private IntegratedServer singleplayerServer;
    private String derniereEntree = "";

    public Minecraft(GameProfile gameProfile) {
        instance = this;
        this.gameProfile = gameProfile;
        KeybindResolver.setKeyResolver(KeyMapping::createNameSupplier);
    }

    public static Minecraft getInstance() { return instance; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Nullable
    public Entity getCameraEntity() { return cameraEntity; }
    public void setCameraEntity(@Nullable Entity entity) { cameraEntity = entity; }
    @Nullable
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public ModelManager getModelManager() { return modelManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public void demarrerServeur(IntegratedServer serveur, ClientLevel monde) {
        singleplayerServer = serveur;
        level = monde;
    }

    public void creerRendus(Map<EntityType<?>, EntityRendererProvider<?>> entites, Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blocs) {
        entityRenderDispatcher.creerRendus(entites, new EntityRendererProvider.Context(entityRenderDispatcher, itemRenderer, blockRenderer));
        blockEntityRenderDispatcher.creerRendus(blocs, new BlockEntityRendererProvider.Context());
    }

    public void setScreen(@Nullable Screen nouvel) {
        if (screen != null && nouvel != screen) screen.removed();
        screen = nouvel;
        if (nouvel == null) return;
        KeyMapping.releaseAll();
        // Screens always get a fixed 427 by 240 size here, whereas vanilla passes the window's
        // GUI-scaled width and height.
        nouvel.init(this, 427, 240);
    }

    /** Le ServerPlayer de ce client, s'il est connecté. */
    @Nullable
    public ServerPlayer joueurServeur() {
        return singleplayerServer == null ? null : singleplayerServer.getPlayerList().getPlayer(gameProfile.getId());
    }

    /** Nouveau ServerPlayer de ce client ; la sauvegarde laissée à sa déconnexion est relue. */
    public void connecter() {
        // A ServerPlayer is placed straight into the player list; vanilla logs the player in
        // through a connection.
        if (joueurServeur() != null) return;
        singleplayerServer.getPlayerList().placeNewPlayer(
                new ServerPlayer(singleplayerServer, singleplayerServer.overworld(), gameProfile, ClientInformation.createDefault()));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** LocalPlayer ← ServerPlayer : position, monture, inventaire, cases du menu. */
    public void synchroniserJoueur() {
        ServerPlayer joueur = joueurServeur();
        if (joueur != null && joueur.level() instanceof ServerLevel monde) monde.getChunkSource().chunkMap.synchroniserJoueurLocal(joueur);
    }

    /** Entrées, tick du serveur intégré, entités du client, ClientTickEvent.Post, puis une image (caméra). */
    public void tick() {
        ServerPlayer joueur = joueurServeur();
        if (screen == null && player != null && joueur != null) {
            while (options.keyInventory.consumeClick()) {
                // vanilla ouvre ici l'écran d'inventaire du joueur, qui n'a pas de remplaçant
            }
            while (options.keyUse.consumeClick()) startUseItem();
            envoyerEntrees(joueur);
        }
        // The integrated server is ticked here on the client thread, once per client tick, whereas
        // vanilla runs it on its own server thread.
        if (singleplayerServer != null && singleplayerServer.isRunning()) singleplayerServer.tickServer(() -> true);
        if (screen != null) screen.tick();
        gui.tick();
        if (level != null) {
            level.tick(() -> true);
            level.tickEntities();
            synchroniserJoueur();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // One frame is drawn per tick with a partial tick of 1; vanilla renders frames apart from
        // ticks, with the partial tick between 0 and 1.
        gameRenderer.render(1.0F);
    }

    /** Touche d'utilisation : InteractionKeyMappingTriggered puis, selon hitResult, l'entité, le bloc ou l'objet, main par main. */
    private void startUseItem() {
        // No use delay and no busy-hands check here, unlike vanilla, which waits 4 ticks between
        // uses and skips while the player's hands are busy.
        for (InteractionHand main : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, main)).isCanceled()) return;
            if (hitResult instanceof EntityHitResult e && gameMode.interact(player, e.getEntity(), main).consumesAction()) return;
            if (hitResult instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK
                    && gameMode.useItemOn(player, main, b).consumesAction()) return;
            if (gameMode.useItem(player, main).consumesAction()) return;
        }
    }

    /** Paquet d'entrée : déplacement, saut et accroupi, envoyés au serveur quand ils changent. */
    private void envoyerEntrees(ServerPlayer joueur) {
        float zza = (options.keyUp.isDown() ? 1F : 0F) - (options.keyDown.isDown() ? 1F : 0F);
        float xxa = (options.keyLeft.isDown() ? 1F : 0F) - (options.keyRight.isDown() ? 1F : 0F);
        boolean saut = options.keyJump.isDown(), accroupi = options.keyShift.isDown();
        String entree = xxa + "/" + zza + "/" + saut + "/" + accroupi;
        if (entree.equals(derniereEntree)) return;
        derniereEntree = entree;
        player.xxa = xxa;
        player.zza = zza;
        player.setShiftKeyDown(accroupi);
        joueur.setShiftKeyDown(accroupi);
        // Inputs go straight onto the ServerPlayer, which moves itself; vanilla moves the
        // LocalPlayer on the client and sends its position in packets.
        joueur.setPlayerInput(xxa, zza, saut, accroupi);
    }
}
