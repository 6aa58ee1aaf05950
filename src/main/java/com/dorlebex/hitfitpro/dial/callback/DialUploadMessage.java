package com.dorlebex.hitfitpro.dial.callback;

/**
 * Posted on the event bus when a dial transfer ends; message type 1 means the upload is done.
 */
public class DialUploadMessage {
    /**
     * Stays 0 until it is set. Only 1 is given a meaning.
     */
    public int msgType;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
