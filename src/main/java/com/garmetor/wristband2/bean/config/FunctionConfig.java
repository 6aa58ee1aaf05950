package com.garmetor.wristband2.bean.config;

/**
 * Watch functions: 0 right hand, 1 enhanced measuring, 2 24-hour time, 3 miles, 4 Fahrenheit, 5 weather, 6 disconnect reminder. Flags are bit positions; flags not set keep what the watch reported.
 */
public class FunctionConfig {
    public int flags;

    public FunctionConfig() {
    }

    public FunctionConfig(int flags) {
        this.flags = flags;
    }

    public boolean isFlagEnable(int flag) {
        // Java masks int shift counts to 0..31, so flag 4 (Fahrenheit) tests 1 << 4 = 16 and flag
        // 32 would test bit 0.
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
