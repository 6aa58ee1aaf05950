/*
 * Runs a horizontal carousel of daily items with a page indicator, and opens the daily detail
 * screen when an item is selected. The constructor finds the views and calls initViewPager, which
 * creates the adapter and page listener that bind later depends on. bind stores the MiddleConfig,
 * applies its background, gives the indicator one color per config entry, passes the config to the
 * adapter and reloads the items. loadItems refills the shared items list for the provider's date.
 * Page selection records currentPosition, which openDailyData reduces modulo 3.
 */
package app.home.holder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.start.view.IndicatorView;
import com.dorlebex.hitfitpro.main.adapter.holder.viewholder.transformer.OrientedViewPager;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.home.component.HomeComponentBuilder;
import app.home.header.banner.CenterBannerAdapter;
import app.home.header.banner.CarouselTransformer;
import app.log.upload.LogHelper;
import app.main.adapter.DailyData;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.onboarding.banner.BannerItem;
import app.home.model.ComponentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarouselHolder extends BaseHolder {
    /**
     * loadItems clears and refills this same list object, which was handed to the adapter in
     * initViewPager, so the field must not be replaced by a new list.
     */
    public List<BannerItem> items = new ArrayList<>();
    public OrientedViewPager viewPager;
    public IndicatorView indicator;
    public View bgContent;
    // The adapter for managing banner items in the ViewPager.
    public CenterBannerAdapter adapter;
    // Keeps track of the current position in the ViewPager.
    public int currentPosition;
    // The configuration object containing layout and UI settings.
    public MiddleConfig config;
    /**
     * These three defaults match the indicator count of 3 set in initViewPager. bind replaces them
     * with one color per config entry.
     */
    public int[] colors = {R.color.component_bg_color1, R.color.component_bg_color2, R.color.component_bg_color3};
    public DailyData dateProvider;
    public CarouselHolder(View itemView, Lifecycle lifecycle, DailyData dateProvider) {
        super(itemView);
        new ArrayList<>();
        new Handler(Looper.getMainLooper());
        context = itemView.getContext();
        this.viewPager = itemView.findViewById(R.id.view_page);
        this.indicator = itemView.findViewById(R.id.view_indicator);
        this.bgContent = itemView.findViewById(R.id.layout_bg_content);
        this.dateProvider = dateProvider;
        TimeUtils.todayDateString();
        // initViewPager must come last, because it uses the context, pager and indicator assigned
        // above.
        initViewPager();
    }
    /**
     * The position argument is only logged. DAILY_TYPE comes from currentPosition % 3; for
     * example, page 1073741824 gives type 1.
     */
    private void openDailyData(int position){

        LogHelper.logLevel3("devuser_test","initFragment: "+position);
        Intent intent = new Intent(context, DailyDataActivity.class);

        // 把参数设置到intent中
        intent.putExtra("DAILY_TYPE", currentPosition % 3);
        intent.putExtra("DAILY_DATE", dateProvider.getDate());
        context.startActivity(intent);

    }
    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        // 调用父类的 bind 方法，确保数据绑定的基础功能正常
        super.bind(data);


        // 将传入的 data 数据转换为 HashMap 类型，方便后续处理
        HashMap<String, Object> data1 = (HashMap<String, Object>) data;

        // 确保 data1 不为空，避免 NullPointerException
        if (data1 != null) {
            String dateKey = (String) data1.get("date");
            // 从 data1 中获取键为 "data" 的 MiddleConfig 类对象
            MiddleConfig middleConfig = (MiddleConfig) data1.get("data");
            if (middleConfig != null) {
                // The config is kept between binds, so a later map without "data" reuses the
                // earlier config.
                this.config = middleConfig;
                //背景色：
                String color = "";
                if (middleConfig.getBackground() != null) {
                    color = middleConfig.getBackground().getColor();
                }
                if (!FormatUtils.isBlank(color)) {
                    int col = Color.parseColor(color);
                    bgContent.setBackgroundColor(col);
                }
            }
            // Before any config has arrived, only the items are reloaded and the indicator keeps
            // its three default colors.
            if (this.config == null) {
                loadItems(null);
                return;
            }
            // 从 config 中获取 FuncConfigEntity 的列表，后续判断需要用到
            List<FuncConfigEntity> list = this.config.getList();

            // 更新适配器的配置
            int[] newColors = new int[list.size()];
            // The colors array has one slot per entry. With four entries, for example, the
            // indicator gets a count of 4 and four colors.
            for (int i = 0; i < list.size(); i++) {
                FuncConfigEntity entity = list.get(i);
                if (entity != null && entity.getBackground() != null
                        && !FormatUtils.isBlank(entity.getBackground().getColor())) {
                    // An entry without a background or color leaves 0, fully transparent, in that slot; a
                    // non-empty invalid color string throws.
                    newColors[i] = Color.parseColor(entity.getBackground().getColor());
                }
            }
            this.colors = newColors;
            indicator.setCountAndColors(list.size(), this.colors);
            adapter.setConfig(config);
            loadItems(null);
        }
    }


    public final void initViewPager(){
        indicator.setCountAndColors(3, this.colors);


        adapter = new CenterBannerAdapter(items, context, config);
        adapter.setItemSelectListener(position -> {
            openDailyData(position);
        });
        viewPager.setOrientation(OrientedViewPager.Orientation.HORIZONTAL);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new CarouselTransformer(context));
        viewPager.setAdapter(adapter);
        // The jump to the middle of the int range happens before the page listener is registered
        // on the next line, so it does not update currentPosition.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The indicator index cycles through 0, 1 and 2 whatever entry count bind set; for
                // example, position 1073741825 gives 2.
                indicator.setCurrent(position % 3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogHelper.logLevel3("acmefit", "onPageScrollStateChanged: " + state);
            }
        });
    }

    /**
     * The list parameter plays no part here; the items always come from HomeComponentBuilder for
     * the provider's current date. notifyDataSetChanged is required because the adapter's list is
     * changed in place.
     */
    public void loadItems(List<ComponentData> list) {
        items.clear();
        List<BannerItem> componentData = new HomeComponentBuilder(dateProvider.getDate()).buildActivityItems(HitFitApplication.getInstance(),dateProvider.getDate());
        items.addAll(componentData);
        adapter.notifyDataSetChanged();
    }

}
