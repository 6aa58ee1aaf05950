/*
 * Plain mutable holder for a calendar date as three ints, year, month and day, with getters,
 * setters and a toString that prints all three.
 */
package app.calendar.date;

public class DateEntity {

    /**
     * 年份
     */
    public int year;

    /**
     * 月份
     */
    public int month;

    /**
     * 日
     */
    public int day;

    public DateEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Leaves year, month and day at 0 until the setters run; no setter checks ranges, so a value
     * like month 13 is stored as given.
     */
    public DateEntity() {

    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "DateEntity{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
