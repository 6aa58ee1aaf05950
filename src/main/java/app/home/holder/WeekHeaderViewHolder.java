/*
 * Drives the home screen header: a week calendar strip, a date label with its underline, an avatar
 * icon, a notice icon and a background view. The constructor wires click and date-selection
 * listeners that forward to a HeaderActionListener, and starts with today's date. bind replaces
 * the stored date and TopConfig only when the map has "date" or "data". refreshHeader then
 * recomputes the label, colours, icons and calendar from whatever values are held, and onBindExtra
 * runs after it. The notice icon follows the BLE connection state at refresh time, and the
 * calendar and top-text colours are registered with the skin theme manager instead of being set on
 * the views.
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
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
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

/**
 * 周视图头部布局 ViewHolder（用于顶部头部模块展示）
 *
 * 该 ViewHolder 包含：
 * - 周视图日历（WeekCalendarView）
 * - 头像、通知图标
 * - 日期文字显示
 * - 顶部背景
 * - 根据蓝牙连接状态切换通知图标
 *
 * 提供点击事件回调给外部监听器处理。
 */
public class WeekHeaderViewHolder extends BaseHolder {

    /** 上下文对象 */
    public Context context;

    /** 周历视图组件 */
    public WeekCalendarView weekView;

    /** 头像图标 */
    public final ImageView personalIcon;

    /** 通知图标 */
    public final ImageView noticeIcon;

    /** 日期文本视图 */
    public final TextView dateText;

    /** 日期下划线或装饰线 */
    public final TextView dateLine;

    /** 顶部主区域视图 */
    public final TextView topMainView;

    /** 当前显示日期字符串 */
    public String date = "";

    /** 顶部背景配置 */
    public TopConfig topConfig;

    /** 顶部背景视图 */
    public ImageView topBackground;

    /**
     * 构造函数，初始化视图绑定与事件监听
     *
     * @param itemView       ViewHolder 的根视图
     * @param context        上下文
     * @param callback       页头行为回调监听器
     */
    public WeekHeaderViewHolder(View itemView, Context context, HeaderActionListener callback) {
        // The context comes from the caller rather than from itemView; it is used for weekday
        // names and for starting the scan activity.
        super(itemView);
        this.context = context;

        weekView = itemView.findViewById(R.id.week_view);
        topBackground = itemView.findViewById(R.id.iv_top_bg);
        ConstraintLayout layoutWeekBg = itemView.findViewById(R.id.layout_week_bg);
        personalIcon = itemView.findViewById(R.id.iv_personal);
        noticeIcon = itemView.findViewById(R.id.iv_notice);
        dateText = itemView.findViewById(R.id.tv_date);
        dateLine = itemView.findViewById(R.id.tv_date_line);
        topMainView = itemView.findViewById(R.id.top_main_view);

        // 头像点击事件监听
        personalIcon.setOnClickListener(v -> {
            if (callback != null) {
                callback.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
            }
        });

        // 日期点击事件监听
        dateText.setOnClickListener(v -> {
            if (callback != null) {
                callback.onTypeSelected(HeadDataType.DATE_TEXT.value());
            }
        });

        // 日期选择改变时回调给上层
        weekView.setOnCallBack(date -> {
            if (callback != null) {
                callback.onDateSelected(date);
            }
        });

        // 顶部主区域点击监听
        topMainView.setOnClickListener(v -> {});

        // 未绑定设备时，点击通知图标跳转扫码页面
        noticeIcon.setOnClickListener(v -> {
            // The scan screen opens only when no device is bound; once a device is bound, the tap
            // does nothing.
            if (!BleController.getInstance().hasBoundDevice()) {
                Intent scanIntent = new Intent(context, ScanActivity.class);
                context.startActivity(scanIntent);
            }
        });

        // 初始化默认日期为今日
        this.date = TimeUtils.todayDateString();
    }

    /**
     * 获取整个 ViewHolder 的根视图
     *
     * @return ViewHolder.itemView
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * 刷新状态（暂不实现）
     *
     * @param state 状态码
     */
    @Override
    public void updateState(int state) {
    }

    /**
     * 数据绑定方法，支持传入 TopConfig 结构和日期字符串
     *
     * @param data 包含 "date" 和 "data" 的 HashMap
     * @param <T>  数据类型
     */
    @Override
    public <T> void bind(T data) {
        // A missing key keeps the previous value, so a bind with only "data" reuses the last date
        // and a bind with only "date" reuses the last config.
        HashMap<String, Object> itemData = (HashMap<String, Object>) data;
        if (itemData != null && itemData.get("date") != null) {
            date = (String) itemData.get("date");
        }
        if (itemData != null && itemData.get("data") != null) {
            topConfig = (TopConfig) itemData.get("data");
        }

        // Until a TopConfig has been bound, nothing is refreshed and the views keep their layout
        // state.
        if (topConfig != null) {
            refreshHeader();
            onBindExtra();
        }
    }

