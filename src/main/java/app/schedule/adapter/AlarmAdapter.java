/*
 * Binds a list of Alarm records into RecyclerView rows. Each row shows a zero-padded hour:minute
 * time, a content line, an on/off switch and a delete area. The content line comes from
 * formatRepeatDays (weekday names or an every-day string); for alarms whose type isn't 0, the text
 * from getMessageText comes first. User actions go out through AlarmActionListener: tapping the
 * row or its current layout sends itemClick(position, 0), and a switch change that differs from
 * the stored status sends itemClick(position, 2). The delete area sends delete(position). No
 * method here edits the alarms, so status changes and removals are left to the listener's owner.
 */
package app.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import app.devices.icons.IconList;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmHolder> {
    /**
     * Held by reference as passed in. getItemCount treats null as zero rows, while
     * onBindViewHolder reads entries by index.
     */
    public List<Alarm> alarms;
    public AlarmActionListener listener;
    public Context context;

    public AlarmAdapter(Context context, List<Alarm> alarms, AlarmActionListener listener) {
        this.alarms = alarms;
        this.listener = listener;
        this.context = context;
    }
    /**
     * Fires type 2 only when the switch's new state differs from Alarm.getStatus(). Nothing here
     * updates that status, so the listener's handler decides what the change means for the stored
     * alarm.
     */
    private void onSwitchChanged(Alarm schedule, int position, CustomSwitchButton alertSwitch, boolean isChecked) {
        if (isChecked != schedule.getStatus())
            listener.itemClick(position, 2);
    }
    /**
     * Prefers the label FormatUtils.getAlarmLabel gives for the message type. Only when that label
     * is blank does it fall back to the alarm's own message text.
     */
    public String getMessageText(Alarm schedule) {
        String str = "";
        if (FormatUtils.isBlank(FormatUtils.getAlarmLabel(schedule.getMessageType()))) {
            str = schedule.getMessage();
        } else {
            str = FormatUtils.getAlarmLabel(schedule.getMessageType());
        }
        return str;
    }
    // repeatDays holds one '0'/'1' flag per weekday
    public final String formatRepeatDays(String repeatDays, long firstAlarmTime, long currentAlarmTime) {
        Context context = this.context;
        String repeatDaysStr = "";
        // All seven days set short-circuits to the every-day string, and none set gives an empty
        // string, so the loop below runs only for mixed patterns.
        if (repeatDays.equals("1111111")) {
            repeatDaysStr = context.getResources().getString(R.string.deviceFunc_alarm_everyDay);
        }else if(repeatDays.equals("0000000")){
            repeatDaysStr="";
        } else {
            char[] repeatDaysArr = repeatDays.toCharArray();
            // The index i is passed as the weekday to FormatUtils.getWeekdayName, and each
            // selected day's name is appended with a trailing space. For example, "0100100"
            // appends the names for days 1 and 4.
            for (int i = 0; i < repeatDaysArr.length; i++) {
                if (String.valueOf(repeatDaysArr[i]).equals("1")) {
                    repeatDaysStr += (FormatUtils.getWeekdayName(i) + " ");
                }
            }
            // Removes the one trailing space left after the last appended name.
            repeatDaysStr = repeatDaysStr.substring(0, repeatDaysStr.length() - 1);
        }
        return repeatDaysStr;
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule_litex, parent, false);
        return new AlarmHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final AlarmHolder holder, final int position) {
        holder.itemView.getContext();
        final Alarm alarm = alarms.get(position);
        Calendar calendar = Calendar.getInstance();
        // reminder time is given in seconds
        int hour = (int) (alarm.getReminderTime() / 3600);
        // Takes the seconds left after whole hours and turns them into minutes. For example, 27000
        // s gives hour 27000 / 3600 = 7 and minute 27000 % 3600 / 60 = 30.
        int minute = (int) (alarm.getReminderTime() % 3600 / 60);
        holder.timeText.setText(TimeUtils.padTwoDigitsLong(hour) + ":" + TimeUtils.padTwoDigitsLong(minute));

        // Type 0 rows show only the repeat days. Other types show the message, followed by ", "
        // and the days unless no day is set.
        if (alarm.getAlarmType() == 0) {
            holder.contentText.setText(formatRepeatDays(alarm.getRepeat(), alarm.getReminderTime(), alarm.getUpdateTime()));
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.GONE);
            // The icon type is used directly as an index into IconList.icons, so it has to fall
            // within that array.
            holder.iconView.setImageResource(new IconList().icons[alarm.getIconType()]);
            if(alarm.getMessageType()==1){
                // With no repeat day set, only the message is shown, which avoids a trailing ", "
                // before an empty day string.
                if(alarm.getRepeat().equals("0000000")){
                    holder.contentText.setText(getMessageText(alarm));
                }else{
                    holder.contentText.setText(getMessageText(alarm) + ", " + formatRepeatDays(alarm.getRepeat(), alarm.getReminderTime(), alarm.getUpdateTime()));
                }
            }else{
                if(alarm.getRepeat().equals("0000000")){
                    holder.contentText.setText(getMessageText(alarm));
                }else{
                    holder.contentText.setText(getMessageText(alarm) + ", " + formatRepeatDays(alarm.getRepeat(), alarm.getReminderTime(), alarm.getUpdateTime()));
                }
            }
        }

        // The listener left on the recycled view from its previous row is cleared before the
        // switch is set, so this call notifies no listener.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(alarm.getStatus());
        // The lambda captures this row's alarm and position at bind time, so a recycled view
        // reports for the alarm it now shows.
        holder.switchButton.setOnCheckedChangeListener((alertSwitch, isChecked) -> onSwitchChanged(alarm, position, alertSwitch, isChecked));
        // The position is stored as a tag and read back in onClick, so every click handler reports
        // the position from the latest bind.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is a plain row tap; the current layout below sends the same type.
                listener.itemClick((int) v.getTag(), 0);
            }
        });
        holder.deleteLayout.setTag(position);

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete((int) v.getTag());
            }
        });
        holder.currentLayout.setTag(position);
        holder.currentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick((int) v.getTag(), 0);
            }
        });
        // The delete button's shape is rebuilt on each bind from a 22 dp value converted to pixels
        // and the delete_alert color. The color is read through SkinCompatResources, so a changed
        // skin shows up on the next bind.
        holder.deleteText.setBackground(
                DrawableUtils.createShapeDrawable(0,
                        DensityUtils.dp2px(context, 22), 1, 0, SkinCompatResources.getColor(
                                context, R.color.delete_alert)
                )
        );
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return alarms == null ? 0 : alarms.size();
    }

    public class AlarmHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView contentText;
        public CustomSwitchButton switchButton;
        public ConstraintLayout deleteLayout;
        public RelativeLayout currentLayout;
        public ImageView iconView;
        public TextView deleteText;

        public AlarmHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            switchButton = itemView.findViewById(R.id.swbtn_closeSchdule);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
            currentLayout = itemView.findViewById(R.id.layout_current);
            iconView = itemView.findViewById(R.id.iv_icon);
            deleteText = itemView.findViewById(com.lzf.easyfloat.R.id.tv_delete);
        }
    }

    /**
     * delete gets the row position from the delete area; itemClick gets type 0 for row taps and
     * type 2 for switch changes.
     */
    public interface AlarmActionListener {
        void delete(int position);

        void itemClick(int position, int type);
    }
}
