/*
 * Turns colour strings accepted by Color.parseColor into a packed colour int or its red, green and
 * blue parts.
 */
package app.util;

import android.graphics.Color;

public class ColorUtils {

    public static int parseColor(String str_rgb) {
        int col = Color.parseColor(str_rgb);
        return col;
    }

    /**
     * Alpha is dropped, e.g. "#80FF8000" gives {255, 128, 0}.
     */
    public static int[] parseRgb(String str_rgb) {
        int col = Color.parseColor(str_rgb);
        int[] rgb = splitRgb(col);
        return rgb;
    }

    public static int[] splitRgb(int rgb) {
        // rgb(r,g,b)
        int[] result = {0, 0, 0};
        int r = Color.red(rgb);
        int g = Color.green(rgb);
        int b = Color.blue(rgb);

        result[0] = r;
        result[1] = g;
        result[2] = b;
        return result;
    }

}
