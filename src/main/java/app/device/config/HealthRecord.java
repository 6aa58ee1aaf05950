/*
 * Plain data holder for one record: text fields, a status and a tag, and start, end and duration
 * values. Every field is public and is also reachable through getters and setters.
 */
package app.device.config;

public class HealthRecord {

    /**
     * Boxed, so it can be null; the nine-argument and empty constructors leave it null.
     */
    public Long recordId;

    public String title;

    public String content;

    public String remark;

    public String tag;

    /**
     * Kept as free text; no set of allowed values is enforced here.
     */
    public String status;

    public String extra;

    public long startTime;

    public long endTime;

    /**
     * Stored as given; nothing here derives it from endTime minus startTime or checks that the
     * three agree.
     */
    public long duration;

    public String getStatus() {
        return status;
    }

    public Long getRecordId() {
        return recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtra() {
        return extra;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Copies all ten values as given, with no checks; null strings are accepted.
     */
    public HealthRecord(Long recordId, String title, String content, String remark, String tag, String status, String extra, long startTime, long endTime, long duration) {
        this.recordId = recordId;
        this.title = title;
        this.content = content;
        this.remark = remark;
        this.tag = tag;
        this.status = status;
        this.extra = extra;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    /**
     * Same as the full constructor but without recordId, which stays null.
     */
    public HealthRecord(String title, String content, String remark, String tag, String status, String extra, long startTime, long endTime, long duration) {
        this.title = title;
        this.content = content;
        this.remark = remark;
        this.tag = tag;
        this.status = status;
        this.extra = extra;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    /**
     * Leaves every String field and recordId null and the three long fields at 0.
     */
    public HealthRecord() {
    }

}
