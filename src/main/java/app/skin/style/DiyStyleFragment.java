/*
 * Fragment for building a custom theme: a horizontal list of saved DIY styles, a color picker,
 * three "veins" backgrounds and a local image picked from the gallery. Tapping a saved style seeds
 * a ThemeConfig from that entity and opens PreviewActivity. applyTheme pushes the chosen veins
 * drawable and color into SkinCompatUserThemeManager and themeConfig, then asks the host
 * SetStyleActivity to show its main fragment and, one second later, the preview. A chosen image
 * path arrives as an EventBus TextHolder event and triggers previewLocalImage. The host must be a
 * SetStyleActivity, and every view must be bound before initAnalytics runs.
 */
package app.skin.style;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.dorlebex.hitfitpro.main.skin.PreviewActivity;
import com.dorlebex.hitfitpro.main.skin.SetStyleActivity;
import com.dorlebex.hitfitpro.main.skin.entity.DiyStyleEntity;
import com.dorlebex.hitfitpro.main.skin.view.ColorSelectSingleHistory;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.mobosmart.R;

import app.adapter.DiyStyleAdapter;
import app.adapter.VeinsAdapter;
import app.label.bitmap.TextHolder;
import app.listener.ItemActionListener;
import app.model2.StyleItem;
import app.skin.ThemeManager;
import app.ui.base.BaseFragment;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

public class DiyStyleFragment extends BaseFragment implements ItemActionListener, View.OnClickListener{

    public RecyclerView recyclerView;
    /**
     * setupStyleList replaces this list with the one from ThemeManager and gives that same
     * instance to the adapter, so removals here show after notifyDataSetChanged.
     */
    public List<DiyStyleEntity> styleEntities = new ArrayList<>();
    public DiyStyleAdapter styleAdapter;
    public TextView colorTextView;
    /**
     * Empty means no color has been picked, and applyTheme then leaves the colors unchanged.
     */
    public String selectedColor ="";
    /**
     * Read by applyTheme, where 2 selects a veins background. It is set to 2 when a veins item
     * becomes selected.
     */
    public int themeType= 0;
    public TextView imgTextView;

    public ConstraintLayout veinsLayout;
    public ConstraintLayout tvPreviewLayout;

    public ConstraintLayout colorLayout;
    public ConstraintLayout imgLayout;

    public TextView selectImageView;
    public ConstraintLayout imgPreviewLayout;
    public String localImagePath;
    public ThemeConfig themeConfig;
    public NestedScrollView scrollView;
    public ConstraintLayout notDataLayout;
    /**
     * Index of the selected veins item, or -1 for none. applyTheme maps it to the file
     * theme_bg_(index+1).png.
     */
    public int selectedIndex = -1;
    public RecyclerView veinsRecycler;
    public VeinsAdapter veinsAdapter;
    public List<StyleItem> veinsItems = new ArrayList<>();

    public ColorSelectSingleHistory colorSelectView;

    @Override
    public void onItemClick(int position) {
        // A position of -1 carries no entity, so instead of opening a preview the page scrolls to
        // a 250 dp offset.
        if(position == -1){
            scrollView.scrollTo(0, DensityUtils.dpToPx(getSafeContext(), 250.0F));
            return;
        }
        DiyStyleEntity entity = styleEntities.get(position);
        // The style id is stored before the config is loaded. Background fields are overwritten
        // only when the entity supplies them, so empty entity fields keep the loaded values.
        ThemeManager.getInstance().setStyleId(entity.getStyleId());
        ThemeConfig themeConfig = ThemeManager.getInstance().loadThemeConfig();
        if (!android.text.TextUtils.isEmpty(entity.getBgDrawable())){
            themeConfig.setHasBgDrawable(true);
            themeConfig.setThemeBgPath(entity.getBgDrawable());
        }
        if (!android.text.TextUtils.isEmpty(entity.getBgColor())){
            themeConfig.setHasBgColor(true);
            themeConfig.setThemeBgColor(entity.getBgColor());
        }
        Intent intent = new Intent(getSafeContext(), PreviewActivity.class);
        // Type 2 marks a DIY preview; StyleListFragment sends type 1 for presets.
        intent.putExtra("type", 2);
        intent.putExtra("path", entity.getImg());
        intent.putExtra("style", entity.getStyleId());
        intent.putExtra("config", themeConfig);
        startActivityForResult(intent, StyleListFragment.PREVIEW_CODE);
    }

