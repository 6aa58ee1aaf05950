/*
 * Binds split times in seconds to pace rows. Each row's text shows the time as hours, minutes and
 * seconds, and its bar gets the 1-based row number, a minutes-and-seconds label and a percentage
 * of totalTime. The last row's bar is rescaled by distance/1000, and a single-entry list shows
 * targetPace on a full bar instead. setTotalTime has to run before rows bind, and setLapInfo
 * supplies targetPace.
 */
package app.sport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.sport.view.SportBaseBarView;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.util.TimeUtils;

import java.util.List;

public class PaceAdapter extends RecyclerView.Adapter<PaceAdapter.PaceViewHolder> {
    public List<Long> splitTimes;
    public Context context;
    public Long totalTime;
    public float distance, targetPace;
    public int lapIndex;

    public PaceAdapter(Context context, List<Long> times, float distance) {
        this.splitTimes = times;
        this.context = context;
        this.distance = distance;
    }

    public static class PaceViewHolder extends RecyclerView.ViewHolder {

        public SportBaseBarView bar;
        public TextView timeText;

        public PaceViewHolder(View itemView) {
            super(itemView);
            bar = itemView.findViewById(R.id.bar_pace);
            timeText = itemView.findViewById(R.id.tv_pace_time);
        }
    }


    @Override
    public void onBindViewHolder(PaceViewHolder holder, int position) {
        // Stays 1 except on the last row, where it becomes distance/1000; a distance of 500 gives
        // 0.5.
        float mAmountOfSport = 1;

        Long entity = splitTimes.get(position);
        if (0 == totalTime) {
            return;
        }
        if (position == splitTimes.size() - 1) {
            mAmountOfSport = distance/1000;
            LogHelper.logLevel3("dorlebex_progress_0111",  distance + "\t" + "factor=" + mAmountOfSport);
        }
        // Integer percentage of totalTime, truncated: 300 of 1200 gives 25.
        int progress = (int) (Long.parseLong(entity.toString()) * 100 / totalTime);
        // 3725 splits into hour 1, minute 2, second 5; the bar label folds hours into minutes as
        // 62 and 5.
        int hour = (int) (entity / 3600);
        int minute = (int) (entity % 3600 / 60);
        int second = (int) (entity % 3600 % 60);
        LogHelper.logLevel3("dorlebex_progress", "entity=" + entity.toString() + "\t" + "unit=" + totalTime + "\t" + "progress=" + progress + "\t" + "hour=" + hour + "\t" + "minute=" + minute + "\t" + "second=" + second);
        holder.timeText.setText(TimeUtils.padTwoDigitsLong(hour) + ":" + TimeUtils.padTwoDigitsLong(minute) + ":" + TimeUtils.padTwoDigitsLong(second));
        holder.bar.setPaintBarColor(context.getResources().getColor(R.color.sport_pace_color));
        if (position == splitTimes.size() - 1) {
            // Only the bar is rescaled, and the time text set above keeps the raw value: 150 with
            // a factor of 0.5 becomes 300, and progress and label are recomputed from it.
            entity = (long) (entity.longValue() / mAmountOfSport);
            progress = (int) (Long.parseLong(entity.toString()) * 100 / totalTime);
            hour = (int) (entity / 3600);
            minute = (int) (entity % 3600 / 60);
            second = (int) (entity % 3600 % 60);
            if (splitTimes.size() == 1) { //只有一段剩余路程时
                hour = (int) (lapIndex / 3600);
                minute = (int) (lapIndex % 3600 / 60);
                second = (int) (lapIndex % 3600 % 60);
                // targetPace is split into minutes and seconds, 330 giving 5 and 30, for both the
                // text and a bar fixed at 100.
                holder.timeText.setText(TimeUtils.padTwoDigitsLong((int) (targetPace / 60)) + "'" + TimeUtils.padTwoDigitsLong((int) (targetPace % 60)) + "''");
                holder.bar.setData(position + 1 + "",
                        TimeUtils.padTwoDigitsLong((int) (targetPace / 60)) + "'" + TimeUtils.padTwoDigitsLong((int) (targetPace % 60)) + "''", 100);
            } else {
                holder.bar.setData(position + 1 + "", TimeUtils.padTwoDigitsLong(hour * 60 + minute) + "'" + TimeUtils.padTwoDigitsLong(second) + "''", progress);
            }
        }
        else {
            holder.bar.setData(position + 1 + "", TimeUtils.padTwoDigitsLong(hour * 60 + minute) + "'" + TimeUtils.padTwoDigitsLong(second) + "''", progress);
        }
        holder.bar.invalidate();
    }

    @Override
    public PaceAdapter.PaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pace_list, parent, false);
        return new PaceAdapter.PaceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return splitTimes == null ? 0 : splitTimes.size();
    }

    public void setSpeed(float speed) {
    }

    /**
     * The int argument is kept in lapIndex and the pace in targetPace for the single-entry row.
     */
    public void setLapInfo(int distance, float pace) {
        this.lapIndex = distance;
        this.targetPace = pace;
    }

    /**
     * Zero makes onBindViewHolder return before touching the holder.
     */
    public void setTotalTime(Long time) {
        this.totalTime = time;
    }
}
