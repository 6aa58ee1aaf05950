/*
 * Renders DateItem cells for a calendar using the date_list_item_calendar_two layout, which adds a
 * select icon to each cell. Each bind hides the icon, clears the text background and resets the
 * color. Only selectable days not in the future then get a click handler. A click stores the day's
 * year-month-day key, calls the listener and rebinds all rows. The matching cell shows a rounded
 * text background and the date_select icon.
 */
package app.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

@SuppressLint("UseSparseArrays")
public class SelectIconDateAdapter extends BaseAdapter {
    public Context context;

    public List<DateItem> dates;

    public List<String> labels;

    public OnDateSelectListener listener;

    /**
     * Highlight key. It must be in the same year-month-day form getView builds, because matching
     * uses equals.
     */
    public String selectedDate = "";

    public Typeface typeface;


    public SelectIconDateAdapter(Context context, ArrayList<DateItem> dates, List<String> labels) {
        this.context = context;
        this.dates = dates;
        this.labels = labels;
        // The font is read from assets once here. Its result is the typeface left on each cell's
        // text.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/NEUEMACHINA-ULTRABOLD.TTF");
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setDates(List<DateItem> dates) {
        this.dates = dates;
    }

    public void setSelectedDate(String selectedDate) {
        // Only records the key; a notifyDataSetChanged call is needed before the highlight shows.
        this.selectedDate = selectedDate;
    }

    @Override
    public int getCount() {
        return (dates == null ? 0 : dates.size());
    }

    @Override
    public Object getItem(int position) {
        return (dates == null || dates.size() == 0 ? null : dates.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Without a reused row, inflate one and cache the text, layout and icon views in a
        // ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.date_list_item_calendar_two, null);
            holder.layout = convertView.findViewById(R.id.bgLayout);
            holder.dateText = convertView.findViewById(R.id.dateTV);
            holder.selectIcon = convertView.findViewById(R.id.iv_select_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NEUEMACHINA-ULTRABOLD.TTF");
        holder.dateText.setTypeface(typeface);
        DateItem curDate = dates.get(position);
        holder.dateText.setText(String.valueOf(curDate.getDay()));
        holder.layout.setTag(curDate);
        holder.dateText.setTypeface(this.typeface);
        holder.layout.setBackgroundColor(Color.TRANSPARENT);
        // Reset both selection marks on every bind. Otherwise a reused row could still show the
        // icon and rounded background of another day.
        holder.selectIcon.setVisibility(View.GONE);
        holder.dateText.setBackgroundColor(Color.TRANSPARENT);
        @SuppressLint("ResourceType") int colors = SkinCompatResources.getColor(
                holder.layout.getContext(), R.color.home_top_text_color2);
        holder.dateText.setTextColor(colors);
        String month = TimeUtils.padTwoDigitsLong(curDate.getMonth());
        String day = TimeUtils.padTwoDigitsLong(curDate.getDay());
        // Key built from the year plus month and day passed through TimeUtils.padTwoDigitsLong;
        // onClick builds an identical string.
        String fDate = curDate.getYear() + "-" + month + "-" + day;
        // Only days flagged selectable whose Date is at or before the current time take clicks.
        // The Date must be non-null for selectable items.
        if (curDate.isSelectable() && curDate.getDate().getTime() <= System.currentTimeMillis()) {// 可选
            holder.dateText.setAlpha(1);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateItem date = (DateItem) v.getTag();
                    String fDate = date.getYear() + "-" + TimeUtils.padTwoDigitsLong(date.getMonth())
                            + "-" + TimeUtils.padTwoDigitsLong(date.getDay());
                    // The key is updated before the listener and the refresh, so the rebind draws
                    // the new selection.
                    setSelectedDate(fDate);
                    if (listener != null) {
                        listener.onDateSelected(fDate);
                    }
                    notifyDataSetChanged();
                }
            });
            if (selectedDate.equals(fDate)) {
                // Rounded background from DrawableUtils, sized with 24dp converted to pixels by
                // DensityUtils and filled with the skin's week-view background color.
                holder.dateText.setBackground(DrawableUtils.createRoundedDrawable(0,
                        DensityUtils.dpToPx(context, 24),
                        1, 0,
                        SkinCompatResources.getColor(context, R.color.home_week_view_bg)));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(R.drawable.date_select);
                holder.dateText.setTextColor(SkinCompatResources.getColor(context, R.color.home_top_text_color2));
            }
        } else {// 不可选
            holder.dateText.setAlpha(1);
            holder.dateText.setTextColor(SkinCompatResources.getColor(context,
                    R.color.home_top_text_color2));
            // Drops the click listener a reused row may carry.
            holder.layout.setOnClickListener(null);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView dateText;
        public View layout;
        public ImageView selectIcon;
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }
}
