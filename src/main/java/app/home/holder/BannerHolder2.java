/*
 * Shows a swipeable banner of daily items whose colors come from a config map passed to bind, and
 * opens the daily detail screen when a page is tapped. The constructor looks up the views and
 * stores the lifecycle and date provider. bind takes the MiddleConfig under the "data" key and
 * hands it to applyConfig. applyConfig sets the background and indicator colors, builds the
 * adapter from the first config entry, and then creates the banner from items built for the
 * provider's current date.
 */
package app.home.holder;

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
import app.log.upload.LogHelper;
import app.main.adapter.CenterPentagonAdapter;
import app.main.adapter.DailyData;
import app.util.FormatUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public class BannerHolder2 extends BaseHolder {
    public View bgContent;
    public Lifecycle lifecycle;

    public BannerViewPager bannerView;
    public ImageView logoImage;
    public DailyData dateProvider;
    public BannerHolder2(View itemView, Lifecycle lifecycle,DailyData dateProvider) {
        super(itemView);
        this.lifecycle = lifecycle;
        context = itemView.getContext();
        bannerView = itemView.findViewById(R.id.bvp_centerData);
        logoImage = itemView.findViewById(R.id.tv_logo_img);
        bgContent = itemView.findViewById(R.id.layout_bg_content);
        this.dateProvider = dateProvider;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        // This is an unchecked cast, so any argument that is not a HashMap throws
        // ClassCastException here.
        HashMap<String, Object> data1 = (HashMap<String, Object>) data;
        if (data1 != null) {
            String dateKey = (String) data1.get("date");
            MiddleConfig middleConfig = (MiddleConfig) data1.get("data");
            if (middleConfig != null) {
                middleConfig.getList();
                LogHelper.logLevel3("TAG","setData: ");
                // The banner is only configured and created once a non-null config arrives, so a
                // map without "data" leaves the view as it was.
                BannerHolder2.this.applyConfig(middleConfig);
            }
        }
    }
    public void applyConfig(MiddleConfig ct) {
        // A missing or blank background color keeps the previous background, while a non-blank
        // string that is not a valid color makes Color.parseColor throw.
        if (ct != null && ct.getBackground() != null) {
            if (!FormatUtils.isBlank(ct.getBackground().getColor())) {
                int color = Color.parseColor(ct.getBackground().getColor());
                bgContent.setBackgroundColor(color);
            }
        }

        logoImage.setImageDrawable(SkinCompatResources.getDrawable(itemView.getContext(), R.drawable.home_logo_null));

        // The theme color is the fallback for the selected-indicator color, and the first entry's
        // tint color replaces it when that tint is not blank.
        int defaultColor = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_color);
        int defaultCentralColor = Color.parseColor("#2C334B");
        int centralColor = defaultColor;

        FuncConfigEntity firstItem = null;

        // An empty entry list or a missing or empty font list on the first entry keeps the defaults.
        if (ct != null && ct.getList() != null && !ct.getList().isEmpty() && ct.getList().get(0) != null) {
            firstItem = ct.getList().get(0);

            String firstColorStr = ct.getList().get(0).getTintColor();
            String centralColorStr = firstItem.getFont() != null && !firstItem.getFont().isEmpty()
                    ? ct.getList().get(0).getFont().get(0).getColor() : null;
            if (!FormatUtils.isBlank(firstColorStr)) {
                centralColor = Color.parseColor(firstColorStr);
            }
            if (!FormatUtils.isBlank(centralColorStr)) {
                defaultCentralColor = Color.parseColor(centralColorStr);
            }
        }

        // Indicator color for pages that are not selected
        int indicatorDefaultColor = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_text_color5);
        // firstItem is still null here when the entry list is empty or its first element is null,
        // so the adapter gets null in those cases.
        CenterPentagonAdapter cAdapter = new CenterPentagonAdapter(firstItem);

        // create is the last call in the chain, so the lifecycle, indicator styling, click
        // listener, adapter and interval are all in place before the pages are built.
        this.bannerView.setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4.0F))
                .setIndicatorSliderColor(indicatorDefaultColor, centralColor)
                .setRevealWidth(0)
                .setIndicatorGravity(0)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // The tapped page index is passed as DAILY_TYPE. The date is read at tap
                        // time, so it reflects the provider's date at that moment, not at bind
                        // time.
                        Intent intent = new Intent(BannerHolder2.this.context, DailyDataActivity.class);
                        intent.putExtra("DAILY_TYPE", position);
                        intent.putExtra("DAILY_DATE", dateProvider.getDate());
                        BannerHolder2.this.context.startActivity(intent);

                    }
                })
                .setAdapter(cAdapter)
                .setInterval(10000)
                .create(new HomeComponentBuilder(dateProvider.getDate()).buildActivityItems(HitFitApplication.getInstance(),dateProvider.getDate()));
    }
}
