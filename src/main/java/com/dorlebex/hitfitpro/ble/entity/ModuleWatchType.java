/*
 * Numbers the watch-side feature modules 1 to 20 and converts between each constant and its
 * number. value() gives a constant's number and the int overload of valueOf turns a raw code back
 * into a constant. Every member has its own case in that switch, so a round trip through both
 * returns the constant you started with.
 */
package com.dorlebex.hitfitpro.ble.entity;

/**
 * 手表功能模块
 */
public enum ModuleWatchType {

    /**
     * 儿童手表
     */
    CHILDREN_WATCH(1),
    /**
     * 洗手设置
     */
    HAND_WASHING_SETTING(2),
    /**
     * 日程安排
     */
    SCHEDULE_SETTING(3),
    /**
     * 儿童锁
     */
    CHILD_LOCK(4),

    /**
     * 勿扰设置
     */
    DO_NOT_DISTURB(5),
    /**
     * 抽屉式表盘
     */
    DRAWER_DIAL(6),
    /**
     * 蓝牙断开提醒
     */
    DISCONNECT_ALERT(7),
    /**
     * 手表闹钟
     */
    WATCH_ALARM(8),
    /**
     * 找手表
     */
    FIND_WATCH(9),
    /**
     * APP管理
     */
    APP_MANAGESS(10),
    /**
     * 喝水提醒
     */
    DRINK_WATER_REMINDER(11),
    /**
     * 久坐提醒
     */
    SEDENTARY_REMINDER(12),
    /**
     * 相机
     */
    CAMERA(13),
    /**
     * 心率检测
     */
    HEART_RATE_DETECTION(14),
    /**
     * 抬腕看信息
     */
    LIFT_WRIST_OT_VIEW_INFO(15),

    WATCH_GAME(16),

    /**
     * Numbers continue through 20 without gaps; a member added after 20 also needs a case in
     * valueOf, or its number will resolve to CHILDREN_WATCH.
     */
    RESET(17),
    GESTURE_CONTROL(18),//手势设置
    AI_WATCH_FACE(19),//AI表盘
    GAME_LOCK(20),//游戏锁
    ;

    /**
     * The initializer of 0 is overwritten by the constructor for every constant, so each holds the
     * number written in its declaration.
     */
    private int value = 0;

    ModuleWatchType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }


    /**
     * Switches on the raw code; an unmatched number, such as 0, 21 or a negative, returns
     * CHILDREN_WATCH, the same result as code 1, so the result alone cannot tell an unknown code
     * from a real one.
     */
    public static ModuleWatchType valueOf(int value) {
        switch (value) {
            case 1:
                return CHILDREN_WATCH;
            case 2:
                return HAND_WASHING_SETTING;
            case 3:
                return SCHEDULE_SETTING;
            case 4:
                return CHILD_LOCK;
            case 5:
                return DO_NOT_DISTURB;
            case 6:
                return DRAWER_DIAL;
            case 7:
                return DISCONNECT_ALERT;
            case 8:
                return WATCH_ALARM;
            case 9:
                return FIND_WATCH;
            case 10:
                return APP_MANAGESS;
            case 11:
                return DRINK_WATER_REMINDER;
            case 12:
                return SEDENTARY_REMINDER;
            case 13:
                return CAMERA;
            case 14:
                return HEART_RATE_DETECTION;
            case 15:
                return LIFT_WRIST_OT_VIEW_INFO;
            case 16:
                return WATCH_GAME;
            case 17:
                return RESET;
            case 18:
                return GESTURE_CONTROL;
            case 19:
                return AI_WATCH_FACE;
            case 20:
                return GAME_LOCK;
            default:
                return CHILDREN_WATCH;

        }
    }

}
