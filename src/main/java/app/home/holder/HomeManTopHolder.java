/*
 * Builds one header row of a home list from a top-section config: a weekday/month/day date line, a
 * week calendar strip, a personal icon and a notice icon. The constructor sends taps on the
 * personal icon and date text to the header action listener as HeadDataType codes, and forwards
 * week-strip picks as the picked date string. bind reads the "date" and "data" entries from a map
 * and keeps earlier values for any key that is absent. Once a config exists, bind runs
 * refreshTheme and then the empty onDataBound hook. refreshTheme works out three colours,
 * registers two as skin colour overrides, loads icon images from the config's local folder, and
 * hands the date to the week view last.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.main.view.dateselect.WeekCalendarManView;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.IconConfig;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.mobosmart.R;

import app.main.adapter.listener.HeaderActionListener;
import app.util.FormatUtils;
import app.util.TimeUtils;
import ble.watch.controller.BleController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatUserThemeManager;

public class HomeManTopHolder extends BaseHolder {

    public final TextView dateText;
    public final TextView topMainView;
    public final TextView dateLine;
    public final ImageView personalIcon;
    public final ImageView noticeIcon;
    public Context context;
    public WeekCalendarManView weekView;
    public ImageView topBgView;

    /**
     * Last config received through bind. It stays set when a later map has no "data" entry, so
     * refreshTheme reuses it.
     */
    public TopConfig topConfig;

    /**
     * Holds the date that refreshTheme parses and passes to the week view. It starts empty, is set
     * to today in the constructor, and is replaced only by bind.
     */
    public String date = "";

    public HomeManTopHolder(View itemView, Context context, HeaderActionListener listener) {
        super(itemView);
        this.context = context;
        weekView = itemView.findViewById(R.id.week_view);
        topBgView = itemView.findViewById(R.id.iv_top_bg);
        ConstraintLayout layoutWeekBg = itemView.findViewById(R.id.layout_week_bg);
        personalIcon = itemView.findViewById(R.id.iv_personal);
        noticeIcon = itemView.findViewById(R.id.iv_notice);


        dateText = itemView.findViewById(R.id.tv_date);
        dateLine = itemView.findViewById(R.id.tv_date_line);
        topMainView = itemView.findViewById(R.id.top_main_view);
        dateLine.setVisibility(View.VISIBLE);

        // A null listener turns each of these taps into a no-op.
        personalIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });


        dateText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });

        // The picked date is only forwarded. The holder's own date changes only when a later bind
        // carries it back.
        weekView.setOnCallBack(selectedDate -> {
            if (listener != null) {
                listener.onDateSelected(selectedDate);
            }
        });

        topMainView.setOnClickListener(v -> {

        });
        // This default is kept whenever a bind map has no "date" entry.
        date = TimeUtils.todayDateString();
    }


    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T item) {
        // The item must be a HashMap. Any other type throws ClassCastException on this cast.
        HashMap<String, Object> itemData = (HashMap<String, Object>) item;
        if (itemData != null && itemData.get("date") != null) {
            date = (String) itemData.get("date");
        }
        if (itemData != null && itemData.get("data") != null) {
            topConfig = (TopConfig) itemData.get("data");
        }
        // Nothing is drawn until some bind has supplied a config. After that, every bind redraws
        // the whole header, even when only the date changed.
        if (topConfig != null) {
            refreshTheme();
            onDataBound();
        }
    }

    public void onDataBound() {
    }

    /**
     * Each colour starts at a fixed default and is replaced only when the config carries a
     * non-blank value for it.
     */
    public final void refreshTheme() {
        Calendar calendar = Calendar.getInstance();
        // The date string is turned into millis so the weekday, month and day come from a
        // device-default Calendar.
        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));

        // 获取星期几
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 获取当前月份
        int month = calendar.get(Calendar.MONTH) + 1;
        // 获取当前日期
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        String weekday = FormatUtils.getWeekdayNameByCalendar(context, dayOfWeek);
        // For March 7, Calendar gives MONTH 2, so month becomes 3 and currentDay 7. Both go
        // through padTwoDigitsLong and are placed after the weekday name, around " / ".
        dateText.setText(weekday + " " + TimeUtils.padTwoDigitsLong(month) + " / " + TimeUtils.padTwoDigitsLong(currentDay));
        // Kept as a string because addColorState takes the colour text, unlike the two parsed ints
        // below.
        String weekBgColor = "#FF963B";
        int bgColor = Color.parseColor("#FF963B");
        int textColor = Color.parseColor("#FFFFFF");

        if (topConfig != null) {
            if (topConfig.getBackground() != null && topConfig.getBackground().getImage() == null) {
                // 返回值未使用
                FormatUtils.isBlank(topConfig.getBackground().getColor());
            }


            // Only the first list entry styles the header. Its first font colour, its tint colour
            // and icon entries 0 to 2 are read.
            if (topConfig.getList() != null && topConfig.getList().size() > 0) {
                FuncConfigEntity head = topConfig.getList().get(0);
                if (head != null) {
                    if (head.getFont() != null) {
                        if (head.getFont().size() > 0) {
                            if (head.getFont().size() > 0) {
                                String appThemeFontColor = head.getFont().get(0).getColor();
                                if (!FormatUtils.isBlank(appThemeFontColor)) {
                                    // A non-blank but unparseable colour makes Color.parseColor
                                    // throw IllegalArgumentException. Nothing in this method
                                    // catches it.
                                    textColor = Color.parseColor(appThemeFontColor);
                                    // The same colour also overrides home_top_text_color2, so
                                    // skin-aware views that use that resource follow the config.
                                    SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color2, appThemeFontColor);
                                }
                            }
                        }
                    }
                    if (!FormatUtils.isBlank(head.getTintColor())) {
                        weekBgColor = head.getTintColor();
                    }

                    List<IconConfig> icons = head.getIcon();
                    // Icon entry 0 themes the personal icon only when its mode is 1. Any other
                    // mode leaves the icon as it was.
                    if (icons != null && icons.size() > 0 && icons.get(0) != null) {
                        IconConfig iconConfig = icons.get(0);

                        if (iconConfig.getMode() == 1) {
                            if (!FormatUtils.isBlank(iconConfig.getImage())) {
                                String name = iconConfig.getImage();
                                // The path is the config's local folder, a slash, then the file
                                // name. For example, folder "/a/theme" and name "me.png" give
                                // "/a/theme/me.png".
                                Glide.with(HitFitApplication.getInstance()).load(topConfig.getLocalPath() + "/" + name).into(personalIcon);
                            }
                            if (iconConfig.getColor() != null && iconConfig.getColor().size() > 0) {
                                if (!FormatUtils.isBlank(iconConfig.getColor().get(0))) {
                                    personalIcon.setColorFilter(Color.parseColor(iconConfig.getColor().get(0)));
                                }
                            }
                        }
                    }
                    // The connection state is read only during a refresh. The notice icon uses
                    // entry 1 while BleController reports a connection and entry 2 otherwise. With
                    // too few entries, the icon keeps what it showed before.
                    if (BleController.getInstance().isConnected()) {
                        if (icons != null && icons.size() > 1) {
                            IconConfig iconConfig = icons.get(1);
                            if (!FormatUtils.isBlank(iconConfig.getImage())) {
                                String name = iconConfig.getImage();
                                Glide.with(HitFitApplication.getInstance()).load(topConfig.getLocalPath() + "/" + name).into(noticeIcon);
                            }

                            if (iconConfig.getColor() != null && iconConfig.getColor().size() > 0) {
                                if (!FormatUtils.isBlank(iconConfig.getColor().get(0))) {
                                    noticeIcon.setColorFilter(Color.parseColor(iconConfig.getColor().get(0)));
                                }
                            }
                        }
                    } else {
                        if (icons != null && icons.size() > 2) {
                            IconConfig iconConfig = icons.get(2);
                            if (!FormatUtils.isBlank(iconConfig.getImage())) {
                                String name = iconConfig.getImage();
                                Glide.with(HitFitApplication.getInstance()).load(topConfig.getLocalPath() + "/" + name).into(noticeIcon);
                            }

                            if (iconConfig.getColor() != null && iconConfig.getColor().size() > 0) {
                                if (!FormatUtils.isBlank(iconConfig.getColor().get(0))) {
                                    noticeIcon.setColorFilter(Color.parseColor(iconConfig.getColor().get(0)));
                                }
                            }
                        }
                    }
                }

            }

            // A non-blank background colour is applied whether or not an image is also set. No
            // background image is loaded in this holder.
            if (topConfig.getBackground() != null) {
                if (!FormatUtils.isBlank(topConfig.getBackground().getColor())) {
                    String themeBgColor = topConfig.getBackground().getColor();
                    bgColor = Color.parseColor(themeBgColor);
                }
            }
        }
        // The date text and the line beside it share one colour.
        dateText.setTextColor(textColor);
        dateLine.setBackgroundColor(textColor);
        topBgView.setBackgroundColor(bgColor);
        // This is written on every refresh, so a config without a tint colour resets the week
        // background resource to the default.
        SkinCompatUserThemeManager.get().addColorState(R.color.home_week_calender_bg_color, weekBgColor);
        weekView.setDate(date);
    }


    /**
     * Connection-state updates change nothing in this header.
     */
    @Override
    public void updateState(int state) {
    }
}
