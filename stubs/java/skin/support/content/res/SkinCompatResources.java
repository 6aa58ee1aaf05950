/*
 * Stand-in for skin.support.content.res.SkinCompatResources of the Android-skin-support library (not
 * served by any registry), written from the app's callers (getColor / getDrawable with a Context and a
 * resource id). A colour or drawable is looked up in this order:
 *   1. a value the app registered at run time with SkinCompatUserThemeManager (skin JSON colours,
 *      downloaded skin images);
 *   2. the loaded skin: the app's resource of the same type named "<name>_<skin name>"
 *      (SkinCompatManager.loadSkin with the built-in strategy);
 *   3. the app's own resource.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkinCompatResources {

    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    /** Suffix of the loaded skin, null while the app's own resources are in use. */
    private volatile String skinName;
    /** Resource id -> id of its skin variant, 0 when the skin has none. */
    private final Map<Integer, Integer> skinIds = new ConcurrentHashMap<>();

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    /** Called by SkinCompatManager.loadSkin; null goes back to the app's own resources. */
    public void setupSkin(String skinName) {
        this.skinName = skinName;
        skinIds.clear();
    }

    public static int getColor(Context context, int resId) {
        Integer userColor = SkinCompatUserThemeManager.get().getColor(resId);
        if (userColor != null) {
            return userColor;
        }
        return ContextCompat.getColor(context, INSTANCE.getTargetResId(context, resId));
    }

    /** Like getColor, but keeps the states of a colour selector when no run-time colour is set. */
    public static ColorStateList getColorStateList(Context context, int resId) {
        Integer userColor = SkinCompatUserThemeManager.get().getColor(resId);
        if (userColor != null) {
            return ColorStateList.valueOf(userColor);
        }
        // the platform's own inflater: the framework's selectors (a theme's hint colour) use
        // attributes that the compat inflater's R does not carry
        return context.getResources().getColorStateList(INSTANCE.getTargetResId(context, resId), context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        Drawable userDrawable = SkinCompatUserThemeManager.get().getDrawable(context, resId);
        if (userDrawable != null) {
            return userDrawable;
        }
        return ContextCompat.getDrawable(context, INSTANCE.getTargetResId(context, resId));
    }

    /** The id of the skin's variant of resId, or resId itself when no skin or no variant. */
    private int getTargetResId(Context context, int resId) {
        String skin = skinName;
        if (skin == null) {
            return resId;
        }
        Integer target = skinIds.get(resId);
        if (target == null) {
            Resources resources = context.getResources();
            try {
                target = resources.getIdentifier(
                        resources.getResourceEntryName(resId) + "_" + skin,
                        resources.getResourceTypeName(resId),
                        resources.getResourcePackageName(resId));
            } catch (Resources.NotFoundException e) {
                target = 0;
            }
            skinIds.put(resId, target);
        }
        return target != 0 ? target : resId;
    }
}
