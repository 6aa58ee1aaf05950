/*
 * Maps integer sync status codes to named states and back. Codes run from 0 to 12 with no constant
 * for 5, and 99 stands for anything unrecognised.
 */
package com.dorlebex.hitfitpro.dial.common;

public enum SyncStatusType {

    // 取消
    STOP(0),
    // 发送中
    SENDING(1),
    // 暂停
    PAUSE(2),
    // 完成
    FINISH(3),
    // 初始化
    INITING(4),

    TIMEOUT(6),

    FAIL(7),

    DOWNLOAD(8), // 下载表盘

    SYNCDATA(9), // 同步数据

    DOWNLOAD_FAIL(10), // 表盘下载失败

    SHOW_DIALOG(11), // 弹窗
    START(12), //开始
    UNKNOWN(99);
    /**
     * The code each constant is built with; value() returns it unchanged.
     */
    private int value = 0;
    private SyncStatusType(int value) {
        this.value = value;
    }

    /**
     * Return the integer value.
     */
    public int value() {
        return this.value;
    }

    /**
     * Parse Integer to SyncStatusType.
     *
     */
    public static SyncStatusType valueOf(int value) {
        // Overloads the enum's built-in valueOf(String). Any code without a case, such as 5 or -1,
        // yields UNKNOWN rather than null or an exception; for example, valueOf(6) gives TIMEOUT.
        switch (value) {
            case  0  : return SyncStatusType.STOP;
            case  1  : return SyncStatusType.SENDING;
            case  2  : return SyncStatusType.PAUSE;
            case  3  : return SyncStatusType.FINISH;
            case  4  : return SyncStatusType.INITING;
            case  6  : return SyncStatusType.TIMEOUT;
            case  7  : return SyncStatusType.FAIL;
            case  8  : return SyncStatusType.DOWNLOAD;
            case  9  : return SyncStatusType.SYNCDATA;
            case  10  : return SyncStatusType.DOWNLOAD_FAIL;
            case  11  : return SyncStatusType.SHOW_DIALOG;
            case 12:return SyncStatusType.START;
            default  : return SyncStatusType.UNKNOWN;
        }
    }

}
