/*
 * Drives the home screen header: a date line, a tinted strip with a week calendar, and personal
 * and notice icons themed from a TopConfig. The constructor wires clicks to a HeaderActionListener
 * and sets date to today. bind replaces date and topConfig from the map's "date" and "data"
 * entries, keeping the previous value when an entry is missing. It calls updateTheme and
 * refreshContent only when a config is present. updateTheme formats the date, takes colors and
 * icon images from the first config list entry, registers the tint as a skin color and finally
 * hands the date to the week calendar.
 */
package app.home.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.main.view.dateselect.WeekCalendarView;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.IconConfig;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import app.main.adapter.listener.HeaderActionListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatUserThemeManager;

public class HomeTopHolder extends BaseHolder {

    public WeekCalendarView weekView;
    public ImageView topBgView;
    public final ImageView personalIcon, noticeIcon;
    public final TextView dateText, dateLineView, topMainView;

    /**
     * Starts empty, is set to today by the constructor, and bind overwrites it only with a
     * non-null value.
     */
    public String date = "";

    public TopConfig topConfig;
    public Context context;

    /**
     * The context argument is kept for weekday names and for starting the scan screen.
     */
    public HomeTopHolder(View view, Context context, HeaderActionListener headerActionListener) {
        super(view);
        this.context = context;

        weekView = view.findViewById(R.id.week_view);
        topBgView = view.findViewById(R.id.iv_top_bg);
        ConstraintLayout layoutWeekBg = view.findViewById(R.id.layout_week_bg);

        personalIcon = view.findViewById(R.id.iv_personal);
        noticeIcon = view.findViewById(R.id.iv_notice);
        dateText = view.findViewById(R.id.tv_date);
        dateLineView = view.findViewById(R.id.tv_date_line);
        topMainView = view.findViewById(R.id.top_main_view);


        // Taps on the personal icon and the date are reported as HeadDataType codes; a null
        // listener makes them no-ops.
        personalIcon.setOnClickListener(v -> {
            if (headerActionListener != null) {
                headerActionListener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });

        dateText.setOnClickListener(v -> {
            if (headerActionListener != null) {
                headerActionListener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });

        // The lambda's date shadows the field: the chosen day goes to the listener but the field
        // is not changed, so the header date moves only on a later bind.
        weekView.setOnCallBack(date -> {
            if (headerActionListener != null) {
                headerActionListener.onDateSelected(date);
            }
        });

        // An empty listener still makes the strip clickable, so taps on it are consumed instead of
        // reaching views behind it.
        topMainView.setOnClickListener(view1 -> {});

        // The notice icon opens the scan screen only while no device is bound; with a bound device
        // the tap does nothing.
        noticeIcon.setOnClickListener(view1 -> {
            if (!BleController.getInstance().hasBoundDevice()) {
                Intent intent = new Intent(context, ScanActivity.class);
                context.startActivity(intent);
            }
        });

        date = TimeUtils.todayDateString();

    }


    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public <T> void bind(T data) {


        HashMap<String, Object> hashMap = (HashMap<String, Object>) data;

        if (null != hashMap && null != hashMap.get("date")) {
            date = (String) hashMap.get("date");
        }

        // topConfig persists across binds, so a map without "data" re-themes with the last config
        // received.
        if (null != hashMap && null != hashMap.get("data")) {
            topConfig = (TopConfig) hashMap.get("data");
        }

        // With no config ever received, neither the theme nor the week calendar's date is updated.
        if (null != topConfig) {
            updateTheme();
            refreshContent();
        }
    }

    @Override
    public void updateState(int state) {

    }

    public void refreshContent() {

    }



    public final void updateTheme() {


        // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and MONTH is zero-based,
        // hence the + 1: a date in March has MONTH 2, so 3 is passed to padTwoDigitsLong.
        Calendar calendar = Calendar.getInstance();
        long tempMills= TimeUtils.parseDateToMillis(date);
        calendar.setTimeInMillis(tempMills);
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
        String dayWeek = FormatUtils.getWeekdayNameByCalendar(context, weekIndex);
        String dateText = dayWeek + " " + TimeUtils.padTwoDigitsLong(calendar.get(Calendar.MONTH) + 1) +
                " / " + TimeUtils.padTwoDigitsLong(calendar.get(Calendar.DAY_OF_MONTH));

        this.dateText.setText(dateText);

        // Defaults used when the config gives no value: white text and line, and the same orange
        // for the background and the week strip.
        int fontColor = Color.parseColor("#FFFFFF");
        int topBgColor = Color.parseColor("#FF963B");
        String weekBgColor = "#FF963B";
        if (topConfig != null) {
            if (topConfig.getBackground() != null && topConfig.getBackground().getImage() == null) {
                FormatUtils.isBlank(topConfig.getBackground().getColor());
            }

            // Only the first list entry configures text color, tint and icons; its first font's
            // non-blank color sets both the date text and its divider line.
            if (topConfig.getList() != null && topConfig.getList().size() > 0) {

                FuncConfigEntity topData = topConfig.getList().get(0);
                if (null != topData) {
                    if (topData.getFont() != null && topData.getFont().size() > 0) {
                        if (!FormatUtils.isBlank(topData.getFont().get(0).getColor())) {
                            fontColor = Color.parseColor(topData.getFont().get(0).getColor());
                        }
                        if (topData.getFont().size() > 1) {
                            FormatUtils.isBlank(topData.getFont().get(0).getColor());
                        }
                    }

                    // The tint colors the strip behind the week calendar and is also registered as
                    // a skin color below.
                    if (!FormatUtils.isBlank(topData.getTintColor())) {
                        weekBgColor = topData.getTintColor();
                    }

                    // Icons are positional: index 0 is the personal icon, index 1 the notice icon
                    // while a device is connected, index 2 the notice icon while not connected.
                    List<IconConfig> iconData = topData.getIcon();
                    if (iconData != null && iconData.size() > 0) {
                        IconConfig personalIconData = iconData.get(0);
                        // The personal icon is themed only when its mode is 0; image and tint are
                        // applied separately, and the tint is the first entry of its color list.
                        if (null != personalIconData && personalIconData.getMode() == 0) {
                            if (!FormatUtils.isBlank(personalIconData.getImage())) {
                                String filePath = topConfig.getLocalPath() + "/" + personalIconData.getImage();
                                Glide.with(HitFitApplication.getInstance()).load(filePath).into(personalIcon);
                            }
                            if (null != personalIconData.getColor() && personalIconData.getColor().size() > 0) {
                                if (!FormatUtils.isBlank(personalIconData.getColor().get(0))) {
                                    personalIcon.setColorFilter(Color.parseColor(personalIconData.getColor().get(0)));
                                }
                            }
                        }
                    }

                    // Connection state is read only when the theme is applied, so the notice icon
                    // changes only on the next updateTheme.
                    if (BleController.getInstance().isConnected()) {
                        if (iconData != null && iconData.size() > 1) {
                            IconConfig noticeIconData = iconData.get(1);
                            if (!FormatUtils.isBlank(noticeIconData.getImage())) {
                                String filePath = topConfig.getLocalPath() + "/" + noticeIconData.getImage();
                                Glide.with(HitFitApplication.getInstance()).load(filePath).into(noticeIcon);
                            }

                            if (null != noticeIconData.getColor() && noticeIconData.getColor().size() > 0) {
                                if (!FormatUtils.isBlank(noticeIconData.getColor().get(0))) {
                                    noticeIcon.setColorFilter(Color.parseColor(noticeIconData.getColor().get(0)));
                                }
                            }
                        }
                    } else {
                        if (iconData != null && iconData.size() > 2) {
                            IconConfig noticeIconData = iconData.get(2);
                            if (!FormatUtils.isBlank(noticeIconData.getImage())) {
                                String filePath = topConfig.getLocalPath() + "/" + noticeIconData.getImage();
                                Glide.with(HitFitApplication.getInstance()).load(filePath).into(noticeIcon);
                            }

                            if (null != noticeIconData.getColor() && noticeIconData.getColor().size() > 0) {
                                if (!FormatUtils.isBlank(noticeIconData.getColor().get(0))) {
                                    noticeIcon.setColorFilter(Color.parseColor(noticeIconData.getColor().get(0)));
                                }
                            }
                        }
                    }
                }

            }

            // The header background color comes from topConfig's own background, not from the list
            // entry.
            if (topConfig.getBackground() != null && !FormatUtils.isBlank(topConfig.getBackground().getColor())) {
                topBgColor = Color.parseColor(topConfig.getBackground().getColor());
            }
        }

        this.dateText.setTextColor(fontColor);
        this.dateLineView.setBackgroundColor(fontColor);
        topBgView.setBackgroundColor(topBgColor);

        topMainView.setBackgroundColor(Color.parseColor(weekBgColor));



        // Storing the tint as the user-theme value of home_week_calender_bg_color lets skin-aware
        // views that use that color resource show the same tint.
        SkinCompatUserThemeManager.get()
                .addColorState(R.color.home_week_calender_bg_color,
                        weekBgColor);

        // The week calendar receives the date last, after the tint color state has been
        // registered.
        weekView.setDate(date);


    }

}
