package app.core.main.home.bottom;

import android.view.View;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;

/**
 * The bottom bar of the skins whose bottom config id is 6 (MainActivity.initBottomUi).
 */
public class BottomSixHolder extends BottomTabHolder {

    /**
     * Adds nothing to BottomTabHolder; every tab is built from the config.
     */
    public BottomSixHolder(View view, BaseActivity activity, BottomConfig config) {
        super(view, activity, config);
    }
}
