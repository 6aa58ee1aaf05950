package app.core.main.home.bottom;

import android.view.View;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;

/**
 * The bottom bar of the skins whose bottom config id is 1 (MainActivity.initBottomUi).
 */
public class BottomOneHolder extends BottomTabHolder {

    /**
     * Adds nothing to BottomTabHolder; the config alone decides tabs and colours.
     */
    public BottomOneHolder(View view, BaseActivity activity, BottomConfig config) {
        super(view, activity, config);
    }
}
