/*
 * Holds on/off switches for error, info and debug logging. Each isDebug getter returns its own
 * flag only while closeAll is false, so setting closeAll to true silences every level while
 * keeping the individual flags for when closeAll is cleared.
 */
package com.dorlebex.ble.config;

import java.io.Serializable;

/**
 * Description: log config
 */
public class LogConfig implements Serializable {
    public boolean debugE = true;
    public boolean debugI = true;
    public boolean debugD = true;
    public boolean closeAll = false;//true is close all log

    public boolean isDebugD() {
        return debugD && !closeAll;
    }

    public boolean isDebugE() {
        return debugE && !closeAll;
    }

    public boolean isDebugI() {
        return debugI && !closeAll;
    }

    public void setCloseAll(boolean closeAll) {
        this.closeAll = closeAll;
    }

    public void setDebugD(boolean debugD) {
        this.debugD = debugD;
    }

    public void setDebugE(boolean debugE) {
        this.debugE = debugE;
    }

    public void setDebugI(boolean debugI) {
        this.debugI = debugI;
    }
}
