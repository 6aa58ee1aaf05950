/*
 * Drives a vertical, auto-scrolling banner of daily activity items with a separate three-dot
 * indicator. The constructor configures the banner once and creates it with no pages. Each bind
 * reads the MiddleConfig under "data", applies its background and gives the first list entry to
 * the shared adapter. It then refreshes the pages built for the data source's date. bindBanner
 * reorders the pages and the click handler maps positions back, so these two must change together.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.adapter.holder.viewholder.cardstack.IndicatorFourView;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.view.BannerViewPager2;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BannerViewPager;

import app.home.component.HomeComponentBuilder;
import app.onboarding.banner.BannerItem;
import app.main.adapter.CenterBannerAdapter;
import app.main.adapter.DailyData;
import app.util.FormatUtils;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class IndicatorBannerHolder extends BaseHolder {

    public Context context;
    public BannerViewPager2 banner;
    public CenterBannerAdapter adapter;
    public View bgView;
    public IndicatorFourView indicator;
    /**
     * Supplies the view-refresh value at construction, and the date used for page building and for
     * click extras.
     */
    public DailyData dataSource;

    public IndicatorBannerHolder(View itemView, Lifecycle lifecycle, DailyData dataSource) {
        super(itemView);
        context = itemView.getContext();
        banner = itemView.findViewById(R.id.bvp_centerData);
        indicator = itemView.findViewById(R.id.view_indicator);
        bgView = itemView.findViewById(R.id.layout_bg_content);
        this.dataSource = dataSource;
        banner.setView_refresh(this.dataSource.getViewRefresh());
        adapter = new CenterBannerAdapter();
        // The indicator is fixed at three dots, matching the three-item case that bindBanner
        // reorders.
        indicator.setCountAndColor(3, SkinCompatResources.getColor(context, R.color.btn_text_color));

        banner.setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorView(indicator)
                .setRevealWidth(0)
                .setIndicatorGravity(0)
                .setOrientation(ViewPager2.ORIENTATION_VERTICAL)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        Intent intent = new Intent(context, DailyDataActivity.class);
                        // Undoes the reorder in bindBanner. With items [A, B, C] shown as [A, C,
                        // B], page 1 shows C and is sent as type 2. Page 2 shows B and is sent as
                        // type 1. Page 0 stays 0.
                        if (position == 1) {
                            position = 2;
                        } else if (position == 2) {
                            position = 1;
                        }
                        intent.putExtra("DAILY_TYPE", position);
                        intent.putExtra("DAILY_DATE", IndicatorBannerHolder.this.dataSource.getDate());
                        context.startActivity(intent);
                    }
                })
                .setAdapter(adapter)
                .setInterval(10000)
                .create();

        // Returning true marks each touch that reaches this listener as consumed.
        banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; //拦截banner的触摸事件
            }
        });
        banner.requestDisallowInterceptTouchEvent(true); //不让父容器拦截事件
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        if (map != null) {
            MiddleConfig config = (MiddleConfig) map.get("data");
            if (null != config) {
                bindBanner(config);
            }
        }
    }

    public void bindBanner(MiddleConfig config) {
        if (config != null && config.getBackground() != null && !FormatUtils.isBlank(config.getBackground().getColor())) {
            bgView.setBackgroundColor(Color.parseColor(config.getBackground().getColor()));
        }

        FuncConfigEntity funcConfigEntity = null;
        if (config != null && config.getList() != null && config.getList().size() > 0) {
            funcConfigEntity = config.getList().get(0);
        }
        // Set even when null, which happens when the config list is null or empty.
        adapter.setFuncConfig(funcConfigEntity);

        HomeComponentBuilder builder = new HomeComponentBuilder(dataSource.getDate());
        List<BannerItem> bannerItems = builder.buildActivityItems(HitFitApplication.getInstance(), dataSource.getDate());
        //三项时把第二项移到最后
        if (bannerItems.size() == 3) {
            BannerItem item = bannerItems.remove(1);
            bannerItems.add(item);
        }

        // banner comes from findViewById, so this skips the refresh when the layout lacks the
        // pager.
        if (null != banner) {
            banner.refreshData(bannerItems);
        }
    }
}
