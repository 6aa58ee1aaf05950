/*
 * Describes a user record parsed by Gson, both as the single result of UserLoginEntity and as each
 * element of FamilyList. It holds account and profile values, goal targets and unit settings, plus
 * a nested list of DayDataInfo per-day readings. The fields are private, and Gson reaches them by
 * reflection using their exact names, so the names double as the JSON keys. Several
 * numeric-looking values, such as height, weight and the targets, are kept as Strings exactly as
 * received. Callers must parse them themselves.
 */
package com.dorlebex.http.utils.user.entity;

import java.io.Serializable;
import java.util.List;

public class UserLoginData implements Serializable {
    private int id;
    private String account;
    private String password;
    private String lastName;
    private int verify;
    private String gender;
    private long birth;
    private String height;
    private String weight;
    private String targetStep;
    private String targetDist;
    private String targetKcal;
    private int metric;
    private int tempUnit;
    private String headUrl;
    private String relation;
    private int progress;
    /**
     * When parsed by Gson, this list is built from a JSON array of DayDataInfo objects. It stays
     * null if the key is absent.
     */
    private List<DayDataInfo> dayDataList;

    /**
     * Returns the stored list reference itself, so changes made through it alter this object.
     */
    public List<DayDataInfo> getDayDataList() {
        return dayDataList;
    }

    /**
     * Stores the given reference without copying it. Later changes to the caller's list show up
     * here.
     */
    public void setDayDataList(List<DayDataInfo> dayDataList) {
        this.dayDataList = dayDataList;
    }

    public String getAccount() {
        return account;
    }

    public long getBirth() {
        return birth;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public int getMetric() {
        return metric;
    }

    public String getPassword() {
        return password;
    }

    public int getProgress() {
        return progress;
    }

    public String getRelation() {
        return relation;
    }

    public String getTargetDist() {
        return targetDist;
    }

    public String getTargetKcal() {
        return targetKcal;
    }

    public String getTargetStep() {
        return targetStep;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public int getVerify() {
        return verify;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setTargetDist(String targetDist) {
        this.targetDist = targetDist;
    }

    public void setTargetKcal(String targetKcal) {
        this.targetKcal = targetKcal;
    }

    public void setTargetStep(String targetStep) {
        this.targetStep = targetStep;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
