package app.home.component.calendar;

/**
 * Told of the day picked in a month calendar; month is 1..12.
 */
public interface DateSelectListener {
    /**
     * Called only after the adapter has stored the new selected date and position.
     */
    void onDateSelected(int year, int month, int day);
}
