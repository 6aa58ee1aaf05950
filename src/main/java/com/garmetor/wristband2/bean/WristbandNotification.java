package com.garmetor.wristband2.bean;

/**
 * A message shown on the watch: its type (call, SMS, app...), the sender's name and the text.
 */
public class WristbandNotification {
    /**
     * A single byte, so at most 256 types. Nothing here checks it against a known set.
     */
    public byte type;
    public String name;
    public String content;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
