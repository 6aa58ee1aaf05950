/*
 * Holds one interval of a sleep record: a start, an end and an integer status, linked to its
 * parent Sleep through sleepId. Values are stored as passed with no checks; for example, endTime
 * may be earlier than startTime.
 */
package com.dorlebex.ble.entity.data;

import java.io.Serializable;

public class SleepSegment implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form's id stable when fields change. The other
     * entity classes in this package declare none, so Java derives theirs from their structure.
     */
    public static final long serialVersionUID = 42L;

    private Long sleepSegId;
    /**
     * Holds the parent's Sleep.sleepId. The four-argument constructor sets it, while sleepSegId
     * stays null until set.
     */
    private Long sleepId;
    private int startTime;
    private int endTime;
    /**
     * A plain int code; this class gives no meaning to particular values.
     */
    private int sleepStatus;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Leaves sleepSegId null and createTime, updateTime and uploadTime at 0.
     */
    public SleepSegment(Long sleepId, int startTime, int endTime, int sleepStatus) {
        this.sleepId = sleepId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sleepStatus = sleepStatus;
    }

    public SleepSegment() {
    }

    public SleepSegment(Long sleepSegId, Long sleepId, int startTime,
            int endTime, int sleepStatus, long createTime, long updateTime,
            long uploadTime) {
        this.sleepSegId = sleepSegId;
        this.sleepId = sleepId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sleepStatus = sleepStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public Long getSleepId() {
        return sleepId;
    }

    public Long getSleepSegId() {
        return sleepSegId;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public int getStartTime() {
        return startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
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
