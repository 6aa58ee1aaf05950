/*
 * Holds one entry of the rank list that RankEntity.getData2 decodes. Gson fills these fields by
 * name, so each field name must match its JSON key or that field stays at its default.
 */
package com.dorlebex.http.utils.leader.entity;

import java.io.Serializable;

//排行榜的信息
public class RankItemEntity implements Serializable {
    // 排名的值
    public float value;
    //积累点赞的数量
    public int likes;
    //用户的名称
    public String account;
    //用户的id
    public long userId;
    //用户的头像链接
    public String headUrl;
    //用户的名字
    public String lastName;
    //用户的性别
    public int gender;

    /**
     * The getters and setters only copy the public fields, with no checks or conversion.
     */
    public String getAccount() {
        return account;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getLikes() {
        return likes;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * userId is a long here, while PKUploadEntity and FeedbackEntity store a user id as a String.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * value is a float, so Gson accepts both integer and decimal JSON numbers for it.
     */
    public float getValue() {
        return value;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
