/*
 * Holds a user's sleep, steps, distance and calorie values as a serializable bean, along with a
 * date string, a creation time and an upload flag. id is set only by the nine-argument constructor
 * or by setId; the eight-argument constructor leaves it null. calorie is stored as a primitive
 * float but is also reached through boxed Float accessors.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Target implements Serializable {

    /**
     * Fixed at 42. Changing it makes Target objects serialized earlier fail to deserialize.
     */
    public static final long serialVersionUID = 42L;
    private int sleep;
    private int steps;
    private int distance;
    /**
     * Because the field is a primitive, getCalorie boxes it and never returns null.
     */
    private float calorie;
    private String userId;
    private long createTime;
    private boolean isupload;
    private String date;

    private Long id;

    /**
     * Takes calorie as a boxed Float and unboxes it on assignment, so passing null throws
     * NullPointerException. This form does not set id.
     */
    public Target(int sleep, int steps, int distance, Float calorie, String userId, long createTime, boolean isupload, String date) {
        this.sleep = sleep;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.userId = userId;
        this.createTime = createTime;
        this.isupload = isupload;
        this.date = date;
    }


    public Float getCalorie() {
        return calorie;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDistance() {
        return distance;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsupload() {
        return isupload;
    }

    public int getSleep() {
        return sleep;
    }

    public int getSteps() {
        return steps;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the same isupload field as getIsupload.
     */
    public boolean isIsupload() {
        return isupload;
    }

    /**
     * Unboxes its argument, so setCalorie(null) throws NullPointerException. A call with a plain
     * float such as setCalorie(2.5f) picks the primitive overload below instead.
     */
    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public Target() {
    }

    /**
     * Unlike the eight-argument form, this one also sets id and takes calorie as a primitive
     * float, so no unboxing takes place.
     */
    public Target(Long id, int sleep, int steps, int distance, float calorie, String userId, long createTime, boolean isupload, String date) {
        this.id = id;
        this.sleep = sleep;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.userId = userId;
        this.createTime = createTime;
        this.isupload = isupload;
        this.date = date;
    }


}
