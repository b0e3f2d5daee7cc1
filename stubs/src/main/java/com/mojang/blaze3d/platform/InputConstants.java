// Part of the stand-in for the game (Minecraft 1.21.1): input constants (key types and key names).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public static final int KEY_R = 82;

    /** Display name of a GLFW key code, e.g. 82 -> "R". */
    public static String keyName(int key) {
        if ((key >= 65 && key <= 90) || (key >= 48 && key <= 57)) return String.valueOf((char) key);
        if (key >= 290 && key <= 314) return "F" + (key - 289);
        return switch (key) {
            case 32 -> "Space";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 340, 344 -> "Shift";
            case 341, 345 -> "Ctrl";
            case 342, 346 -> "Alt";
            default -> "Key " + key;
        };
    }
}
