/*
 * Holds one track record as a serializable bean: a sportId link, an int type, a path string, a
 * JSON string and three long timestamps. Each accessor reads or writes one field directly, without
 * validation.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

public class Track implements Serializable {
    /**
     * The int literal widens to long. Changing it makes Track objects serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = 536871008;

    private Long trackId;
    private Long sportId;
    /**
     * The explicit 0 equals the int default. The full constructor then replaces it with its type
     * argument.
     */
    private int type = 0;
    private String path;
    private String json;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Stores each argument as given. trackId and sportId are boxed, so either may be null.
     */
    public Track(Long trackId, Long sportId, int type, String path, String json, long createTime, long updateTime, long uploadTime) {
        this.trackId = trackId;
        this.sportId = sportId;
        this.type = type;
        this.path = path;
        this.json = json;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getJson() {
        return json;
    }

    public String getPath() {
        return path;
    }

    public Long getSportId() {
        return sportId;
    }

    public Long getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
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

    public void setJson(String json) {
        this.json = json;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Leaves trackId, sportId, path and json null, with type and the three timestamps at 0.
     */
    public Track() {
    }
}