    @Override
    public void delete(int position) {
        // Only the upper bound is checked; the adapter supplies the position.
        if (position >= styleEntities.size()){
            return;
        }
        DiyStyleEntity styleEntity = styleEntities.get(position);
        ThemeConfig themeConfig = ThemeManager.getInstance().loadThemeConfig();
        // Concatenating with "" turns nulls into "null", so a null field matches a null field
        // without throwing. The style counts as in use only when both the color and the path match
        // the current config.
        if(("" + themeConfig.getThemeBgColor()).equals("" + styleEntity.getBgColor()) && ("" + themeConfig.getThemeBgPath()).equals("" + styleEntity.getBgDrawable())){
            DialogHelper.getInstance().showTipDialog(getSafeContext(), getString(R.string.theme_diy_deleteBeUseTip));
            return;
        }

        DialogHelper.getInstance().showCommonDialog(getSafeContext(),
                getString(R.string.theme_diy_deleteTip),
                getString(R.string.dialog_cancel),
                getString(R.string.dialog_delete));

        // The listener is attached after the dialog is shown. onProceed captures this position and
        // entity, removes the entry from the shared list and from ThemeManager, and then refreshes
        // the empty view and the adapter.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                styleEntities.remove(position);
                DialogHelper.getInstance().dismissAll();
                ThemeManager.getInstance().removeDiyStyle(styleEntity);
                updateEmptyView();

                styleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }

        });
    }

    @Override
    public void initAnalytics() {
        // Loads the config this fragment edits before the lists are built. The color callback only
        // records the pick; nothing is applied until applyTheme.
        themeConfig = ThemeManager.getInstance().loadThemeConfig();
        setupStyleList();
        colorSelectView.setOnSelectCallBack(new ColorSelectSingleHistory.ColorSelectSingleHistoryListener() {
            @Override
            public void onColorSelected(String color) {
                selectedColor = color;
            }
        });

        setupVeinsList();
    }

    /**
     * Rebuilds the three veins entries, all unselected, and clears the selection index so the list
     * and index agree.
     */
    public final void resetVeinsItems(){
        veinsItems.clear();
        selectedIndex = -1;

        veinsItems.add(new StyleItem(0, 1, "", false));
        veinsItems.add(new StyleItem(0, 3, "", false));
        veinsItems.add(new StyleItem(0, 2, "", false));
    }

    @Override
    public void onClick(View v) {
        // Tab switch: the chosen tab gets a 1 dp stroke with a 20 dp corner radius, the other tab
        // turns transparent, and the matching panel is shown.
        if (v.getId() == R.id.tv_color){
            colorTextView.setBackground(DrawableUtils.createStrokeDrawable(DensityUtils.dpToPx(getSafeContext(), 1.0F),
                    DensityUtils.dpToPx(getSafeContext(), 20.0F), 0,
                            (SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)),
                            (SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color6))));

            new StateListDrawable().getConstantState();
            imgTextView.setBackgroundColor(Color.parseColor("#00000000"));
            imgLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
        }else if (v.getId() == R.id.tv_img){

            imgTextView.setBackground(DrawableUtils.createStrokeDrawable(DensityUtils.dpToPx(getSafeContext(), 1.0F),
                    DensityUtils.dpToPx(getSafeContext(), 20.0F), 0,
                    (SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color5)),

                    (SkinCompatResources.getColor(getSafeContext(), R.color.theme_text_color6))));

            colorTextView.setBackgroundColor(Color.parseColor("#00000000"));

            imgLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.GONE);
        }else if (v.getId() == R.id.layout_tv_preview){
            applyTheme();

        }
        else if (v.getId() == R.id.tv_select_image){
            // The picker is launched from the host activity with request code 1001.
            BitmapUtils.openImagePicker(getSetStyleActivity(), 1001);
        }else if (v.getId() == R.id.layout_img_preview){
            //预览
            previewLocalImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_diy_style, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        colorTextView = view.findViewById(R.id.tv_color);
        imgTextView = view.findViewById(R.id.tv_img);


        veinsLayout = view.findViewById(R.id.layout_veins);
        tvPreviewLayout = view.findViewById(R.id.layout_tv_preview);
        colorLayout = view.findViewById(R.id.layout_color);
        imgLayout = view.findViewById(R.id.layout_img);
        selectImageView = view.findViewById(R.id.tv_select_image);
        imgPreviewLayout = view.findViewById(R.id.layout_img_preview);
        scrollView = view.findViewById(R.id.scroll_view);
        notDataLayout = view.findViewById(R.id.layout_not_data);
        veinsRecycler = view.findViewById(R.id.recycler_veins);
        colorSelectView = view.findViewById(R.id.view_color_select);

        colorTextView.setOnClickListener(this);
        imgTextView.setOnClickListener(this);
        veinsLayout.setOnClickListener(this);
        tvPreviewLayout.setOnClickListener(this);
        selectImageView.setOnClickListener(this);
        imgPreviewLayout.setOnClickListener(this);
        // Must follow every findViewById call, because initAnalytics uses recyclerView,
        // colorSelectView and veinsRecycler.
        initAnalytics();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Initial look of the color tab: a fill with no stroke, unlike the 1 dp stroke it gets
        // when clicked.
        colorTextView.setBackground(DrawableUtils.createStrokeDrawable(0,
                DensityUtils.dpToPx(getSafeContext(), 20.0F),
                0,
                0,
                (SkinCompatResources.getColor(getSafeContext(),R.color.theme_text_color6))));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the registration made in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Main thread mode lets this handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TextHolder label) {

        if (label.getText()!=null){
            String imagePath = label.getText();
            File imageFile = new File(imagePath);
            // The path is stored before the existence check, so previewLocalImage can later use it
            // even if the file was missing.
            localImagePath = imagePath;
            if (imageFile.exists()){
                if (selectImageView!=null){
                    selectImageView.setText(imageFile.getName());
                    // Routes through onClick to previewLocalImage. This happens only when the file
                    // exists and the views are bound.
                    imgPreviewLayout.performClick();
                }
            }
        }
    }

    public final void updateEmptyView() {
        if (styleEntities.size() == 0) {
            // INVISIBLE rather than GONE keeps the list's layout space while the placeholder
            // shows.
            recyclerView.setVisibility(View.INVISIBLE);
            notDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            notDataLayout.setVisibility(View.INVISIBLE);
        }
    }

    public ThemeConfig getThemeConfig(){
        return themeConfig;
    }

    /**
     * The cast assumes the host is a SetStyleActivity. Without a context this returns null, which
     * applyTheme and previewLocalImage do not check.
     */
    public SetStyleActivity getSetStyleActivity(){
        if (getSafeContext()!=null){
            SetStyleActivity styleActivity = (SetStyleActivity) getSafeContext();
            return styleActivity;
        }
        return null;
    }


    public final void setupVeinsList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSafeContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        veinsRecycler.setLayoutManager(layoutManager);
        resetVeinsItems();


        veinsAdapter = new VeinsAdapter(getSafeContext(), veinsItems, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // Toggles the tapped item and clears all others; removing and re-adding at the
                // same index keeps the order. Example: tap 0 selects item 0, sets selectedIndex to
                // 0 and themeType to 2; tapping 0 again deselects it and resets selectedIndex to
                // -1.
                selectedIndex = position;
                for (int i = 0; i< veinsItems.size(); i++){
                    StyleItem styleItem = veinsItems.remove(i);
                    if (i == position){
                        styleItem.setSelected(!styleItem.isSelected());
                        if (styleItem.isSelected()){
                            themeType = 2;
                        }else{
                            selectedIndex = -1;
                        }
                    }else{
                        styleItem.setSelected(false);
                    }
                    veinsItems.add(i, styleItem);
                }
                veinsAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {

            }
        });
        veinsRecycler.setAdapter(veinsAdapter);
    }

    public void setupStyleList() {
        // ThemeManager may return null, in which case an empty list is used so the adapter and
        // updateEmptyView still work.
        styleEntities = ThemeManager.getInstance().getDiyStyles();
        if (styleEntities == null){
            styleEntities = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSafeContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        styleAdapter = new DiyStyleAdapter(getSafeContext(), styleEntities, this);
        recyclerView.setAdapter(styleAdapter);
        updateEmptyView();
    }

    public final void applyTheme() {
        getSetStyleActivity().showLoadingDialog();
        // Clears earlier user overrides so only this run's drawable and color take effect.
        SkinCompatUserThemeManager.get().clearDrawables();
        SkinCompatUserThemeManager.get().clearColors();

        if (themeType == 2){
            //叶脉
            File veinsDir = new File(FacebookSdk.getCacheDir(), "veins");
            if (veinsDir.exists()){
                File veinsFile = new File(veinsDir, "theme_bg_"+(selectedIndex + 1)+".png");
                if (veinsFile.exists()){
                    SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.theme_bg, veinsFile.getAbsolutePath());
                    themeConfig.setHasBgDrawable(true);
                    themeConfig.setThemeBgPath(veinsFile.getAbsolutePath());
                }
            }
        }

        if (!android.text.TextUtils.isEmpty(selectedColor)) {
            // The one picked color drives both the background color and colorPrimary.
            SkinCompatUserThemeManager.get().addColorState(R.color.theme_bg_color, selectedColor);
            SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimary, selectedColor);
            themeConfig.setHasBgColor(true);
            themeConfig.setThemeBgColor(selectedColor);
        }
        getSetStyleActivity().showMainFragment();
        // A Handler with no arguments binds to the calling thread's looper, which is the UI thread
        // when reached from onClick. After a 1000 ms delay it dismisses the loading dialog and
        // shows the preview with the updated config.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSetStyleActivity().dismissLoadDialog();
                getSetStyleActivity().showPreview(themeConfig);

            }
        }, 1000);
    }

    public final void previewLocalImage(){
        if (TextUtils.isEmpty(localImagePath)){
            return;
        }
        // Unlike applyTheme, this does not clear earlier overrides or show a loading dialog before
        // previewing.
        SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.theme_bg, localImagePath);
        themeConfig.setHasBgDrawable(true);
        themeConfig.setThemeBgPath(localImagePath);
        getSetStyleActivity().showPreview(themeConfig);
    }
}
