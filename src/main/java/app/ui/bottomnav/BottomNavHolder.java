/*
 * Drives a three-tab bottom navigation bar. The constructor binds the tab views, registers itself
 * as their click listener, applies a skin BottomConfig and draws the initial state with
 * selectTab(-1). applyConfig fills tabIcons with built-in drawables, replaces them with skin image
 * paths where the config supplies them, and records each slot's function id in funcIds. selectTab
 * loads icons with Glide and uses each view's selected flag to decide which tabs to redraw as
 * unselected. onClick updates selectedIndex, opens ScanActivity when the chosen function needs a
 * bound device and none is bound, and otherwise asks the activity to show the page.
 */
package app.ui.bottomnav;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.ImageLoader;
import ble.watch.controller.BleController;

import java.util.ArrayList;
import java.util.List;

public class BottomNavHolder extends ViewWrapper implements View.OnClickListener {

    public BaseActivity activity;
    /**
     * The array index is the tab slot and the value is a function id. onClick passes id minus one
     * to clickPage, so the defaults {0, 3, 4} give pages -1, 2 and 3.
     */
    public int[] funcIds = new int[]{0, 3, 4}; // default order: datatab, themetab, watchtab

    public ImageView dataTab;
    public ImageView themeTab;
    public ImageView watchTab;
    public ConstraintLayout bottomLayout;

    /**
     * Positions are tab slots: selectTab draws entry 0 into dataTab, 1 into themeTab and 2 into
     * watchTab.
     */
    public List<TabIcon> tabIcons = new ArrayList<>();

    public ImageLoader imageOptions;

    /**
     * Stays -1 until a tab is tapped. The constructor's selectTab(-1) marks the data tab selected
     * without changing this value.
     */
    public int selectedIndex = -1;//0:dataTab 1:themeTab 2:watchTab

    public BottomNavHolder(View view, BaseActivity activity, BottomConfig config) {
        super(view);
        this.activity = activity;
        dataTab = view.findViewById(R.id.data_page);
        themeTab = view.findViewById(R.id.theme_page);
        watchTab = view.findViewById(R.id.watch_page);
        LinearLayout layoutTheme = view.findViewById(R.id.layout_theme_page);
        LinearLayout layoutWatch = view.findViewById(R.id.layout_watch_page);
        bottomLayout = view.findViewById(R.id.layout_main_bottom);
        ImageView left = view.findViewById(R.id.left);
        ImageView right = view.findViewById(R.id.right);
        int color = Color.parseColor("#3C0068");
        bottomLayout.setOnClickListener(this);
        dataTab.setOnClickListener(this);
        themeTab.setOnClickListener(this);
        watchTab.setOnClickListener(this);
        // applyConfig must run before selectTab, because buildTabIcons, called inside it, creates
        // the list entries that selectTab reads with get(0..2); with an empty list those calls
        // throw IndexOutOfBoundsException.
        applyConfig(config);
        selectTab(selectedIndex);
    }

    /**
     * Appends, so each call adds four more entries; the constructor reaches it once through
     * applyConfig.
     */
    private void buildTabIcons() {
        tabIcons.add(new TabIcon(R.drawable.home_six, R.drawable.home_unselect_two));
        tabIcons.add(new TabIcon(R.drawable.theme_six, R.drawable.theme_unselect_two));
        tabIcons.add(new TabIcon(R.drawable.game_six, R.drawable.game_unselect_two));
        tabIcons.add(new TabIcon(R.drawable.watchface_six, R.drawable.watchface_unselect_two));
    }

    /**
     * For each tab, shouldUse*Res chooses between the built-in resource id and the skin path.
     * Cases 0 to 2 mark the chosen view selected and draw its selected icon. Another tab is
     * reloaded as unselected only if its view was still selected, so unchanged tabs are not
     * fetched again. Any index outside -1..2 matches no case and does nothing.
     */
    public void selectTab(int index) {
        if (imageOptions == null) {
            imageOptions = new ImageLoader();
        }
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);

