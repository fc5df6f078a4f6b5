package com.fentetia.ship.client;

import com.fentetia.ship.navire.NavireMenu;
import com.fentetia.ship.network.payload.DemonterNavirePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * L'écran de la soute : une page de la soute sur le fond du coffre vanille, des flèches pour
 * tourner les pages et un bouton pour démonter le navire.
 */
public class NavireScreen extends AbstractContainerScreen<NavireMenu> {

    private static final ResourceLocation FOND = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public NavireScreen(NavireMenu menu, Inventory inventaire, Component titre) {
        super(menu, inventaire, titre);
        imageHeight = 114 + menu.rangees() * 18;
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        if (menu.pages() > 1) {
            addRenderableWidget(Button.builder(Component.literal("<"), bouton -> tourner(-1))
                    .bounds(leftPos + imageWidth - 46, topPos + 3, 12, 12).build());
            addRenderableWidget(Button.builder(Component.literal(">"), bouton -> tourner(1))
                    .bounds(leftPos + imageWidth - 18, topPos + 3, 12, 12).build());
        }
        addRenderableWidget(Button.builder(Component.translatable("navire.fentetia_ship.soute.demonter"), bouton -> demonter())
                .bounds(leftPos, topPos - 22, imageWidth, 20).build());
    }

    /**
     * Le numéro de page vit dans le menu : le bouton de menu le change ici et chez le
     * serveur, qui n'accepte que les pages existantes.
     */
    private void tourner(int sens) {
        int page = menu.page() + sens;
        if (menu.clickMenuButton(minecraft.player, page)) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, page);
        }
    }

    /** Le serveur vérifie la portée et décide ; l'écran se ferme. */
    private void demonter() {
        PacketDistributor.sendToServer(new DemonterNavirePayload(menu.entityId()));
        onClose();
    }

    @Override
    public void render(GuiGraphics graphismes, int sourisX, int sourisY, float partialTick) {
        super.render(graphismes, sourisX, sourisY, partialTick);
        renderTooltip(graphismes, sourisX, sourisY);
    }

    @Override
    protected void renderBg(GuiGraphics graphismes, float partialTick, int sourisX, int sourisY) {
        int hautSoute = menu.rangees() * 18 + 17;
        graphismes.blit(FOND, leftPos, topPos, 0, 0, imageWidth, hautSoute);
        graphismes.blit(FOND, leftPos, topPos + hautSoute, 0, 126, imageWidth, 96);
    }

    @Override
    protected void renderLabels(GuiGraphics graphismes, int sourisX, int sourisY) {
        super.renderLabels(graphismes, sourisX, sourisY);
        if (menu.pages() > 1) {
            graphismes.drawString(font, Component.translatable("navire.fentetia_ship.soute.page", menu.page() + 1, menu.pages()),
                    imageWidth - 96, 6, 0x404040, false);
        }
    }
}
