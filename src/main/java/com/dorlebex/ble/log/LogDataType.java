package com.dorlebex.ble.log;

/**
 * Kinds of log that app.log.LogHelper keeps, one file each. value() is the type's share, in
 * percent, of the space given to the size-limited logs; OTHER_LOG has a fixed size of its own.
 */
public enum LogDataType {
    /**
     * The shares of the size-limited types add up to 100: 40 + 25 + 15 + 10 + 10.
     */
    CONNECT(40),
    SYNC_DATA(25),
    NOTIFICATION(15),
    WEATHER(10),
    SDK_DATA(10),
    OTHER_LOG(0);

    private final int percent;

    LogDataType(int percent) {
        this.percent = percent;
    }

    public int value() {
        return percent;
    }
}
