/*
 * Renders a home-screen carousel card. bind pulls a MiddleConfig from the item map under "data"
 * and hands it to bindBanner, which colours the background, sets a placeholder logo, picks the
 * indicator colours and builds the pager. The first list entry of the config feeds the adapter and
 * the selected-indicator tint. The pages themselves come from HomeComponentBuilder's activity
 * items for the date held by the shared DailyData. Tapping page n opens the daily detail screen
 * with DAILY_TYPE n and that date.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import app.main.adapter.CenterCycleAdapter;
import app.main.adapter.DailyData;
import app.home.component.HomeComponentBuilder;
import app.log.upload.LogHelper;
import app.util.FormatUtils;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BannerHolder4 extends BaseHolder {
    public BannerViewPager bannerPager;
    public View bgView;
    public ImageView logoView;
    public Context context;
    /**
     * Shared source of the selected date. It is read once when the pager is built and again inside
     * the click listener, so a tap sends whatever date it holds at tap time.
     */
    public DailyData dataSource;
    /**
     * Handed to the pager through setLifecycleRegistry.
     */
    public Lifecycle lifecycle;

    public BannerHolder4(View itemView, Lifecycle lifecycle, DailyData dataSource) {
        super(itemView);
        this.lifecycle = lifecycle;
        context = itemView.getContext();
        bannerPager = itemView.findViewById(R.id.bvp_centerData);
        logoView = itemView.findViewById(R.id.tv_logo_img);
        bgView = itemView.findViewById(R.id.layout_bg_content);
        this.dataSource = dataSource;
    }

    /**
     * Returns the raw item view of this holder.
     * <p>
     * 返回此 Holder 的原始条目视图。
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Binds the data map: reads the middle config and renders the banner.
     * <p>
     * 绑定数据 Map：读取中部配置并渲染轮播。
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        MiddleConfig config = null;
        if (map != null) {
             String date = (String) map.get("date");
            config = (MiddleConfig) map.get("data");
            // With no config in the map nothing is re-rendered, and the card keeps what an earlier
            // bind showed.
            if (config != null) {
                List<FuncConfigEntity> list = config.getList();
                LogHelper.log("TAG", "setData: ");
                bindBanner(config);
            }

        }

    }

    /**
     * Renders the background, logo and banner pager from the given config.
     * <p>
     * 根据给定配置渲染背景、Logo 与轮播。
     */
    public void bindBanner(MiddleConfig data) {
        // The background is set only for a non-blank colour string. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (null != data && null != data.getBackground() && !FormatUtils.isBlank(data.getBackground().getColor())) {
            bgView.setBackgroundColor(Color.parseColor(data.getBackground().getColor()));
        }

        logoView.setImageDrawable(SkinCompatResources.getDrawable(itemView.getContext(), R.drawable.home_logo_null));
        // Theme defaults: colorExpert is the selected-indicator colour and colorNormal the colour
        // of the other indicators, passed in that order to setIndicatorSliderColor(normal,
        // checked).
        int colorExpert = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_color);
        int colorNormal = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_text_color5); // normal

        FuncConfigEntity pageItem = null;
        // Only the first list entry is used. An empty or missing list leaves pageItem null, and
        // the adapter is then built with null.
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            pageItem = data.getList().get(0);
            if (pageItem != null && !FormatUtils.isBlank(pageItem.getTintColor())) {
                colorExpert = Color.parseColor(pageItem.getTintColor());
            }

        }
        CenterCycleAdapter mAdapter = new CenterCycleAdapter(pageItem);

        // create(...) supplies the page data. The interval of 10 * 1000 is in milliseconds, so
        // pages advance every 10 s.
        bannerPager
                .setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4))
                .setIndicatorSliderColor(colorNormal, colorExpert)
                .setRevealWidth(0)
                .setIndicatorGravity(0)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        Intent intent = new Intent(context, DailyDataActivity.class);
                        intent.putExtra("DAILY_TYPE", position);
                        // The date is read at tap time, not bind time.
                        intent.putExtra("DAILY_DATE", dataSource.getDate());
                        context.startActivity(intent);
                    }
                }).
                setAdapter(mAdapter).setInterval(10 * 1000).create(new HomeComponentBuilder(dataSource.getDate()).buildActivityItems(HitFitApplication.getInstance(),dataSource.getDate()));

    }
}
