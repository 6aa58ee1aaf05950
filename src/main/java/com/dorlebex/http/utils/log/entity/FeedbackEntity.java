/*
 * Carries one feedback message, which UploadLogUtil.sendFeedback hands to the API service
 * unchanged. It holds app and project ids and a user id. It also holds the sender's name, contact
 * and country, a description, firmware and UI versions, and bluetooth, log and pic strings. All
 * are public fields with getters and setters.
 */
package com.dorlebex.http.utils.log.entity;

import java.io.Serializable;

public class FeedbackEntity implements Serializable {
    public int appId;
    public String bluetooth;
    public String contact;
    public String country;
    public int projectId;
    public String description;
    public String firmVer;
    public String log;
    public String name;
    public String pic;
    public String uiVer;
    public String userId;

    /**
     * The argument order differs from the field order: description comes before projectId here,
     * but projectId comes first among the fields. Call sites must follow this list: appId,
     * bluetooth, contact, country, description, projectId, firmVer, log, name, pic, uiVer, userId.
     */
    public FeedbackEntity(int appId, String bluetooth, String contact,
                          String country, String description, int projectId, String firmVer, String log,
                          String name, String pic, String uiVer, String userId) {
        // Each argument is stored exactly as given. Nulls are kept, and no value is trimmed or
        // checked.
        this.appId = appId;
        this.bluetooth = bluetooth;
        this.contact = contact;
        this.country = country;
        this.description = description;
        this.projectId = projectId;
        this.firmVer = firmVer;
        this.log = log;
        this.name = name;
        this.pic = pic;
        this.uiVer = uiVer;
        this.userId = userId;
    }

    public int getAppId() {
        return appId;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getContact() {
        return contact;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public String getLog() {
        return log;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getUiVer() {
        return uiVer;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirmVer(String firmVer) {
        this.firmVer = firmVer;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setUiVer(String uiVer) {
        this.uiVer = uiVer;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves every String field null and both int fields zero, for callers that fill the object
     * through setters.
     */
    public FeedbackEntity() {
    }
}
