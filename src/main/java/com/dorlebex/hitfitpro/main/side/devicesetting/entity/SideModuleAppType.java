/*
 * Maps the codes 17 to 23 to the app's side-menu entries and back, continuing the numbering from
 * 17, where ModuleType's first run of codes (1 to 16) stops.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.entity;

/**
 *  app 侧边栏所有模块分类
 */
public enum SideModuleAppType {
    DAILY_RANK(17), // 日排行
    GAME_RANK(18), // 游戏排行
    WEEKLY_REPORT(19),// 周报告
    FEEDBACK(20), // 反馈
    PERMISSION(21), // 权限管理
    FAMILY(22), // 设置
    ABOUT_US(23),// 关于我们
    ;

    private int value = 0;
    private SideModuleAppType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Any code outside 17 to 23 falls back to DAILY_RANK, so an unknown code cannot be told apart
     * from 17.
     */
    public static SideModuleAppType valueOf(int value) {
        switch (value) {
            case 17:
                return DAILY_RANK;
            case 18:
                return GAME_RANK;
            case 19:
                return WEEKLY_REPORT;
            case 20:
                return FEEDBACK;
            case 21:
                return PERMISSION;
            case 22:
                return FAMILY;
            case 23:
                return ABOUT_US;
            default:
                return DAILY_RANK;
        }
    }
}
