/*
 * Shows weekday rows from ScheduleData, each with its week name and a check icon that is visible
 * when isFlag() is true. It inflates the same row layout as ScheduleAdapter. A tap reports the row
 * position to OnDayClickListener; flags are only read here, so toggling them and refreshing is up
 * to the owner.
 */
package app.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.model.ScheduleData;
import com.dorlebex.mobosmart.R;

import java.util.List;

public class ScheduleDayAdapter extends RecyclerView.Adapter<ScheduleDayAdapter.DayHolder> {
    public List<ScheduleData> days;
    public OnDayClickListener listener;

    public ScheduleDayAdapter(Context context, List<ScheduleData> days, OnDayClickListener listener) {
        this.days = days;
        this.listener = listener;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule_item, parent, false);
        return new DayHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final DayHolder holder, final int position) {
        holder.itemView.getContext();
        final String weekName = days.get(position).getWeekName();

        holder.dayText.setText(weekName);

        // Visibility is set in both branches so a recycled row doesn't keep a stale check.
        if(days.get(position).isFlag()){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.checkIcon.setImageResource(R.drawable.device_select);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return days == null ? 0 : days.size();
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView dayText;

        public DayHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_pick);
            dayText = itemView.findViewById(R.id.tv_scheduleName);
        }
    }

    public interface OnDayClickListener {
        void itemClick(int position);
    }
}
