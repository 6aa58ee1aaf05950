/*
 * Mutable record for one calendar cell, read by the date adapters through its getters. Nothing
 * keeps date in step with year, month and day, so callers must set all of them.
 */
package app.calendar.widget;

import java.util.Date;

/**
 * 日历日期实体类
 *
 */

public class DateItem {
	public Date date;

	public boolean selectable;

	public int year;

	public int month;

	public int day;

	public Date getDate() {
		return date;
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

	public boolean isSelectable() {
		return selectable;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
