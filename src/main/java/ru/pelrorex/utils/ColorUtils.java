/*
 * Replaces the alpha byte of an ARGB color: for example, 0xFF112233 with alpha 0x80 gives
 * 0x80112233.
 */
package ru.pelrorex.utils;

public class ColorUtils {
    public static int applyAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }
}
