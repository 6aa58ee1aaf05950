package com.dorlebex.hitfitpro.main.entity;

/**
 * One day of the watch's date table for its beat-to-beat (RRI) records: the date and the first and last index of
 * that day's records in the watch's ring, read from the watch's JSON by Gson.
 */
public class DateTable6AIndex {
    public int year;
    public int month;
    public int day;
    /**
     * The names follow the watch's JSON keys. Gson matches by field name, and a key with no field
     * is left unread at 0.
     */
    public int start_index;
    public int end_index;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getStart_index() {
        return start_index;
    }

    public int getEnd_index() {
        return end_index;
    }
}
