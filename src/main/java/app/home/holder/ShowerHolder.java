/*
 * Drives a rotating activity card: three icons pick steps, calories or distance, and a progress
 * ring plus value and unit texts show the picked item. A main-looper Handler runs tickTask every
 * 10 seconds and advances the selection 0, 1, 2, 0. The timer is first posted from the
 * constructor, restarted on each window attach and removed on detach. bind stores the date and
 * calls loadData, which refreshes the items list from HomeComponentBuilder, resets the selection
 * to steps and redraws. Tapping the animated image opens the daily detail screen for the selected
 * tab and date.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.daily.DailyDataActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.main.adapter.listener.HeaderActionListener;
import app.util.TimeUtils;
import app.home.component.HomeComponentBuilder;
import app.onboarding.banner.BannerItem;
import app.home.model.ComponentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowerHolder extends BaseHolder {
    public Context context;

    public ImageView showerView;
    public ImageView stepIconView;
    public ImageView calIconView;
    public ImageView disIconView;
    public TextView unitView;
    public TextView valueView;
    public ProgressBar progressView;
    /**
     * Activity items read by index: 0 steps, 1 calories, 2 distance. updateSelection leaves the
     * texts and the ring untouched until the list holds at least three items.
     */
    public List<BannerItem> items = new ArrayList<>();
    /**
     * Main-looper handler, so each tick updates views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        if (null == map) return;
        // A map without "date" sets the date to null.
        date =(String) map.get("date");
        loadData(null);
    }

    public ShowerHolder(View itemView, Context context, HeaderActionListener listener) {
        super(itemView);
        this.context = context;
        showerView = itemView.findViewById(R.id.iv_shower);
        stepIconView = itemView.findViewById(R.id.iv_step);
        calIconView = itemView.findViewById(R.id.iv_cal);
        disIconView = itemView.findViewById(R.id.iv_dis);
        unitView = itemView.findViewById(R.id.tv_text_unit);
        valueView = itemView.findViewById(R.id.tv_text_value);
        progressView = itemView.findViewById(R.id.shower_progress);
        // The GIF request skips the memory cache.
        RequestOptions radiusOptions = RequestOptions.bitmapTransform(new CircleCrop()).skipMemoryCache(true);

        Glide.with(context).asGif().load(R.drawable.xmas_home_shower)
                .apply(radiusOptions)
                .into(showerView);
        // This runs before any items are loaded, so only the icon highlight is drawn here.
        updateSelection();
        stepIconView.setOnClickListener(this::onStepSelected);
        calIconView.setOnClickListener(this::onCalSelected);
        disIconView.setOnClickListener(this::onDisSelected);
        showerView.setOnClickListener(view -> {
            onShowerClick(context,view);
        });
        // Removing callbacks before each post keeps at most one tick pending.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 10000);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(tickTask);
                handler.postDelayed(tickTask, 10000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(tickTask);
            }
        });
        // Default until bind. onShowerClick sends this value as DAILY_DATE.
        date = TimeUtils.todayDateString();
    }
    /**
     * 0 steps, 1 calories, 2 distance. Also sent as DAILY_TYPE by onShowerClick.
     */
    public int selectedTab = 0;
    public String date;
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // 每 10 秒切换到下一项
            selectedTab = (selectedTab + 1) % 3;

            // 保证不会空指针
            if (stepIconView != null && calIconView != null && disIconView != null) {
                // The tick keeps rescheduling itself while the card is attached. A manual tab tap does not restart
                // the 10 s timer, so the next tick may come sooner.
                updateSelection();
            }

            // 循环执行
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, 10 * 1000);
        }
    };

    private void onStepSelected(View v) {
        selectedTab = 0;
        updateSelection();
    }

    private void onCalSelected(View v) {
        selectedTab = 1;
        updateSelection();
    }

    private void onDisSelected(View v) {
        selectedTab = 2;
        updateSelection();
    }

    private void onShowerClick(Context context, View v) {
        Intent intent = new Intent(context, DailyDataActivity.class);
        intent.putExtra("DAILY_TYPE", selectedTab);
        intent.putExtra("DAILY_DATE", date);
        context.startActivity(intent);
    }

    /**
     * The selected icon is tinted red at full alpha and the others white at 0.3. Then the matching
     * item fills the value, unit and ring.
     */
    public final void updateSelection() {
        int red = context.getResources().getColor(R.color.color_red_xmas);
        int white = context.getResources().getColor(R.color.color_white);
        if (selectedTab == 0) {
            stepIconView.setColorFilter(red);
            calIconView.setColorFilter(white);
            disIconView.setColorFilter(white);

            // 透明度控制
            stepIconView.setAlpha(1.0f);
            calIconView.setAlpha(0.3f);
            disIconView.setAlpha(0.3f);
        } else if (selectedTab == 1) {
            stepIconView.setColorFilter(white);
            calIconView.setColorFilter(red);
            disIconView.setColorFilter(white);

            // 透明度控制
            stepIconView.setAlpha(0.3f);
            calIconView.setAlpha(1f);
            disIconView.setAlpha(0.3f);
        } else {
            stepIconView.setColorFilter(white);
            calIconView.setColorFilter(white);
            disIconView.setColorFilter(red);

            // 透明度控制
            stepIconView.setAlpha(0.3f);
            calIconView.setAlpha(0.3f);
            disIconView.setAlpha(1f);
        }

        if (null != items && items.size() > 2) {
            if (selectedTab == 0) {
                BannerItem stepItem = items.get(0);
                valueView.setText(stepItem.getValue());
                unitView.setText(stepItem.getUnit());
                // The ring maps progress onto 25 to 50. For example, progress 0.47 gives (int)
                // 11.75 = 11 and setProgress(36). Progress at or above 1.0 gives 25 or more, is
                // capped at 25, and the ring shows 50.
                int ringValue = (int) (stepItem.getProgress() * 25);
                if (ringValue > 25)
                    ringValue = 25;
                progressView.setProgress(25 + ringValue);

            } else if (selectedTab == 2) {
                BannerItem distanceItem = items.get(2);
                valueView.setText(distanceItem.getValue());
                unitView.setText(distanceItem.getUnit());
                int ringValue = (int) (distanceItem.getProgress() * 25);
                if (ringValue > 25)
                    ringValue = 25;
                progressView.setProgress(25 + ringValue);

            } else {
                BannerItem calorieItem = items.get(1);
                valueView.setText(calorieItem.getValue());
                unitView.setText(calorieItem.getUnit());
                int ringValue = (int) (calorieItem.getProgress() * 25);
                if (ringValue > 25)
                    ringValue = 25;
                progressView.setProgress(25 + ringValue);
            }
        }

    }


    public void loadData(List<ComponentData> model) {


        // The builder is created with today's date, while the items are built for the bound date.
        HomeComponentBuilder indexBuilder = new HomeComponentBuilder(TimeUtils.todayDateString());
        List<BannerItem> indexItems = indexBuilder.buildActivityItems(HitFitApplication.getInstance(),date);
        // A null result keeps the previous items.
        if (null != indexItems) {
            items.clear();
            items.addAll(indexItems);
        }
        // Each load resets the selection to steps. The pending tick is not rescheduled, so the
        // next advance can come sooner than 10 s after it.
        selectedTab = 0;
        updateSelection();


    }
}
