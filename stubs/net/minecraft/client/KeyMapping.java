// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/** A key binding: a GLFW key code, a click queue and a held state that the host feeds. */
public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final Category category;
    private int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.defaultKey = key;
        this.key = key;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(keyName(key));
    }

    public String getName() {
        return name;
    }

    public int getDefaultKey() {
        return defaultKey;
    }

    public Category getCategory() {
        return category;
    }

    /** Host: the player rebinds the key. */
    public void setKey(int key) {
        this.key = key;
    }

    /** Host: one press of the key. */
    public void click() {
        clickCount++;
    }

    /** Host: the key is held or released. */
    public void setDown(boolean down) {
        this.down = down;
    }

    static String keyName(int key) {
        if ((key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z) || (key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9)) {
            return String.valueOf((char) key);
        }
        return switch (key) {
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Control";
            case GLFW.GLFW_KEY_LEFT_ALT -> "Left Alt";
            default -> "Key " + key;
        };
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
