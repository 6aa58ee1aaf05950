/*
 * Shows preset styles, restored from preferences under "style_list", in a two-column staggered
 * grid. A tap is throttled through TimeUtils.isCheckDue. It then resets the background overrides
 * in the loaded ThemeConfig, fills the config from the entity, and opens PreviewActivity for a
 * result under PREVIEW_CODE. A result that is not canceled re-initialises ThemeManager's style
 * and, 500 ms later, repaints the background and shows a toast. applyBackground also updates the
 * status bar and main background when the host is MainActivity.
 */
package app.skin.style;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.PreviewActivity;
import com.dorlebex.hitfitpro.main.skin.entity.SetStyleEntity;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.mobosmart.R;

import app.adapter.SetStyleAdapter;
import app.listener.ItemClickListener;
import app.listener.SelectionMarker;
import app.log.upload.LogHelper;
import app.skin.ThemeManager;
import app.ui.base.BaseFragment;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class StyleListFragment extends BaseFragment implements ItemClickListener {

    public RecyclerView recyclerView;
    public List<SetStyleEntity> styleEntities = new ArrayList<>();
    public SetStyleAdapter styleAdapter;
    public View layoutView;
    public ImageView backButton;
    public TextView titleView;

    /**
     * The same request code is used by DiyStyleFragment when it opens PreviewActivity.
     */
    static final int PREVIEW_CODE = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.item_style_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutView = view.findViewById(R.id.layout_view);
        backButton = view.findViewById(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(getActivity(), R.color.theme_text_color));
        titleView = view.findViewById(R.id.tv_title);
        backButton.setVisibility(View.GONE);
        titleView.setText(getString(R.string.dial_set_style));
        // The stored object is cast without a check. Clearing first keeps a recreated view from
        // duplicating entries, and a null or empty result leaves the grid empty.
        List<SetStyleEntity> dateEntityList = (List<SetStyleEntity>) PrefsHelper.getObject(getSafeContext(), "style_list");
        styleEntities.clear();
        if (dateEntityList!=null && dateEntityList.size()>0){
            styleEntities.addAll(dateEntityList);
        }
        styleAdapter = new SetStyleAdapter(recyclerView.getContext(), styleEntities, this);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(styleAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PREVIEW_CODE){
            if (resultCode == Activity.RESULT_CANCELED){
                return;
            }
            // Removing and reinserting the first entry leaves the order unchanged; the adapter is
            // notified after each step so the grid rebinds.
            SetStyleEntity entity = styleEntities.remove(0);
            styleAdapter.notifyDataSetChanged();
            styleEntities.add(0, entity);
            styleAdapter.notifyDataSetChanged();

            if (data != null) {
                boolean isSave = data.getBooleanExtra("save", false);
                int styleId = data.getIntExtra("style", 0);
            }
            // Re-initialises the style before the delayed repaint, so the colors read in
            // applyBackground reflect the new theme.
            ThemeManager.getInstance().initStyle(getSafeContext());

            // The 500 ms delayed task runs only while the fragment is still attached to an
            // activity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        refreshTheme(StyleListFragment.this);
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.toast_switchTheme), Toast.LENGTH_SHORT).show();

                    }
                }
            },500);

        }

    }


    @Override
    public void onItemClick(int position) {
        // Repeated taps are dropped unless TimeUtils.isCheckDue(2000) allows them.
        if (!TimeUtils.isCheckDue(2000))
            return;
        LogHelper.logLevel3("devtag", "onCallBacK: ");
        ThemeConfig config = ThemeManager.getInstance().loadThemeConfig();
        // Clears any background color and path so the preview config carries only this preset's
        // image settings.
        config.setThemeBgColor("");
        config.setThemeBgPath("");
        config.setHasBgColor(false);
        config.setHasBgDrawable(false);

        SetStyleEntity styleEntity = styleEntities.get(position);

        config.setThemeImage(styleEntity.getImg());
        config.setOtherTheme(styleEntity.isCustom());
        config.setOtherThemeId(styleEntity.getCustomId());
        config.setLocalPath(styleEntity.getLocalPath());
        config.setAuto(styleEntity.isAuto());


        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("type", 1);
        // Type 1 marks a preset preview and sends the entity's index as the style.
        intent.putExtra("style", styleEntity.getIndex());
        intent.putExtra("path", styleEntity.getImg());
        intent.putExtra("config", config);
        startActivityForResult(intent, PREVIEW_CODE);

    }

    public void setOnItemListener(SelectionMarker listener) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible while attached to an activity.
        if (!hidden && activity !=null){
            refreshOnShow();
        }
    }

    public final void refreshOnShow(){
    }

    public static void refreshTheme(StyleListFragment fragment){
        fragment.applyBackground();
    }

    public final void applyBackground() {
        // The color is resolved at call time, so it picks up the skin that was just applied.
        layoutView.setBackgroundColor(SkinCompatResources.getColor(getSafeContext(), R.color.theme_bg_color));
        //修改状态栏和主界面背景色
        LogHelper.logLevel3("devtag_test", "refreshBg: *** ");
        if (activity!=null && activity instanceof MainActivity){
            ((MainActivity) activity).setBlackStateBar();
            ((MainActivity) activity).changeThemeBack();
        }
    }
}
