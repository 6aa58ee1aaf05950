/*
 * Serializable carrier pairing an int message value with a String message type. It only stores and
 * returns them, and a new instance holds 0 and null until they are set.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message;

import java.io.Serializable;

public class AlarmLableMsg implements Serializable {
    private int messageInt;
    private String messageType;

    public int getMessageInt() {
        return this.messageInt;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageInt(int messageInt) {
        this.messageInt = messageInt;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
