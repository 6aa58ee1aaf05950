package app.home.component.calendar.day;

import java.util.List;

/**
 * One month of a calendar list: its year, month (1..12), the month's name as shown above it, and
 * the "yyyy-MM-dd" dates marked in it (days that hold data, or the days of a cycle).
 */
public class CalendarDay {

    public int year;
    public int month;
    public String monthName;
    /**
     * The caller's list is kept, not copied. It is null until setDays or setMarkedDates runs.
     */
    public List<String> listDate;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Returns monthName; there is no separate text field.
     */
    public String getMonthText() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public List<String> getListDate() {
        return listDate;
    }

    /**
     * setDays and setMarkedDates write the same field, so whichever runs last wins.
     */
    public void setDays(List<String> days) {
        this.listDate = days;
    }

    public void setMarkedDates(List<String> markedDates) {
        this.listDate = markedDates;
    }
}
