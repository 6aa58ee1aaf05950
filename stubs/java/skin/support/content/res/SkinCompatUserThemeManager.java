/*
 * Stand-in for skin.support.content.res.SkinCompatUserThemeManager of the Android-skin-support library
 * (not served by any registry), written from the app's callers (SkinApplier, ThemeManager, the home
 * holders, DiyStyleFragment): colours ("#RRGGBB" / "#AARRGGBB") and image files registered at run time
 * against the app's resource ids. SkinCompatResources asks here first.
 */
package skin.support.content.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    /**
     * These maps live in memory only. The library saves the user theme to its preferences on
     * apply() and loads it again at start.
     */
    private final Map<Integer, Integer> colors = new ConcurrentHashMap<>();
    private final Map<Integer, String> drawablePaths = new ConcurrentHashMap<>();
    /** Decoded images by file path, so a skinned image is read from disk once. */
    private final Map<String, Drawable.ConstantState> decoded = new ConcurrentHashMap<>();

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** An unparsable colour throws IllegalArgumentException and registers nothing. */
    public void addColorState(int colorRes, String colorValue) {
        colors.put(colorRes, Color.parseColor(colorValue));
    }

    public void addDrawablePath(int drawableRes, String drawablePath) {
        drawablePaths.put(drawableRes, drawablePath);
        decoded.remove(drawablePath);
    }

    public void clearColors() {
        colors.clear();
    }

    public void clearDrawables() {
        drawablePaths.clear();
        decoded.clear();
    }

    Integer getColor(int colorRes) {
        return colors.get(colorRes);
    }

    /** The registered image for drawableRes, or null when none is set or the file does not decode. */
    Drawable getDrawable(Context context, int drawableRes) {
        String path = drawablePaths.get(drawableRes);
        if (path == null) {
            return null;
        }
        Drawable.ConstantState state = decoded.get(path);
        if (state == null) {
            if (!new File(path).isFile()) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            state = new BitmapDrawable(context.getResources(), bitmap).getConstantState();
            decoded.put(path, state);
        }
        return state.newDrawable(context.getResources());
    }
}
