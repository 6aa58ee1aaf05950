/*
 * Shows the selected day in the home header: a month name, the day of month and a week strip for
 * that date, with taps forwarded to a HeaderActionListener. The date starts as today and is
 * replaced by each bind whose map carries a "date" entry; updateDate then renders from that field
 * only. A day picked in the week strip is reported through onDateSelected, while the date icon and
 * the avatar report their HeadDataType values through onTypeSelected. Each callback checks for a
 * null listener before calling it.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.main.view.dateselect.WeekCalendarXmasView;
import com.dorlebex.mobosmart.R;

import app.main.adapter.listener.HeaderActionListener;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.home.model.ComponentData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Holder for the date-header card (date display plus week calendar).
 * <p>
 * 日期头卡片（日期显示与周日历）的 ViewHolder。
 */
public class DateHeaderHolder extends BaseHolder {
    public ImageView avatarView;
    public ImageView dateIconView;
    public WeekCalendarXmasView weekView;

    public TextView dateView;
    public TextView wakeTextView;
    public Context context;
    public String date;

    /**
     * Creates a holder bound to the given item view.
     * <p>
     * 创建绑定给定条目视图的 Holder。
     */
    public DateHeaderHolder(View itemView, Context context, HeaderActionListener listener) {
        super(itemView);
        this.context = context;
        avatarView = itemView.findViewById(R.id.iv_personal);
        dateIconView = itemView.findViewById(R.id.iv_date_icon);
        dateView = itemView.findViewById(R.id.tv_date);
        wakeTextView = itemView.findViewById(R.id.tv_wake_text);
        weekView = itemView.findViewById(R.id.week_view);
        // The week strip hands back the picked date unchanged to the listener.
        weekView.setOnCallBack(selectedDate -> {
            if (null != listener)
                listener.onDateSelected(selectedDate);
        });
        dateIconView.setOnClickListener(view -> {
            if (null != listener)
                listener.onTypeSelected(HeadDataType.DATE_TEXT.value());
        });
        avatarView.setOnClickListener(view -> {
            if (null != listener)
                listener.onTypeSelected(HeadDataType.PERSONAL_ICON.value());
        });
        // Default until a bind supplies a date. updateDate reads this field, not its parameter.
        date = TimeUtils.todayDateString();
    }

    /**
     * Binds the data source: parses the date to render month/day text and the week calendar.
     * <p>
     * 绑定数据源：解析日期来渲染月份/日期文本和周日历。
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        // A bind without a date keeps the previous date and leaves the views as they are.
        if (map != null && null != map.get("date")) {
            date = (String) map.get("date");
            updateDate(null);

        }
        if (null != map)
            map.get("data");

    }

    /**
     * Updates the date UI (month text and week calendar state).
     * <p>
     * 更新日期 UI（月份文本与周日历状态）。
     */
    public void updateDate(List<ComponentData> model) {
        // The date string is turned into epoch millis and read back through a Calendar in the
        // default time zone. Calendar.MONTH is zero-based, hence the +1: a March date gives month
        // 3 for getMonthName.
        Calendar calendar = Calendar.getInstance();
        long millisecond = TimeUtils.parseDateToMillis(date);
        calendar.setTimeInMillis(millisecond);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dateView.setText(FormatUtils.getMonthName(context, month));
        // The colour is looked up through the skin resources on every update, so a skin change
        // takes effect at the next bind.
        dateView.setTextColor(SkinCompatResources.getColor(context, R.color.home_top_text_color));
        weekView.setDate(date);
        // The day of month, not the month, goes into the wake text view.
        wakeTextView.setText(TimeUtils.padTwoDigitsLong(day));

    }


}
