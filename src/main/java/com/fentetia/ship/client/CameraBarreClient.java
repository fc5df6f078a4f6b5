package com.fentetia.ship.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.fentetia.ship.navire.NavireEntity;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Caméra reculée du barreur.
 *
 * <p>On bascule la vue comme la touche F5 : c'est la vanille qui oriente la caméra,
 * on ne touche qu'à la distance, en douceur, via
 * {@code CalculateDetachedCameraDistanceEvent}. La molette règle cette distance.</p>
 */
@EventBusSubscriber(modid = "fentetia_ship", value = Dist.CLIENT)
public final class CameraBarreClient {

    public static final String TOUCHE = "key.fentetia_ship.camera_barre";

    /** Bornes de la distance réglable à la molette. */
    private static final float DISTANCE_MIN = 3F;

    private static final float DISTANCE_MAX = 64F;

    /** Distance du F5 vanille : point de départ du recul à l'activation. */
    private static final float DISTANCE_VANILLA = 4F;

    /** Distance visée au départ. */
    private static final float DISTANCE_DEFAUT = 12F;

    /** Facteur appliqué à chaque cran de molette. */
    private static final double PAS_MOLETTE = 0.85D;

    /** Vitesse du suivi de la distance, par seconde. */
    private static final double SUIVI = 8D;

    private static KeyMapping touche;
    private static boolean active;
    private static CameraType vueAvant = CameraType.FIRST_PERSON;
    /**
     * Not reset by basculer, so the chosen distance carries over to the next activation.
     */
    private static float distanceVoulue = DISTANCE_DEFAUT;
    private static float distanceVue = DISTANCE_VANILLA;

    /** Horodatage de la dernière image, pour lisser selon le temps réel. */
    private static long derniereImage;

    private CameraBarreClient() {}

    /** Enregistre la touche de la caméra du barreur. */
    public static void enregistrerTouche(RegisterKeyMappingsEvent event) {
        // C by default. Players can rebind it under the misc category.
        touche = new KeyMapping(TOUCHE, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, "key.categories.misc");
        event.register(touche);
    }

    @SubscribeEvent
    public static void apresTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean pilote = aLaBarre(minecraft.player);

        // On vide toujours la file de la touche : sinon elle rejoue ses appuis en attente
        // dès qu'on reprend la barre.
        while (touche != null && touche.consumeClick()) {
            if (minecraft.screen == null && pilote) {
                basculer(minecraft);
            }
        }

        if (!active) return;

        // Leaving the helm restores the earlier view.
        if (!pilote) {
            quitter(minecraft, true);
        } else if (minecraft.options.getCameraType().isFirstPerson()) {
            // Le joueur est revenu en première personne de lui-même : on lâche sans toucher à la vue.
            quitter(minecraft, false);
        }
    }

    @SubscribeEvent
    public static void distance(CalculateDetachedCameraDistanceEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Acts only on the local player's own camera, and only while that player steers.
        if (!active || event.getCamera().getEntity() != minecraft.player || !aLaBarre(minecraft.player)) {
            return;
        }

        long maintenant = Util.getNanos();
        // Temps réel entre deux images, borné pour éviter un saut brutal après une pause.
        double ecoule = derniereImage == 0L ? 0 : Math.min(0.25D, (maintenant - derniereImage) / 1e9D);
        derniereImage = maintenant;

        double pas = 1D - Math.exp(-ecoule * SUIVI);
        distanceVue += (float) ((distanceVoulue - distanceVue) * pas);
        event.setDistance(distanceVue);
    }

    @SubscribeEvent
    public static void molette(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!active || minecraft.screen != null || !aLaBarre(minecraft.player)) return;
        // A zero delta is ignored, so no message is shown for it.
        if (event.getScrollDeltaY() == 0D) return;

        double facteur = Math.pow(PAS_MOLETTE, event.getScrollDeltaY());
        distanceVoulue = (float) Mth.clamp(distanceVoulue * facteur, DISTANCE_MIN, DISTANCE_MAX);
        // Cancelled so that vanilla does not also scroll the hotbar.
        event.setCanceled(true);
        minecraft.player.displayClientMessage(
                Component.translatable("navire.fentetia_ship.camera.distance", Math.round(distanceVoulue)), true);
    }

    /**
     * At the helm means riding a NavireEntity as its controlling passenger.
     */
    private static boolean aLaBarre(LocalPlayer joueur) {
        return joueur != null
                && joueur.getVehicle() instanceof NavireEntity navire
                && navire.getControllingPassenger() == joueur;
    }

    private static void basculer(Minecraft minecraft) {
        if (active) {
            quitter(minecraft, true);
            return;
        }
        active = true;
        // This view is restored on exit. An existing third-person view is kept as it is.
        vueAvant = minecraft.options.getCameraType();
        if (vueAvant.isFirstPerson()) {
            changerDeVue(minecraft, CameraType.THIRD_PERSON_BACK);
        }
        // Starts at the vanilla distance so the camera eases out to the target distance.
        distanceVue = DISTANCE_VANILLA;
        // Forgets the timestamp of any earlier activation.
        derniereImage = 0L;
        minecraft.player.displayClientMessage(
                Component.translatable("navire.fentetia_ship.camera.active", touche.getTranslatedKeyMessage()), true);
    }

    private static void quitter(Minecraft minecraft, boolean rendreLaVue) {
        // With rendreLaVue false, neither the view nor a message is changed.
        active = false;
        // On ne rend la vue d'avant qu'à la demande, et seulement si elle a changé.
        if (rendreLaVue && minecraft.options.getCameraType() != vueAvant) {
            changerDeVue(minecraft, vueAvant);
        }
        if (minecraft.player != null && rendreLaVue) {
            minecraft.player.displayClientMessage(Component.translatable("navire.fentetia_ship.camera.normale"), true);
        }
    }

    /**
     * Change de vue comme la touche F5 : en plus de
     * {@link net.minecraft.client.Options#setCameraType}, on met à jour l'effet de rendu
     * lié à la première personne et on demande un rafraîchissement du rendu du monde.
     */
    private static void changerDeVue(Minecraft minecraft, CameraType vue) {
        boolean premiereAvant = minecraft.options.getCameraType().isFirstPerson();
        minecraft.options.setCameraType(vue);
        // Without a level, only the option changes.
        if (minecraft.level == null) return;

        if (premiereAvant != vue.isFirstPerson()) {
            // The post effect follows the camera entity only in first person.
            minecraft.gameRenderer.checkEntityPostEffect(vue.isFirstPerson() ? minecraft.getCameraEntity() : null);
        }
        minecraft.levelRenderer.needsUpdate();
    }
}
