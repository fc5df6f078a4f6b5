// Stand-in (remplaçant) : net.minecraft.client.gui.components.Button de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Un clic (ou onPress() depuis un test) appelle son action. */
public class Button extends AbstractWidget {
    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void onPress() { onPress.onPress(this); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int[] bornes = {0, 0, 150, 20};

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            bornes = new int[] {x, y, width, height};
            return this;
        }

        public Button build() { return new Button(bornes[0], bornes[1], bornes[2], bornes[3], message, onPress); }
    }
}
