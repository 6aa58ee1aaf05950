/*
 * Lists NamedCount entries by name and marks with a pick icon each row whose count equals
 * selectedValue. Selection therefore follows the value, not the position, and several rows are
 * marked if their counts are equal. A tap reports the row position to OnScheduleClickListener, and
 * setSelectedValue changes the value and redraws the list.
 */
package app.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.model.state.NamedCount;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder> {
    public List<NamedCount> schedules;
    public OnScheduleClickListener listener;
    public Context context;
    /**
     * Compared with each entry's getCount(). A value that no entry holds leaves every row
     * unmarked.
     */
    public int selectedValue;

    public ScheduleAdapter(Context context, List<NamedCount> schedules, OnScheduleClickListener listener, int selectedValue) {
        this.schedules = schedules;
        this.listener = listener;
        this.context = context;
        this.selectedValue = selectedValue;
    }
    public int getSelectedValue() {
        return  selectedValue;
    }

    @Override
    public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule_item, parent, false);
        return new ScheduleHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ScheduleHolder holder, final int position) {
        holder.itemView.getContext();
        final String name=(schedules.get(position).getName());
        holder.nameText.setText(name);

        final int value =  schedules.get(position).getCount();

        holder.pickIcon.setImageResource(R.drawable.device_select);

        // For example, with selectedValue 30 only rows whose count is 30 show the blue check built
        // from a 10 dp value.
        if (value == selectedValue) {
            holder.pickIcon.setVisibility(View.VISIBLE);
            holder.pickIcon.setColorFilter(Color.WHITE);
            holder.pickIcon.setBackground(
                    DrawableUtils.createShapeDrawable(0,
                            DensityUtils.dp2px(context, 10), 0, 0, Color.parseColor("#007AFF")
                    )
            );
        } else {
            // Set to GONE on unselected rows so a recycled row drops a mark it showed before.
            holder.pickIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; the owner maps it back to an entry,
                // for example to pass its count to setSelectedValue.
                listener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return schedules == null ? 0 : schedules.size();
    }
    /**
     * Redraws the whole list, since the rows that gain or lose the mark aren't tracked here.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    public class ScheduleHolder extends RecyclerView.ViewHolder {
        public ImageView pickIcon;
        public TextView nameText;

        public ScheduleHolder(View itemView) {
            super(itemView);
            pickIcon = itemView.findViewById(R.id.iv_pick);
            nameText = itemView.findViewById(R.id.tv_scheduleName);
        }
    }

    public interface OnScheduleClickListener {
        void itemClick(int position);
    }
}
