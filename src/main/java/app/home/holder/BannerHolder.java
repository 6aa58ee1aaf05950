/*
 * Binds a home-screen banner card from a map whose "data" entry is a MiddleConfig. bind unpacks
 * that config and hands it to bindBanner. bindBanner applies the config's background color and
 * resets the logo and indicator colors from the current skin. It lets the first list entry
 * override the selected indicator color, then builds the banner pages from the data source's date.
 * Tapping a page opens DailyDataActivity with the page position and that same date.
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

import app.home.component.HomeComponentBuilder;
import app.main.adapter.CenterHexagonAdapter;
import app.main.adapter.DailyData;
import app.util.FormatUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public class BannerHolder extends BaseHolder {

    public Context context;
    public BannerViewPager banner;
    public View bgView;
    public ImageView logoView;
    /**
     * Passed to the banner through setLifecycleRegistry so the banner is tied to this lifecycle.
     */
    public Lifecycle lifecycle;
    /**
     * Supplies the date used both to build the banner pages and as the extra sent on a page click.
     */
    public DailyData dataSource;

    public BannerHolder(View itemView, Lifecycle lifecycle, DailyData dataSource) {
        super(itemView);
        this.lifecycle = lifecycle;
        context = itemView.getContext();
        banner = itemView.findViewById(R.id.bvp_centerData);
        logoView = itemView.findViewById(R.id.tv_logo_img);
        bgView = itemView.findViewById(R.id.layout_bg_content);
        this.dataSource = dataSource;
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        // The cast only checks for HashMap. A null map, or a missing or null "data" entry, skips
        // binding and leaves the views as they were.
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        if (map != null) {
            MiddleConfig config = (MiddleConfig) map.get("data");
            if (null != config) {
                bindBanner(config);
            }
        }
    }

    public final void bindBanner(MiddleConfig config) {
        // A blank color keeps the current background. A non-blank string that Color.parseColor
        // cannot read throws IllegalArgumentException.
        if (config != null && config.getBackground() != null && !FormatUtils.isBlank(config.getBackground().getColor())) {
            bgView.setBackgroundColor(Color.parseColor(config.getBackground().getColor()));
        }
        logoView.setImageDrawable(SkinCompatResources.getDrawable(itemView.getContext(), R.drawable.home_logo_null));
        // Skin defaults for the indicator. Only a non-blank tint color on the first list entry
        // replaces circleColor.
        int circleColor = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_color);
        int circleDotColor = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_text_color5);
        FuncConfigEntity funcConfigEntity = null;
        if (config != null && config.getList() != null && config.getList().size() > 0) {
            funcConfigEntity = config.getList().get(0);
            if (funcConfigEntity != null && !FormatUtils.isBlank(funcConfigEntity.getTintColor())) {
                circleColor = Color.parseColor(funcConfigEntity.getTintColor());
            }
        }

        // funcConfigEntity is still null here when the list is null or empty, and the adapter is
        // built with that null.
        CenterHexagonAdapter adapter = new CenterHexagonAdapter(funcConfigEntity);

        banner.setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4))
                .setIndicatorSliderColor(circleDotColor, circleColor)
                .setRevealWidth(0)
                .setIndicatorGravity(0)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        Intent intent;
                        // The page position goes out unchanged as DAILY_TYPE, so page 0 opens type
                        // 0, page 1 opens type 1, and so on.
                        intent = new Intent(context, DailyDataActivity.class);
                        intent.putExtra("DAILY_TYPE", position);
                        intent.putExtra("DAILY_DATE", dataSource.getDate());
                        context.startActivity(intent);
                    }
                })
                .setAdapter(adapter)
                .setInterval(10000)
                .create(new HomeComponentBuilder(dataSource.getDate()).buildActivityItems(HitFitApplication.getInstance(), dataSource.getDate()));
    }
}
