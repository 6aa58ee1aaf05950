/*
 * Each bind gives a recycled CalendarView its month's marked dates, title, index, year and month,
 * plus the one shared selectedDate, and hooks a pick callback on it. When a day is picked in any
 * month, the callback rewrites selectedDate, rebinds the month that held the previous pick so it
 * reads the new value, records the new month's index, and passes the date on to the listener.
 */
package app.home.component.calendar;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.main.calendar.CalendarView;

import app.home.component.calendar.day.CalendarDay;
import app.util.TimeUtils;

import java.util.List;

/**
 * Shows one month calendar per item, with the dates that hold data marked, and keeps one selected
 * date across all months; a picked day goes to the listener.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    public List<CalendarDay> dates;
    public DateSelectListener listener;
    public Context context;
    /**
     * Shared by all months and rewritten on every pick; every later bind, of any month, hands the
     * new value to its view.
     */
    public String selectedDate;
    /**
     * Index of the month that took the last pick; it stays -1 until the first pick made through
     * this adapter, even when a selectedDate was passed in.
     */
    public int selectedPosition = -1;

    public CalendarAdapter(Context context, String selectedDate, List<CalendarDay> dates, DateSelectListener listener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.dates = dates;
        this.listener = listener;
    }

    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        public CalendarView calendarView;

        public CalendarViewHolder(CalendarView view) {
            super(view);
            calendarView = view;
        }
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CalendarView view = new CalendarView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        CalendarDay calendarDay = dates.get(position);
        holder.calendarView.setListDate(calendarDay.getListDate());
        holder.calendarView.setMonthText(calendarDay.getMonthText());
        // The callback's position argument comes back from the view, not from this bind's local,
        // which it shadows, so the index set here is what identifies the month on a pick.
        holder.calendarView.setPosition(position);
        holder.calendarView.setSelectDate(selectedDate);
        holder.calendarView.setYearMonth(calendarDay.getYear(), calendarDay.getMonth());
        holder.calendarView.setOnCallBack(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int position) {
                // Rebuilt from the picked numbers, with month and day passed through
                // TimeUtils.padTwoDigits and joined by dashes.
                selectedDate = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day);
                // the month that held the old selection is redrawn without it
                if (selectedPosition != -1 && selectedPosition != position) {
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                // Called with no null check, so the adapter must be built with a listener.
                listener.onDateSelected(year, month, day);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One item per month; dates is held by reference, not copied, so changing it needs a
        // notify call before the list follows.
        return dates.size();
    }
}
