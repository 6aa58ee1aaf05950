/*
 * Stand-in for skin.support.SkinCompatManager of the Android-skin-support library (not served by any
 * registry). Written from the app's callers: ThemeManager.initStyle loads a skin by name with strategy 1,
 * the "built-in" strategy, where a skin is a set of the app's own resources whose names end in
 * "_<skin name>" (the same suffix rule as SkinApplier.resolveDrawableId and ImageLoader). The lookup
 * itself is in SkinCompatResources; skinned views register here and are re-skinned after each load.
 */
package skin.support;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    /** The skin's resources are the app's own, named "<name>_<skin name>". */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static volatile SkinCompatManager instance;

    private final Set<SkinCompatSupportable> observers =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static SkinCompatManager getInstance() {
        if (instance == null) {
            synchronized (SkinCompatManager.class) {
                if (instance == null) {
                    instance = new SkinCompatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Makes the named skin current and re-skins the registered views on the main thread. Only the
     * built-in strategy is known; any other strategy or an empty name goes back to the app's own
     * resources.
     */
    public void loadSkin(String skinName, int strategy) {
        // Loads at once on the calling thread, where the library loads in the background; its
        // other strategies, such as assets skins, fall back here.
        if (strategy == SKIN_LOADER_STRATEGY_BUILD_IN && skinName != null && !skinName.isEmpty()) {
            SkinCompatResources.getInstance().setupSkin(skinName);
        } else {
            SkinCompatResources.getInstance().setupSkin(null);
        }
        notifyUpdateSkin();
    }

    /** Views that take their colours from the skin register here (weakly held). */
    public void addObserver(SkinCompatSupportable observer) {
        observers.add(observer);
    }

    private void notifyUpdateSkin() {
        Runnable apply = () -> {
            List<SkinCompatSupportable> current;
            synchronized (observers) {
                current = new ArrayList<>(observers);
            }
            for (SkinCompatSupportable observer : current) {
                observer.applySkin();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            new Handler(Looper.getMainLooper()).post(apply);
        }
    }
}
