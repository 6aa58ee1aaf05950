/*
 * Renders a banner of daily summary pages in one home list row. bind takes a MiddleConfig out of
 * the row's map, and bindConfig applies its background colour and first function entry, then sets
 * up the BannerViewPager with skin-resolved indicator colours and a page adapter. The pages come
 * from HomeComponentBuilder for the DailyData date held since construction. Tapping a page opens
 * DailyDataActivity with that page's position and the same date, so dailyData must be non-null
 * before bindConfig runs.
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

import app.main.adapter.CenterSquareAdapter;
import app.main.adapter.DailyData;
import app.home.component.HomeComponentBuilder;
import app.util.FormatUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public class BannerHolder3 extends BaseHolder {

    public BannerViewPager bannerPager;
    public View bgContent;
    public Context context;
    /**
     * Supplies the date in two places: building the banner pages and the DAILY_DATE extra sent on
     * a tap.
     */
    public DailyData dailyData;
    public ImageView logoImage;
    /**
     * Passed to the pager through setLifecycleRegistry on every bind.
     */
    public Lifecycle lifecycle;

    public BannerHolder3(View itemView, Lifecycle lifecycle, DailyData dailyData) {
        super(itemView);
        this.lifecycle=lifecycle;
        context = itemView.getContext();
        bannerPager = itemView.findViewById(R.id.bvp_centerData);

        logoImage= itemView.findViewById(R.id.tv_logo_img);
        bgContent=itemView.findViewById(R.id.layout_bg_content);
        this.dailyData=dailyData;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);

        // The payload must be a HashMap whose "data" key holds a MiddleConfig; any other payload
        // type throws ClassCastException here, while a null map or a missing config leaves the row
        // as a previous bind left it.
        HashMap<String, Object> map = (HashMap<String, Object>)data;
        if(map!=null){
            MiddleConfig middleConfig=(MiddleConfig)map.get("data");
            if(middleConfig!=null){

                bindConfig(middleConfig);
            }
        }



    }

    public void bindConfig(MiddleConfig config){

        if(config!=null) {
            // The colour is applied only when it is present and non-blank, otherwise a reused row
            // keeps its earlier background; Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse.
            if (config.getBackground() != null) {
                if (!FormatUtils.isBlank(config.getBackground().getColor())) {
                    bgContent.setBackgroundColor(Color.parseColor(config.getBackground().getColor()));
                }
            }
        }

        // The logo is reset to the skin placeholder drawable on every bind, whatever the config
        // holds.
        logoImage.setImageDrawable(SkinCompatResources.getDrawable(itemView.getContext(), R.drawable.home_logo_null));

        int transColor = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_color);
        int fillColor = SkinCompatResources.getColor(itemView.getContext(), R.color.theme_text_color5);


        // Only the first list entry configures the adapter; a null config, a null list or an empty
        // list hands the adapter null.
        FuncConfigEntity funcConfig=null;

        if(config!=null){
            if(config.getList()!=null){
                if(config.getList().size()>0){
                    funcConfig=config.getList().get(0);
                }
            }
        }

        CenterSquareAdapter adapter = new CenterSquareAdapter(funcConfig);

        // The builder chain must end with create, which receives the page list built for
        // dailyData's date; fillColor and transColor go to the indicator in that order.
        bannerPager.setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4.0F))
                .setIndicatorSliderColor(fillColor,transColor)
                .setRevealWidth(0)
                .setIndicatorGravity(0)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // position is the index of the tapped page and is sent as DAILY_TYPE, so
                        // the page order from buildActivityItems decides which daily view opens.
                        Intent intent = new Intent(context,DailyDataActivity.class);
                        intent.putExtra("DAILY_TYPE", position);
                        intent.putExtra("DAILY_DATE",dailyData.getDate());
                        context.startActivity(intent);
                    }
                })
                .setAdapter(adapter)
                .setInterval(10000)
                .create(new HomeComponentBuilder(dailyData.getDate()).buildActivityItems(HitFitApplication.getInstance(),dailyData.getDate()));
    }
}
