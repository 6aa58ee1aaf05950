package com.dorlebex.ble.message;

import java.io.Serializable;

/**
 * A phone notification on its way to the watch: the source app ("SMS" or a package name), the
 * watch's message type, sender title, text and the time it was posted.
 */
public class NotificationBean implements Serializable {
    /**
     * This is either the literal "SMS" or a package name, so compare it as a string.
     */
    public String appType;
    /**
     * The watch's message type is kept apart from appType; the two are set independently.
     */
    public int type;
    public String title;
    public String contentText;
    /**
     * Every field is a String or a primitive, which keeps the bean serializable.
     */
    public long when;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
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

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }
}
