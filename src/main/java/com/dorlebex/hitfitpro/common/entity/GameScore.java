/*
 * Holds the result of one game workout for a user and a device: the date, game mode, duration,
 * difficulty, score and three bookkeeping timestamps. It only stores values. Callers build it with
 * one of three constructors and then read or change each field through its getter and setter.
 * Implementing Serializable lets instances be written and read back with standard Java object
 * serialization.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class GameScore implements Serializable {
    /**
     * This is the stream version identifier for Java serialization. Changing it makes GameScore
     * data that was serialized earlier fail to deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = 42L;

    /**
     * The id is boxed so it can be null. The eleven-argument constructor and the no-argument
     * constructor leave it unset, and only setId or the twelve-argument constructor fill it.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private String date;//运动的日期
    private int type;//运动类型 1:普通模式；2：创造模式...；
    /**
     * For example, a value of 150 is two and a half minutes.
     */
    private int duration;//运动的时长，以秒为单位
    private int level;//难度等级
    private int score;//得分
    private long createTime;
    private long updateTime;
    private long uploadTime;
    /**
     * The field starts at 0. Both constructors that take arguments overwrite it, so only the
     * no-argument constructor keeps this default.
     */
    private int uploadId = 0;

    /**
     * Leaves id null. Neighbouring parameters of the same type, such as type, duration, level and
     * score, or the three long times, can be swapped without a compile error, so a positional call
     * must follow this order exactly.
     */
    public GameScore(String userId, String deviceId, String date, int type, int duration, int level, int score, long createTime, long updateTime, long uploadTime, int uploadId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.type = type;
        this.duration = duration;
        this.level = level;
        this.score = score;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.uploadId = uploadId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDuration() {
        return duration;
    }

    public Long getId() {
        return this.id;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUploadId() {
        return uploadId;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Works the same as the constructor above but also sets id, so a record that already has an id
     * can be rebuilt in one call.
     */
    public GameScore(Long id, String userId, String deviceId, String date, int type, int duration, int level, int score, long createTime, long updateTime, long uploadTime, int uploadId) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.type = type;
        this.duration = duration;
        this.level = level;
        this.score = score;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.uploadId = uploadId;
    }

    /**
     * Leaves id and the strings null, and every number at 0.
     */
    public GameScore() {
    }
}
