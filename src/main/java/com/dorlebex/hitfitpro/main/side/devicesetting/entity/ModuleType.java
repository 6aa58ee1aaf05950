/*
 * Maps the numeric codes of device-setting modules to enum constants and back. Each constant
 * stores its code, value() returns it, and valueOf(int) resolves a code with a switch.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.entity;

public enum ModuleType {

    FIRMWARE(1),
    HEART_RATE_DETECTION(2),// 自动测量心率
    BAND_LOCATION(3),// 佩戴位置
    SCREEN_LOCK(4),// 锁屏
    UNITS_OF_MEASURE(5),// 公英制
    TEMPERATURE(6),// 温度单位
    FIND_WATCH(7),//找手表
    DO_NOT_DISTURB(8),// 勿扰模式
    CAMERA(9),
    DRINK_WATER_REMINDER(10),// 喝水提醒
    SEDENTARY_REMINDER(11),//久坐提醒
    APP_ALERT(12),// APP提醒
    HAND_WASHING_SETTING(13),
    LIFT_WRIST_OT_VIEW_INFO(14),// 抬腕显示信息
    CONTACTS(15),// 紧急联系人
    ICE(16),// ICE 联系人

    /**
     * The codes are not contiguous. After 16 the next ones are 24 and 95 to 97, and 17 to 23 are
     * the codes SideModuleAppType uses.
     */
    DISCONNECT_ALARM(95),//断开连接提醒
    RESET(96),// 恢复出厂设置
    WATCH_ALARM(97),// 手表闹钟

    TIME_DISPLAY(24),// 时间显示模式
    OTHER(99);

    /**
     * Set once by the constructor. The initializer of 0 is always overwritten.
     */
    private int value = 0;
    private ModuleType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * This overloads the compiler-generated valueOf(String). Code 0 and any code without a case
     * resolve to OTHER, whose own value() is 99, so valueOf(0).value() returns 99 rather than 0.
     */
    public static ModuleType valueOf(int value) {
        switch (value) {
            case 0:
                return OTHER;
            case 1:
                return FIRMWARE;
            case 2:
                return HEART_RATE_DETECTION;
            case 3:
                return BAND_LOCATION;
            case 4:
                return SCREEN_LOCK;
            case 5:
                return UNITS_OF_MEASURE;
            case 6:
                return TEMPERATURE;
            case 7:
                return FIND_WATCH;
            case 8:
                return DO_NOT_DISTURB;
            case 9:
                return CAMERA;
            case 10:
                return DRINK_WATER_REMINDER;
            case 11:
                return SEDENTARY_REMINDER;
            case 12:
                return APP_ALERT;
            case 13:
                return HAND_WASHING_SETTING;
            case 14:
                return LIFT_WRIST_OT_VIEW_INFO;
            case 15:
                return CONTACTS;
            case 16:
                return ICE;

            case 24:
                return TIME_DISPLAY;
            case 95:
                return DISCONNECT_ALARM;
            case 96:
                return RESET;
            case 97:
                return WATCH_ALARM;

            default:
                return (OTHER);
        }
    }
}
