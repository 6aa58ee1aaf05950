/*
 * Draws a row of weekday initials, one per entry in flags, and styles each day as selected when
 * its flag is "1". Selected days get the button text color on a shape filled with the theme color;
 * other days get the theme text color on a shape using the background color and theme_text_color5.
 * A tap reports the position through OnWeekClickListener; flags are read, never written, here.
 */
package app.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WeekRepeatAdapter extends RecyclerView.Adapter<WeekRepeatAdapter.WeekHolder> {

    /**
     * One string per weekday in dayNames order, where "1" marks the day selected and any other
     * value counts as unselected. Each position also indexes dayNames, so this list can hold at
     * most seven entries.
     */
    public List<String> flags;
    public OnWeekClickListener listener;
    /**
     * Built once per adapter from FormatUtils initials for indices 0 to 6, so index i pairs with
     * flags entry i.
     */
    public String[] dayNames = new String[]{
            FormatUtils.getWeekdayInitial(0),
            FormatUtils.getWeekdayInitial(1),
            FormatUtils.getWeekdayInitial(2),
            FormatUtils.getWeekdayInitial(3),
            FormatUtils.getWeekdayInitial(4),
            FormatUtils.getWeekdayInitial(5),
            FormatUtils.getWeekdayInitial(6)
    };
    public Context context;

    public WeekRepeatAdapter( Context context, List<String> flags, OnWeekClickListener listener) {

        this.flags = flags;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public WeekHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_week_repeat_item, parent, false);
        return new WeekHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WeekHolder holder, @SuppressLint("RecyclerView") int position) {

        // The position indexes dayNames directly.
        final String day = dayNames[position];

        holder.dayText.setText(day);

        // "1" marks a selected weekday
        if (flags.get(position).equals("1")) {
            // Colors are read through SkinCompatResources on every bind, so the current skin
            // applies.
            holder.dayText.setTextColor(SkinCompatResources.getColor(context, R.color.btn_text_color));
            holder.dayText.setBackground(
                    DrawableUtils.createShapeDrawable(0,
                            DensityUtils.dp2px(context, 19), 1, 0, SkinCompatResources.getColor(
                                    context, R.color.theme_color)
                    )
            );
        } else {
            holder.dayText.setTextColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
            // Unlike the selected shape, this one passes a 1 dp value and the theme_text_color5
            // color in the places where the selected shape passes 0.
            holder.dayText.setBackground(
                    DrawableUtils.createShapeDrawable(
                            DensityUtils.dp2px(context, 1),
                            DensityUtils.dp2px(context, 19),
                            1,
                            SkinCompatResources.getColor(context, R.color.theme_text_color5),
                            SkinCompatResources.getColor(context, R.color.theme_bg_color)
                    )
            );
        }

        // The position is kept as a tag and read back in onClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.itemClick((int) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows.
        return flags == null ? 0 : flags.size();
    }

    public class WeekHolder extends RecyclerView.ViewHolder {

        public TextView dayText;

        public WeekHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_week);
        }
    }

    public interface OnWeekClickListener {

        void itemClick(int position);
    }
}
