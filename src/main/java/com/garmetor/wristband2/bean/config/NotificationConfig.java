package com.garmetor.wristband2.bean.config;

/**
 * Which notifications the watch shows: 0 calls, 1 SMS, then one flag an app, 14 email. Flags are bit positions; flags not set keep what the watch reported.
 */
public class NotificationConfig {
    public int flags;

    public NotificationConfig() {
    }

    /**
     * For example, flags 3 turns on calls and SMS (bits 0 and 1). Email is bit 14, mask 1 << 14 =
     * 16384.
     */
    public NotificationConfig(int flags) {
        this.flags = flags;
    }

    public boolean isFlagEnable(int flag) {
        return (flags & (1 << flag)) != 0;
    }

    public void setFlagEnable(int flag, boolean enable) {
        if (enable) {
            flags |= 1 << flag;
        } else {
            flags &= ~(1 << flag);
        }
    }

    public int getFlags() {
        return flags;
    }
}
