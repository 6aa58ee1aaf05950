/*
 * Recolours named vector paths inside an ImageView and maps component data types to home-screen
 * drawable ids. Both colouring methods build a VectorPathFinder for the view and an int type, look
 * up paths by name and set their colour, then invalidate the view so the change is drawn.
 * getIconResource stands apart and touches no view.
 */
package app.home.icons;

import android.content.Context;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.mobosmart.R;

import lib.vector.path.VectorPathFinder;
import lib.vector.path.PathVectorDrawable;

public class HomeIconHelper {

    /**
     * Any exception is swallowed, including the NullPointerException raised when findPath returns
     * null, so a failed lookup leaves the icon unchanged and skips the invalidate.
     */
    public void loadIconImage(Context context, ImageView imageView, int functionType, int appearance, String url) {
        try {
            new VectorPathFinder(context, functionType, imageView).findPath(url).setColor(appearance);
            imageView.invalidate();
        } catch (Exception ignored) {
        }
    }

    public void applyHomeButtons(Context context, ImageView imageView, int updateType, int backgroundColor) {
        VectorPathFinder provider = new VectorPathFinder(context, updateType, imageView);
        // home_b_1 is coloured without a null check and nothing here catches errors, so this path
        // must exist; home_b_2 and home_b_3 are optional.
        provider.findPath("home_b_1").setColor(backgroundColor);

        PathVectorDrawable.PathNode p2 = provider.findPath("home_b_2");
        if (p2 != null) {
            p2.setColor(backgroundColor);
        }

        PathVectorDrawable.PathNode p3 = provider.findPath("home_b_3");
        if (p3 != null) {
            p3.setColor(backgroundColor);
        }

        // Redraw is requested only after all three paths are coloured, so the view repaints once.
        imageView.invalidate();
    }

    /**
     * Every type without its own case, including any future enum value, falls through to the alarm
     * icon.
     */
    public int getIconResource(int type) {
        switch (ComponentDataType.valueOf(type)) {
            case SPORTS:
                return R.drawable.home_sport_24;
            case HEART_RATE:
                return R.drawable.home_heart_24;
            case SLEEP:
                return R.drawable.home_sleep_24;
            case STRESS:
                return R.drawable.home_stress_24;
            case SAO2:
                return R.drawable.home_spo2_24;
            case MMHG:
                return R.drawable.home_bp_24;
            case TEMPERATURE:
                return R.drawable.home_temp_24;
            case ICE:
                return R.drawable.home_ice_24;
            case FEMALE_CARE:
                return R.drawable.home_female_24;
            default:
                return R.drawable.home_alarm_24;
        }
    }
}