    /**
     * 刷新头部 UI，包括日期文本、头像、通知图标、背景颜色等
     */
    public final void refreshHeader() {
        // 将当前 date 字符串转为 Calendar 实例，用于解析月日和星期
        Calendar calendar = Calendar.getInstance();                       // 创建一个日历对象
        // The calendar uses the default time zone and locale to split the parsed millis into
        // fields.
        calendar.setTimeInMillis(TimeUtils.parseDateToMillis(date));     // 将日期字符串转换为毫秒级时间戳并设置给日历对象

        // 获取是星期几（周日=1，周一=2，...周六=7）
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 格式化显示：星期 月 / 日
        String dateStr = FormatUtils.getWeekdayNameByCalendar(context, dayOfWeek) + " " +       // 星期名称
                TimeUtils.padTwoDigitsLong(calendar.get(Calendar.MONTH) + 1) + " / " +         // 月份，补零成两位
                TimeUtils.padTwoDigitsLong(calendar.get(Calendar.DAY_OF_MONTH));               // 日期，补零成两位

        // 将日期字符串设置到日期文本视图
        dateText.setText(dateStr);

        // 初始化控件颜色
        String weekSelectColor = "#FF963B";                        // 默认周历颜色
        // These defaults stay in effect for any value the config does not override.
        // weekSelectColor stays a string because the theme manager receives colours as text.
        int borderColor = Color.parseColor("#FFFFFF");             // 默认日期文字颜色
        int bgColor = Color.parseColor("#FF963B");                 // 默认背景颜色

        if (topConfig != null) {
            // 背景设置
            if (topConfig.getBackground() != null) {
                if (topConfig.getBackground().getImage() == null) {
                    if (!FormatUtils.isBlank(topConfig.getBackground().getColor())) {

                    }
                }
            }

            // 图标和文字颜色设置
            if (topConfig.getList() != null && topConfig.getList().size() > 0) {
                FuncConfigEntity topData = topConfig.getList().get(0);
                if (topData != null) {
                    if (topData.getFont() != null && topData.getFont().size() > 0) {
                        // Only the second font entry is read; its colour sets the date text, the
                        // underline and the themed top text colour resource.
                        if (topData.getFont().size() > 1) {
                            FontConfig fontConfig = topData.getFont().get(1);
                            String color = fontConfig.getColor();
                            if (!FormatUtils.isBlank(color)) {
                                borderColor = Color.parseColor(color);  // 设置日期文字颜色
                                SkinCompatUserThemeManager.get().addColorState(R.color.home_top_text_color2, color);
                            }
                        }
                    }

                    // The tint colour becomes the week calendar colour registered at the end of
                    // the method.
                    if (!FormatUtils.isBlank(topData.getTintColor())) {
                        weekSelectColor = topData.getTintColor();  // 设置周历颜色
                    }

                    // 图标设置
                    List<IconConfig> icon = topData.getIcon();
                    if (icon != null && icon.size() > 0) {
                        IconConfig config = icon.get(0);
                        // The avatar uses the first icon entry and only when its mode is 0. Glide
                        // runs with the application instance here, so the load is tied to the
                        // application rather than to this screen.
                        if (config != null && config.getMode() == 0) {
                            if (!FormatUtils.isBlank(config.getImage())) {
                                String imagePath = config.getImage();
                                Glide.with(HitFitApplication.getInstance())
                                        .load(topConfig.getLocalPath() + "/" + imagePath)
                                        .into(personalIcon);
                            }
                            if (config.getColor() != null && config.getColor().size() > 0) {
                                String str = config.getColor().get(0);
                                if (!FormatUtils.isBlank(str)) {
                                    int color = Color.parseColor(str);
                                    // The configured colour tints the avatar drawable and replaces
                                    // any earlier tint.
                                    personalIcon.setColorFilter(color);
                                }
                            }
                        }
                    }

                    // 通知图标
                    if (BleController.getInstance().isConnected()) {
                        if (icon != null && icon.size() > 1) {
                            IconConfig config = icon.get(1);
                            if (!FormatUtils.isBlank(config.getImage())) {
                                String imagePath = config.getImage();
                                Glide.with(HitFitApplication.getInstance())
                                        .load(topConfig.getLocalPath() + "/" + imagePath)
                                        .into(noticeIcon);
                            }
                            if (config.getColor() != null && config.getColor().size() > 0) {
                                String str = config.getColor().get(0);
                                if (!FormatUtils.isBlank(str)) {
                                    int color = Color.parseColor(str);
                                    noticeIcon.setColorFilter(color);
                                }
                            }
                        }
                    } else {
                        if (icon != null && icon.size() > 2) {
                            IconConfig config = icon.get(2);
                            if (!FormatUtils.isBlank(config.getImage())) {
                                String imagePath = config.getImage();
                                Glide.with(HitFitApplication.getInstance())
                                        .load(topConfig.getLocalPath() + "/" + imagePath)
                                        .into(noticeIcon);
                            }

                            if (config.getColor() != null && config.getColor().size() > 0) {
                                String str = config.getColor().get(0);
                                if (!FormatUtils.isBlank(str)){
                                    int color = Color.parseColor(str);
                                    noticeIcon.setColorFilter(color);
                                }
                            }
                        }
                    }
                }
            }

            // A non-blank background colour overrides the default fill of topBackground; a blank
            // one keeps the default.
            if (topConfig.getBackground() != null) {
                if (!FormatUtils.isBlank(topConfig.getBackground().getColor())) {
                    int color = Color.parseColor(topConfig.getBackground().getColor());
                    bgColor = color;
                }
            }
        }

        // These colours are applied even without config overrides, so the views always end up in a
        // known state after a refresh.
        dateText.setTextColor(borderColor);
        dateLine.setBackgroundColor(borderColor);
        topBackground.setBackgroundColor(bgColor);

        // The calendar colour is registered under a colour resource rather than set on weekView
        // directly; weekView then receives the current date string.
        SkinCompatUserThemeManager.get().addColorState(R.color.home_week_calender_bg_color, weekSelectColor);
        weekView.setDate(date);
    }

    /**
     * 扩展方法，当前为空实现
     */
    public void onBindExtra() {
    }
}
