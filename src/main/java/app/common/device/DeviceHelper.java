package app.common.device;

import java.util.Calendar;

import app.wristband.core.data.model.ExerciseGoal;

/**
 * The user and watch profile that the app hands to the watch SDK when it connects and sets the
 * watch up: who the user is, the body values, units and formats, and which watch is bound.
 */
public class DeviceHelper {

    /**
     * The address that stands for "no watch bound".
     */
    private String deviceId = "00:00:00:00:00:00";
    private String deviceName;
    private String mac;
    private String userId;
    private float height;
    private float weight;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private int gender;
    private int metricUnit;
    private int tempUnit;
    private int timeFormat;
    private int handMode;
    private int language;
    private ExerciseGoal goal;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * setDeviceId alone leaves mac as it was; this sets both.
     */
    public void setMac(String mac) {
        this.mac = mac;
        // The watch's address is its id: the scan screen sets it here and the sync reads it back.
        this.deviceId = mac;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * Whole years from the birth date (month 1-12) to today; 0 while no birth year is set.
     */
    public int getAge() {
        // Zero or a negative year means no birth date, so the age is 0.
        if (birthYear <= 0) {
            return 0;
        }
        // Calendar.MONTH counts from 0, hence the +1 below.
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthYear;
        int month = now.get(Calendar.MONTH) + 1;
        // Before this year's birthday one year comes off. With birth month 6 and day 15, on month
        // 6 day 14 a year difference of 34 gives 33. With birthMonth 0 the age stays the plain
        // year difference.
        if (month < birthMonth || (month == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birthDay)) {
            age--;
        }
        // A birth year later than the current one would give a negative age, so the result is
        // clamped to 0.
        return Math.max(age, 0);
    }

    public int getGender() {
        return gender;
    }

    /**
     * The daily goal to set on the watch.
     */
    public void setGoal(ExerciseGoal goal) {
        this.goal = goal;
    }

    public void setMetricUnit(int metricUnit) {
        this.metricUnit = metricUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setHandMode(int handMode) {
        this.handMode = handMode;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Returns whatever setLanguage stored.
     */
    public int getLanguageType() {
        return language;
    }
}
