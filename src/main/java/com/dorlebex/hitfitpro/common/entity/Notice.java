/*
 * A serializable holder of one user notice, read from its table through the seven-argument
 * constructor or filled by the setters; every field is stored as given, with no checks.
 */
package com.dorlebex.hitfitpro.common.entity;

import java.io.Serializable;

/**
 * A notice shown to a user, such as an open survey (type 1) with the link to answer it.
 */
public class Notice implements Serializable {

    /**
     * Fixed so a serialized notice still loads after the class changes; a new value makes older
     * serialized copies unreadable.
     */
    public static final long serialVersionUID = 11040L;

    /**
     * Boxed so it can be null, as it is on a notice made with the no-argument constructor.
     */
    private Long noticeId;
    private String userId;
    private int type; // 1: survey
    private String title;
    private String content;
    private String url;
    private long createTime;

    /**
     * Leaves every field at its default: null id and strings, and zero for type and createTime.
     */
    public Notice() {
    }

    /**
     * Column order of ht_notice; NoticeDao.readEntity calls it in this order.
     */
    public Notice(Long noticeId, String userId, int type, String title, String content, String url, long createTime) {
        this.noticeId = noticeId;
        this.userId = userId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.createTime = createTime;
    }

    public Long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Long noticeId) {
        this.noticeId = noticeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
