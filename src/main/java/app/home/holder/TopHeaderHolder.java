/*
 * Drives the home header: a month label, a week calendar and a sync-state badge. The constructor
 * wires the three tappable parts to the HeaderActionListener, sets today's date and shows the
 * badge for the current Bluetooth connection. bind takes a date and a TopConfig from a map. When
 * it has a config, it restyles the header through applyConfig, which also registers skin colour
 * overrides and redraws the badge, then refreshes the month and week through updateDate.
 * updateState can also be called on its own to switch the badge image.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.main.view.dateselect.WeekCalendarTwoView;
import com.dorlebex.hitfitpro.skin.layout.BackgroundConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.util2.DisplayUtils;
import ble.watch.controller.BleController;
import app.main.adapter.listener.HeaderActionListener;

import java.util.Calendar;
import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

public class TopHeaderHolder extends BaseHolder {
    /**
     * Date string shared by bind and updateDate; the constructor replaces it with today's date,
     * and bind with the map's "date".
     */
    public String date = "";
    public TextView dateText;
    /**
     * Last TopConfig seen. It is kept across binds, so a map without "data" reuses it.
     */
    public TopConfig config;
    public WeekCalendarTwoView weekView;
    public View syncLayout;
    public ImageView syncIcon;

    public View topBg;
    
    public TopHeaderHolder(View view, Context context, final HeaderActionListener listener) {
        super(view);
        this.context = context;
        this.dateText = (TextView) view.findViewById(R.id.tv_date);
        this.syncLayout = view.findViewById(R.id.layout_sync_show);
        this.syncIcon = (ImageView) view.findViewById(R.id.iv_sync_show);
        this.topBg = view.findViewById(R.id.iv_top_bg);

        this.weekView = (WeekCalendarTwoView) view.findViewById(R.id.week_view);
        // The week view's picked date string is passed on unchanged. The holder's own date field
        // is not updated here, so the month label changes only on the next bind.
        this.weekView.setOnCallBack((String s) -> {
            if (listener != null) {
                listener.onDateSelected(s);
            }
        });
        this.dateText.setOnClickListener((View v) -> {
            if (listener != null) {
                // Date-text and sync taps report only a HeadDataType code, and a null listener
                // makes all three callbacks do nothing.
                listener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });
        this.syncLayout.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.SYNC_ICON.value());
            }
        });
        date = TimeUtils.todayDateString();
        // config is still null at this point, so the badge uses the default colour until bind
        // supplies a TopConfig.
        if (BleController.getInstance().isConnected()) {
            updateState(0);
        } else {
            updateState(2);
        }
    }

    @Override
    public <T> void bind(T type) {
        // A missing "date" or "data" entry keeps the previous value. Nothing is restyled until
        // some bind has delivered a config.
        HashMap<String, Object> entity = (HashMap<String, Object>) type;
        if (entity != null && entity.get("date") != null) {
            date = (String) entity.get("date");
        }
        if (entity != null && entity.get("data") != null) {
            config = (TopConfig) entity.get("data");
        }
        if (config != null) {
            // applyConfig has to run after config is assigned, because it calls updateState, which
            // reads config for the badge colour.
            applyConfig();
            updateDate();
        }
    }

    @Override
    public void updateState(int i) {
        try {
            this.syncLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this.context, 1.0f), DensityUtils.dpToPx(this.context, 22.0f), 0, SkinCompatResources.getColor(this.context, R.color.color_black), SkinCompatResources.getColor(this.context, R.color.theme_text_color6)));
            // Default badge colour, replaced by entry 1 of the first function config's colour list
            // when it exists and is not blank. It is only used for state 2.
            int parseColor = Color.parseColor("#FE3481");
            // Clears the coloured background an earlier state 2 may have left before the new image
            // loads.
            this.syncIcon.setBackgroundColor(Color.parseColor("#00000000"));
            if (config != null && config.getList() != null && config.getList().size() > 0 && config.getList().get(0) != null &&
                    config.getList().get(0).getColor() != null && config.getList().get(0).getColor().size() > 1 &&
                    !FormatUtils.isBlank(config.getList().get(0).getColor().get(1))) {
                parseColor = Color.parseColor(config.getList().get(0).getColor().get(1));
            }
            if (i == 0) {
                RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20.0f, HitFitApplication.getInstance())));
                Glide.with(this.context).load(R.drawable.main_sync_connect).apply(bitmapTransform).into(this.syncIcon);
            } else if (i == 1 || i == 3) {
                // states 1 and 3 load the style's "main_sync" image
                ImageLoader productImg = new ImageLoader();
                productImg.loadRoundedGif(this.context, productImg.getDrawableIdForStyle("main_sync", this.context), this.syncIcon);
            } else if (i == 2) {
               RequestOptions bitmapTransform2 = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20.0f, HitFitApplication.getInstance())));
               Glide.with(this.context).load(R.drawable.show_disconnect_b).apply(bitmapTransform2).into(this.syncIcon);
               // Only state 2 gets a coloured rounded background behind its image.
               this.syncIcon.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this.context, 20.0f), 0, 0, parseColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyConfig() {
        // The date label is reset to skin defaults first, so a config without colours still leaves
        // it in a known state.
        this.dateText.setTextColor(SkinCompatResources.getColor(this.context, R.color.home_top_text_color));
        this.dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this.context, 1.0f), DensityUtils.dpToPx(this.context, 22.0f), 0, SkinCompatResources.getColor(this.context, R.color.color_black), SkinCompatResources.getColor(this.context, R.color.home_date_bg_teentwo)));
        if (this.config != null) {
            BackgroundConfig backgroundConfig = this.config.getBackground();
            int color = SkinCompatResources.getColor(this.context, R.color.translate);
            // A TopConfig without a background object keeps the default translate colour.
            if (backgroundConfig != null && !FormatUtils.isBlank(backgroundConfig.getColor())) {
                color = Color.parseColor(backgroundConfig.getColor());
            }
            this.topBg.setBackgroundColor(color);
            if (this.config.getList() != null && this.config.getList().size() > 0) {
                FuncConfigEntity funcConfig = this.config.getList().get(0);
                if (!FormatUtils.isBlank(funcConfig.getTintColor())) {
                    String tint = funcConfig.getTintColor();
                    // These register colours in SkinCompatUserThemeManager for shared colour
                    // resources. They therefore reach every view that uses
                    // home_week_calender_bg_color or home_top_text_color2, not only this header.
                    SkinCompatUserThemeManager.get().addColorState(R.color.home_week_calender_bg_color, tint);
                }
                if (funcConfig.getFont() != null && funcConfig.getFont().size() > 0 && !FormatUtils.isBlank(funcConfig.getFont().get(0).getColor())) {
                    String color2 = funcConfig.getFont().get(0).getColor();
                    SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color2, color2);
                }
                // A non-blank color[0] of the first function config repaints the date label's
                // background fill, while the other colour stays color_black.
                if (funcConfig.getColor() != null && funcConfig.getColor().size() > 0) {
                    String color3 = funcConfig.getColor().get(0);
                    if (!FormatUtils.isBlank(color3)) {
                        this.dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this.context, 1.0f), DensityUtils.dpToPx(this.context, 22.0f), 0, SkinCompatResources.getColor(this.context, R.color.color_black), Color.parseColor(color3)));
                    }
                }
            }
            // Redraws the badge because the new config may carry a different badge colour.
            if (BleController.getInstance().isConnected()) {
                updateState(0);
            } else {
                updateState(2);
            }
        }
    }

    public final void updateDate() {
        // Calendar.MONTH is zero-based, so the +1 passes 1 for January through 12 for December to
        // getMonthName.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        this.dateText.setText(FormatUtils.getMonthName(this.context, calendar.get(Calendar.MONTH) + 1));
        this.weekView.setDate(this.date);
    }

}
