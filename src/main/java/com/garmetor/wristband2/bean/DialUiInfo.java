package com.garmetor.wristband2.bean;

/**
 * The watch's dial (UI) version: the UI number, the serial within it and the current dial style.
 */
public class DialUiInfo {
    public final int uiNum;
    public final int uiSerial;
    public final int styleIndex;

    /**
     * Immutable: all three values are set once here and read through either the fields or the
     * getters.
     */
    public DialUiInfo(int uiNum, int uiSerial, int styleIndex) {
        this.uiNum = uiNum;
        this.uiSerial = uiSerial;
        this.styleIndex = styleIndex;
    }

    public int getUiNum() {
        return uiNum;
    }

    public int getUiSerial() {
        return uiSerial;
    }

    public int getStyleIndex() {
        return styleIndex;
    }
}
