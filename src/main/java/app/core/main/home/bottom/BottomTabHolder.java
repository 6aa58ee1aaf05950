/*
 * Builds the main screen's bottom bar at run time from a skin config, adding one tab for each
 * non-null entry. Four parallel lists, indexed by tab position, hold each tab's func id, icon
 * sources, image view and label. The constructor resolves the colours, adds the tabs through
 * addTab and then selects tab 0. selectTab redraws every tab from those lists, and onClick turns a
 * tab's tag back into its index to choose the page. The four lists must stay in step, because each
 * tab's tag is its index in them.
 */
package app.core.main.home.bottom;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.bottomnav.TabIcon;
import app.ui.bottomnav.ViewWrapper;
import app.util.DensityUtils;
import app.util.FormatUtils;
import ble.watch.controller.BleController;
import skin.support.content.res.SkinCompatResources;

/**
 * The bottom bar of the main screen as a skin's bottom config describes it: one tab for each entry
 * of its list, in order. A tab's funcId names its page (1 home, 2 styles, 3 dial push, 4 dials,
 * 5 personal, 6 device settings); a click shows page funcId - 1 through the activity's clickPage,
 * as BottomNavHolder does. The entry's icons (0 unselected, 1 selected) are images of the skin
 * package; without them the app's own icons are used. The config's colours (0 unselected,
 * 1 selected) colour the labels, its background colour the bar.
 */
public class BottomTabHolder extends ViewWrapper implements View.OnClickListener {

    public BaseActivity activity;
    public BottomConfig config;
    public LinearLayout tabLayout;
    /**
     * Entry i of each list belongs to the tab tagged i; addTab appends to all four together and
     * nothing else changes them.
     */
    public List<Integer> funcIds = new ArrayList<>();
    public List<ImageView> tabImages = new ArrayList<>();
    public List<TextView> tabLabels = new ArrayList<>();
    public List<TabIcon> tabIcons = new ArrayList<>();
    /**
     * Stays -1 when the config yields no tabs, because selectTab(0) then returns before setting
     * it.
     */
    public int selectedIndex = -1;
    public int selectedColor;
    public int unselectedColor;

    public BottomTabHolder(View view, BaseActivity activity, BottomConfig config) {
        super(view);
        this.activity = activity;
        this.config = config;
        tabLayout = view.findViewById(R.id.layout_main_bottom);
        // The theme colours are the defaults. A config colour list replaces them only when it has
        // at least two entries, and each string that fails to parse keeps its own default.
        selectedColor = SkinCompatResources.getColor(activity, R.color.theme_color);
        unselectedColor = SkinCompatResources.getColor(activity, R.color.theme_text_color2);
        if (config.getColor() != null && config.getColor().size() > 1) {
            unselectedColor = parseColor(config.getColor().get(0), unselectedColor);
            selectedColor = parseColor(config.getColor().get(1), selectedColor);
        }
        // A blank or missing colour leaves the layout's own background, while a colour string that
        // fails to parse makes the bar transparent.
        if (config.getBackground() != null && !FormatUtils.isBlank(config.getBackground().getColor())) {
            tabLayout.setBackgroundColor(parseColor(config.getBackground().getColor(), Color.TRANSPARENT));
        }
        if (config.getList() != null) {
            for (FuncConfigEntity entity : config.getList()) {
                if (entity != null) {
                    addTab(entity);
                }
            }
        }
        // Tab 0 starts selected whatever its funcId is.
        selectTab(0);
    }