        switch (index) {
            case -1:
                // Initial draw: the selected icons of all three tabs are preloaded so later
                // switches can reuse Glide's cache. The unselected icons are then drawn
                // unconditionally, since no view carries a selected flag yet.
                preloadIcons();
                dataTab.setSelected(true);
                if (tabIcons.get(0).shouldUseSelectedRes()) {
                    // DiskCacheStrategy.DATA keeps the original source data in Glide's disk cache,
                    // not the transformed result.
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(0).getSelectedResId())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(dataTab);
                } else {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(0).getSelectedUrl())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(dataTab);
                }
                if (tabIcons.get(1).shouldUseUnselectedRes()) {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(1).getUnselectedResId())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(themeTab);
                } else {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(1).getUnselectedUrl())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(themeTab);
                }
                if (tabIcons.get(2).shouldUseUnselectedRes()) {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(2).getUnselectedResId())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(watchTab);
                } else {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(2).getUnselectedUrl())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(watchTab);
                }
                break;
            case 0:
                dataTab.setSelected(true);
                if (tabIcons.get(0).shouldUseSelectedRes()) {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(0).getSelectedResId())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(dataTab);
                } else {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(0).getSelectedUrl())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(dataTab);
                }

                // For example, switching from theme to data: themeTab is still selected, so its
                // unselected icon is loaded here, while watchTab is left untouched.
                if (themeTab.isSelected()) {
                    themeTab.setSelected(false);
                    if (tabIcons.get(1).shouldUseUnselectedRes()) {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(1).getUnselectedResId())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(themeTab);
                    } else {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(1).getUnselectedUrl())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(themeTab);
                    }
                }

                if (watchTab.isSelected()) {
                    watchTab.setSelected(false);
                    if (tabIcons.get(2).shouldUseUnselectedRes()) {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(2).getUnselectedResId())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(watchTab);
                    } else {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(2).getUnselectedUrl())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(watchTab);
                    }
                }
                break;
            case 1:
                themeTab.setSelected(true);
                if (tabIcons.get(1).shouldUseSelectedRes()) {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(1).getSelectedResId())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(themeTab);
                } else {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(1).getSelectedUrl())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(themeTab);
                }
                // Same pattern as case 0: only a tab that was showing as selected is reset and
                // redrawn.
                if (dataTab.isSelected()) {
                    dataTab.setSelected(false);
                    if (tabIcons.get(0).shouldUseUnselectedRes()) {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(0).getUnselectedResId())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(dataTab);
                    } else {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(0).getUnselectedUrl())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(dataTab);
                    }
                }
                if (watchTab.isSelected()) {
                    watchTab.setSelected(false);
                    if (tabIcons.get(2).shouldUseUnselectedRes()) {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(2).getUnselectedResId())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(watchTab);
                    } else {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(2).getUnselectedUrl())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(watchTab);
                    }
                }

                break;
            case 2:
                watchTab.setSelected(true);
                if (tabIcons.get(2).shouldUseSelectedRes()) {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(2).getSelectedResId())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(watchTab);
                } else {
                    Glide.with(HitFitApplication.getInstance())
                            .load(tabIcons.get(2).getSelectedUrl())
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(watchTab);
                }
                // Only a tab that was showing as selected is reset and redrawn.
                if (dataTab.isSelected()) {
                    dataTab.setSelected(false);
                    if (tabIcons.get(0).shouldUseUnselectedRes()) {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(0).getUnselectedResId())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(dataTab);
                    } else {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(0).getUnselectedUrl())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(dataTab);
                    }
                }
                if (themeTab.isSelected()) {
                    themeTab.setSelected(false);
                    if (tabIcons.get(1).shouldUseUnselectedRes()) {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(1).getUnselectedResId())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(themeTab);
                    } else {
                        Glide.with(HitFitApplication.getInstance())
                                .load(tabIcons.get(1).getUnselectedUrl())
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(themeTab);
                    }
                }

                break;
        }
    }

    /**
     * 配置皮肤底部导航栏
     */
    private void applyConfig(BottomConfig config) {
        // Requires a non-null config, because getList() is called on it here.
        List<FuncConfigEntity> configs = config.getList();
        if (config != null && config.getBackground() != null && !FormatUtils.isBlank(config.getBackground().getColor())) {
            int backgroundCorlor = Color.parseColor(config.getBackground().getColor());
        }

        // The built-in icons are created first, so the loop below can override single states of
        // them.
        buildTabIcons();

        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                // Indexes funcIds by config position; entries beyond the three slots keep no
                // function id.
                if (i < funcIds.length) {
                    funcIds[i] = configs.get(i).getFuncId();
                }
                String selectedImage = "";
                if (configs.get(i) != null) {
                    // Icon list position 1 is the selected image and position 0 the unselected
                    // one, so the selected state needs at least two entries. For example, a single
                    // icon overrides only the unselected state.
                    if (configs.get(i).getIcon() != null && configs.get(i).getIcon().size() > 1) {
                        selectedImage = configs.get(i).getIcon().get(1).getImage();
                    }
                }
                String unSelectedImage = "";
                if (configs.get(i) != null) {
                    if (configs.get(i).getIcon() != null && configs.get(i).getIcon().size() > 0) {
                        unSelectedImage = configs.get(i).getIcon().get(0).getImage();
                    }
                }
                // Keeps i inside the four entries of tabIcons; a config longer than four leaves
                // the extra entries unapplied.
                if (i < 4) {
                    if (!FormatUtils.isBlank(selectedImage)) {
                        // Removes and re-inserts the same object at index i, so the list order and
                        // size stay unchanged.
                        TabIcon tabIcon = tabIcons.remove(i);
                        tabIcon.setSelectedUrl(config.getLocalPath() + "/" + selectedImage);
                        // Setting the id to 0 makes shouldUseSelectedRes return false, so Glide
                        // loads the joined localPath + "/" + image path instead of the drawable.
                        tabIcon.setSelectedResId(0);
                        tabIcons.add(i, tabIcon);
                    }

                    if (!FormatUtils.isBlank(unSelectedImage)) {
                        TabIcon tabIcon = tabIcons.remove(i);
                        tabIcon.setUnselectedUrl(config.getLocalPath() + "/" + unSelectedImage);
                        // Same override for the unselected state: the id is zeroed so the skin
                        // path is loaded.
                        tabIcon.setUnselectedResId(0);
                        tabIcons.add(i, tabIcon);
                    }
                }
            }
        }
    }

    /**
     * 预加载选中时的图标
     */
    private void preloadIcons() {
        // preload() fetches into Glide's cache without a target view, and only for the selected
        // states of the three drawn tabs.
        if (tabIcons.get(0).shouldUseSelectedRes()) {
            Glide.with(HitFitApplication.getInstance())
                    .load(tabIcons.get(0).getSelectedResId())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
        } else {
            Glide.with(HitFitApplication.getInstance())
                    .load(tabIcons.get(0).getSelectedUrl())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
        }
        if (tabIcons.get(1).shouldUseSelectedRes()) {
            Glide.with(HitFitApplication.getInstance())
                    .load(tabIcons.get(1).getSelectedResId())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
        } else {
            Glide.with(HitFitApplication.getInstance())
                    .load(tabIcons.get(1).getSelectedUrl())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
        }
        if (tabIcons.get(2).shouldUseSelectedRes()) {
            Glide.with(HitFitApplication.getInstance())
                    .load(tabIcons.get(2).getSelectedResId())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
        } else {
            Glide.with(HitFitApplication.getInstance())
                    .load(tabIcons.get(2).getSelectedUrl())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
        }
    }

    @Override
    public void onClick(View v) {
        // A data-tab tap redraws at once through selectTab(0); theme and watch taps only set the
        // index. A tap on the current tab or on bottomLayout leaves the index as it is but still
        // runs the steps below, and with index -1 that repeats the initial draw.
        if (v.getId() == R.id.data_page) {
            if (selectedIndex != 0) {
                selectedIndex = 0;
                selectTab(0);
            }
        } else if (v.getId() == R.id.theme_page) {
            if (selectedIndex != 1) {
                selectedIndex = 1;
            }
        } else if (v.getId() == R.id.watch_page && selectedIndex != 2) {
            selectedIndex = 2;
        }
        // With the default funcIds {0, 3, 4}, tapping theme with no bound device sets
        // selectedIndex to 1, finds id 3 and opens ScanActivity. It returns before the redraw, so
        // the icons keep their previous state while selectedIndex already reads 1.
        if (selectedIndex != -1 && !BleController.getInstance().hasBoundDevice()) {
            // functions 3 and 4 need a bound device, so open scanning instead
            if (funcIds[selectedIndex] == 4 || funcIds[selectedIndex] == 3) {
                Intent intent = new Intent(activity, ScanActivity.class);
                activity.startActivity(intent);
                return;
            }
        }
        selectTab(selectedIndex);
        if (selectedIndex != -1) {
            // The page index is the function id minus one; for example, the default data tab's id
            // 0 becomes clickPage(-1).
            activity.clickPage(funcIds[selectedIndex] - 1);
        }
    }
}
