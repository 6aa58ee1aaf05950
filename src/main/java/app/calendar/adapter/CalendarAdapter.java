/*
 * Binds each CalendarDay in dates to a FemaleCalendarView, with one month page per item. Each page
 * gets its day list, month text, item position, year, month and the adapter-wide selected date.
 * Selection state is kept in the adapter, not in the pages. When a day is tapped, the callback
 * stores the new date, reports it to the listener and calls notifyItemChanged, so the tapped page
 * and the previously selected page rebind and redraw.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.female.view.FemaleCalendarView;
import com.dorlebex.mobosmart.R;

import app.util.TimeUtils;
import app.home.component.calendar.day.CalendarDay;
import app.home.component.calendar.DateSelectListener;

import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    public List<CalendarDay> dates;
    public DateSelectListener listener;
    public Context context;
    /**
     * Starts as today's date string and is shared by every page, since each bind hands it to
     * setSelectDate so all pages mark the same date.
     */
    public String selectedDate;
    /**
     * Item position of the page tapped last; stays -1 until the first tap.
     */
    public int selectedPosition = -1;
    public CalendarAdapter(Context context, List<CalendarDay> dates, DateSelectListener listener) {
        this.context = context;
        this.dates = dates;
        this.listener = listener;
        this.selectedDate = TimeUtils.todayDateString();
    }


    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        public FemaleCalendarView calendarView;
        public CalendarViewHolder(View view) {
            super(view);
            calendarView = (FemaleCalendarView) view.findViewById(R.id.calender_view);
        }
    }


    @Override
    public CalendarAdapter.CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_femalecare_calender_adapter, parent, false);
        return new CalendarAdapter.CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.CalendarViewHolder holder, final int position, List<Object> payloads) {

        // The base implementation runs the two-argument bind first, so the block below only
        // reapplies the same values and swaps in a different click callback.
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list, which the notify calls in this class produce, leaves the plain
        // bind's result as it is.
        if (!payloads.isEmpty()) {
            CalendarDay calendarDay = dates.get(position);
            holder.calendarView.setListDate(calendarDay.getListDate());
            holder.calendarView.setMonthText(calendarDay.getMonthText());
            holder.calendarView.setPosition(position);
            holder.calendarView.setSelectDate(selectedDate);
            holder.calendarView.setYearMonth(calendarDay.getYear(), calendarDay.getMonth());
            holder.calendarView.setOnCallBack(new FemaleCalendarView.OnDayClickListener() {
                @Override
                public void onDayClick(int year, int month, int day, int position) {
                    String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day);
                    selectedDate = date;
                    listener.onDateSelected(year, month, day);
                    // Unlike the plain bind's callback, this path rebinds the tapped page even
                    // when it was already the selected one.
                    notifyItemChanged(position);
                    if (position != -1 && selectedPosition != position) {
                        notifyItemChanged(selectedPosition);
                    }

                    selectedPosition = position;

                }
            });


        }
    }
    @Override
    public int getItemCount() {
        return dates.size();
    }
    @Override
    public void onBindViewHolder(CalendarAdapter.CalendarViewHolder holder, int position) {
        CalendarDay calendarDay = dates.get(position);
        holder.calendarView.setListDate(calendarDay.getListDate());
        holder.calendarView.setMonthText(calendarDay.getMonthText());
        holder.calendarView.setPosition(position);
        holder.calendarView.setSelectDate(selectedDate);
        holder.calendarView.setYearMonth(calendarDay.getYear(), calendarDay.getMonth());
        holder.calendarView.setOnCallBack(new FemaleCalendarView.OnDayClickListener() {
            @Override
            public void onDayClick(int year, int month, int day, int position) {
                // Year, month and day are joined with hyphens, with month and day passed through
                // TimeUtils.padTwoDigits; position here is the value the view reports, which
                // shadows the bind position.
                String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day);
                selectedDate = date;
                listener.onDateSelected(year, month, day);
                // Example: with selectedPosition 2, a tap on page 3 rebinds pages 3 and 2 and then
                // sets selectedPosition to 3; a second tap on page 3 triggers no rebind.
                if (position != -1 && selectedPosition != position) {
                    notifyItemChanged(position);
                    notifyItemChanged(selectedPosition);
                }

                selectedPosition = position;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(CalendarAdapter.CalendarViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

}