    /**
     * Color.parseColor throws on a null or malformed string, and any exception returns the
     * fallback: "#FF0000" gives opaque red, "#12" gives the fallback.
     */
    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }

    private void addTab(FuncConfigEntity entity) {
        int funcId = entity.getFuncId();
        // Both states start as the bundled icon for the funcId. A non-blank skin image swaps one
        // state to a file path under the config's local folder and sets that state's res id to 0.
        TabIcon tabIcon = new TabIcon(defaultIcon(funcId), defaultIcon(funcId));
        if (entity.getIcon() != null && entity.getIcon().size() > 0 && !FormatUtils.isBlank(entity.getIcon().get(0).getImage())) {
            tabIcon.setUnselectedUrl(config.getLocalPath() + "/" + entity.getIcon().get(0).getImage());
            tabIcon.setUnselectedResId(0);
        }
        if (entity.getIcon() != null && entity.getIcon().size() > 1 && !FormatUtils.isBlank(entity.getIcon().get(1).getImage())) {
            tabIcon.setSelectedUrl(config.getLocalPath() + "/" + entity.getIcon().get(1).getImage());
            tabIcon.setSelectedResId(0);
        }

        // Each tab is a 26dp icon above an 11sp label. Width 0 with weight 1 makes every tab take
        // an equal share of the bar.
        LinearLayout tab = new LinearLayout(activity);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(activity);
        int size = DensityUtils.dp2px(activity, 26);
        tab.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(activity);
        label.setText(defaultLabel(funcId));
        label.setTextSize(11);
        tab.addView(label);
        // The tag is read before the appends below, so it equals the index this tab's entries will
        // get; for the third tab it is 2.
        tab.setTag(tabImages.size());
        tab.setOnClickListener(this);
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        funcIds.add(funcId);
        tabIcons.add(tabIcon);
        tabImages.add(image);
        tabLabels.add(label);
    }

    /**
     * Id 1 and any unknown id fall back to the home icon; defaultLabel does the same with the home
     * label.
     */
    private static int defaultIcon(int funcId) {
        switch (funcId) {
            case 2:
                return R.drawable.theme_six;
            case 3:
                return R.drawable.game_six;
            case 4:
                return R.drawable.watchface_six;
            case 5:
                return R.drawable.personal_icon;
            case 6:
                return R.drawable.device_select;
            default:
                return R.drawable.home_six;
        }
    }

    private static int defaultLabel(int funcId) {
        switch (funcId) {
            case 2:
                return R.string.tab_style;
            case 3:
                return R.string.tab_dialPush;
            case 4:
                return R.string.tab_dial;
            case 5:
                return R.string.tab_personal;
            case 6:
                return R.string.tab_deviceSetting;
            default:
                return R.string.label_home;
        }
    }

    /**
     * Draws tab index as selected and the others as not; the app's own icons are tinted with the
     * label colour, a skin's images are shown as they are.
     */
    public void selectTab(int index) {
        // An out-of-range index leaves the selection and the drawing as they were.
        if (index < 0 || index >= tabImages.size()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabImages.size(); i++) {
            boolean selected = i == index;
            ImageView image = tabImages.get(i);
            TabIcon icon = tabIcons.get(i);
            image.setSelected(selected);
            tabLabels.get(i).setTextColor(selected ? selectedColor : unselectedColor);
            // Tinting lets one bundled drawable serve both colours. The views are redrawn on every
            // selection, so clearing the filter stops a tint from an earlier resource draw showing
            // on a skin image.
            boolean useRes = selected ? icon.shouldUseSelectedRes() : icon.shouldUseUnselectedRes();
            if (useRes) {
                image.setImageResource(selected ? icon.getSelectedResId() : icon.getUnselectedResId());
                image.setColorFilter(selected ? selectedColor : unselectedColor);
            } else {
                image.clearColorFilter();
                // Glide loads the file asynchronously, so the picture appears only after the load
                // finishes.
                Glide.with(activity).load(selected ? icon.getSelectedUrl() : icon.getUnselectedUrl()).into(image);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in addTab is the tab's index, which finds its func id in the parallel list.
        int index = (Integer) v.getTag();
        int funcId = funcIds.get(index);
        // The dial pages need a bound watch; without one the scan screen opens instead.
        if ((funcId == 3 || funcId == 4) && !BleController.getInstance().hasBoundDevice()) {
            activity.startActivity(new Intent(activity, ScanActivity.class));
            return;
        }
        // An already selected tab is not redrawn, yet clickPage still runs on every click: funcId
        // 4 shows page 3.
        if (index != selectedIndex) {
            selectTab(index);
        }
        activity.clickPage(funcId - 1);
    }
}
