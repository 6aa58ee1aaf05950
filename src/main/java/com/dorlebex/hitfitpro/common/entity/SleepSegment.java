/*
 * Holds one slice of a sleep record as a mutable, serializable bean: a startTime, an endTime and
 * an int sleepStatus. It also carries a sleepId of the same Long type that Sleep uses for its key,
 * so segments can be grouped by matching that value. Getters and setters pass fields through
 * unchanged, with no check that endTime follows startTime. equals, hashCode and toString are
 * inherited from Object.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class SleepSegment implements Serializable {

    public static final long serialVersionUID = 0x0000002A;

    private Long sleepSegId;

    /**
     * Nullable; the no-argument constructor leaves it null, so a segment built that way belongs to
     * no record until setSleepId is called.
     */
    private Long sleepId;

    private int startTime;

    private int endTime;

    private int sleepStatus;

    private long createTime;

    private long updateTime;

    private long uploadTime;

    public SleepSegment() {
    }

    /**
     * Restores a full segment, including its own sleepSegId and the three long timestamps.
     */
    public SleepSegment(Long sleepSegId, Long sleepId, int startTime, int endTime, int sleepStatus, long createTime, long updateTime, long uploadTime) {
        super();
        this.sleepSegId = sleepSegId;
        this.sleepId = sleepId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sleepStatus = sleepStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Builds a new segment tied to a sleepId. sleepSegId stays null, and createTime, updateTime
     * and uploadTime stay 0 until set.
     */
    public SleepSegment(Long sleepId, int startTime, int endTime, int sleepStatus) {
        super();
        this.sleepId = sleepId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sleepStatus = sleepStatus;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getEndTime() {
        return this.endTime;
    }

    public Long getSleepId() {
        return this.sleepId;
    }

    public Long getSleepSegId() {
        return this.sleepSegId;
    }

    public int getSleepStatus() {
        return this.sleepStatus;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getUploadTime() {
        return this.uploadTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
    }

    public void setSleepSegId(Long sleepSegId) {
        this.sleepSegId = sleepSegId;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
