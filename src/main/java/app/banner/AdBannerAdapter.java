/*
 * Binds splash advertising pages into a banner view. A type-1 page is a countdown page with a skip
 * control. Other pages show a page indicator, or a button on the last page. One main-thread
 * Handler ticks the countdown once a second and writes it into whichever value view was bound
 * last. Skip, countdown end and image clicks go to one Listener; while setListener has not been
 * called, those events are dropped.
 */
package app.banner;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.start.view.IndicatorView;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.util.DensityUtils;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * Only one countdown and one valueView are shared by the whole adapter. Each bind of a countdown
 * page overwrites them with that page.
 */
public class AdBannerAdapter extends BaseBannerAdapter<AdBannerItem> {

    /**
     * Seconds still to show. Each bind of a type-1 page resets it, and each tick lowers it by one.
     */
    public int countdown = 0;
    /**
     * Bound to the main looper, so ticks run on the UI thread, where valueView may be changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One tick. It shows the lowered value and schedules the next tick, or it reports the end once
     * the value is 0. Starting at 3, the ticks show 2, 1 and 0 after one, two and three seconds,
     * and onCountdownEnd fires after four.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown != 0) {
                if (valueView != null) {
                    valueView.setText(--countdown + "");
                }
                startCountdown();
            } else {
                // After the end is reported, no further tick is posted, so the chain stops here.
                if (null != listener) {
                    listener.onCountdownEnd();
                }
            }
        }
    };

    /**
     * Every view type, type 1 included, uses the same layout; bindData switches parts of it on and
     * off instead.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
            default:
                return R.layout.start_page_ad_1;
        }
    }

    /**
     * The item's type is what bindData tests for 1 to choose the countdown page.
     */
    @Override
    public int getViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public void bindData(BaseViewHolder<AdBannerItem> baseViewHolder, AdBannerItem adBannerItem, int position, int pageSize) {

        ConstraintLayout layoutBtn = baseViewHolder.itemView.findViewById(R.id.layout_btn);
        ImageView iv_image = baseViewHolder.itemView.findViewById(R.id.iv_image);
        IndicatorView indicatorView = baseViewHolder.itemView.findViewById(R.id.view_indicator);

        ConstraintLayout layoutSkip = baseViewHolder.itemView.findViewById(R.id.layout_skip);
        // A countdown page hides both the indicator and the button, and shows only the skip
        // control.
        if (adBannerItem.getType() == 1) {
            layoutSkip.setVisibility(View.VISIBLE);

            indicatorView.setVisibility(View.GONE);
            layoutBtn.setVisibility(View.GONE);

            // An item whose countdown was never set gives 0 here, so the first tick, one second
            // later, reports the end straight away.
            countdown = adBannerItem.getCountdown();
            valueView = baseViewHolder.itemView.findViewById(R.id.tv_value);
            // Earlier posts are removed first, so binding the same page again keeps a single
            // chain of ticks.
            handler.removeCallbacks(countdownTask);
            startCountdown();
        } else {
            layoutSkip.setVisibility(View.GONE);

            // Non-countdown pages show an indicator until current reaches total. With total 3,
            // pages 1 and 2 get the indicator and page 3 gets the button.
            if (adBannerItem.getCurrent() != adBannerItem.getTotal()) {
                indicatorView.setCount(adBannerItem.getTotal());
                indicatorView.setCurrent(adBannerItem.getCurrent());
                indicatorView.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
            } else {
                indicatorView.setVisibility(View.GONE);
                layoutBtn.setVisibility(View.VISIBLE);
            }
        }

        // Loads with the application context, so the request is not tied to any screen's
        // lifecycle.
        Glide.with(HitFitApplication.getInstance())
                .load(adBannerItem.getImageUrl())
                .into(iv_image);

        // Backgrounds are rebuilt on every bind, and their colors are read through the skin
        // library's resources.
        layoutSkip.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(HitFitApplication.getInstance(), 1),
                DensityUtils.dpToPx(HitFitApplication.getInstance(), 15f),
                Color.TRANSPARENT, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.common_text_color_white),
                SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.banner_top_text_color_1)));

        layoutBtn.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(HitFitApplication.getInstance(), 1),
                DensityUtils.dpToPx(HitFitApplication.getInstance(), 22f),
                Color.TRANSPARENT, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.common_text_color_white),
                SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.banner_top_text_color_1)));

        // The tag carries the link of the item last bound to this view, and the click handler
        // reads it back from the view.
        iv_image.setTag(adBannerItem.getLink());
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick((String) v.getTag());
                }
            }
        });
        // Ends the countdown early. Removing the pending tick stops the task from reporting the
        // end a second time.
        layoutSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCountdownEnd();
                    handler.removeCallbacks(countdownTask);
                }
            }
        });

        // The button is only visible on the last non-countdown page, so onSkip comes from there.
        layoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSkip();
                }
            }
        });
    }

    /**
     * Receives the adapter's three user-facing events; every call site checks for null first.
     */
    public interface Listener {
        void onSkip();

        void onCountdownEnd();

        void onAdClick(String link);
    }

    public Listener listener;


    /**
     * The value view of the most recently bound countdown page; every tick writes to it.
     */
    public TextView valueView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Posts one tick a second later. A second call while a tick is pending would start a second
     * chain, which is why bindData removes pending ticks first.
     */
    public void startCountdown() {
        handler.postDelayed(countdownTask, 1000);
    }

}
