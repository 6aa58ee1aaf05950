/*
 * Defines tracking event names as public static strings, grouped by login and connection, ranking
 * and skin pages, help pages, device feature clicks, switches, sync and health-page stay times,
 * and profile and dial actions. Each value is its field name written in snake case, for example
 * loginClick holds "login_click".
 */
package app.track;

public class TrackEvents {
    /**
     * None of these fields is final, so any code can reassign one, and every later reader then
     * sees the new name.
     */
    public static String loginClick = "login_click"; //点击登录
    public static String scanPage = "scan_page";   //进入扫码页
    public static String connectDeviceSuccess = "connect_device_success";  //连接设备成功
    public static String connectDeviceFail = "connect_device_fail"; //连接设备失败

    public static String rankDailyPage = "rank_daily_page"; //进入每日榜单页
    public static String rankGamePage = "rank_game_page";  //进入排位页
    public static String skinPage = "skin_page";   //进入换肤页
    public static String watchFacePush = "watch_face_push";  //表盘推送

    public static String feedbackPage = "feedback_page";   //进入反馈页
    public static String faqPage = "faq_page";    //进入faq页
    public static String weekReportPage = "week_report_page";  //进入周报告页

    public static String findWatchClick = "find_watch_click";  //点击找手表
    public static String messagePushClick = "message_push_click";    //点击消息推送
    public static String drinkWaterClick = "drink_water_click";     //点击喝水提醒
    public static String sedentaryReminderClick = "sedentary_reminder_click"; //点击久坐提醒
    public static String handWashingReminderClick = "hand_washing_reminder_click"; //点击洗手提醒
    public static String cameraPageClick = "camera_page_click"; //点击相机

    public static String gestureControlSwitch = "gesture_control_switch";   //开关手势控制
    public static String heartRateSwitch = "heart_rate_switch";    //开关心率

    /**
     * Every value in this class is distinct, so each name identifies one event; a new field needs
     * a value not already used here to stay distinguishable.
     */
    public static String syncSportType = "sync_sport_type"; //同步运动类型
    public static String bloodPressurePageStay = "blood_pressure_page_stay";    //血压页面停留时间
    public static String bloodOxygenPageStay = "blood_oxygen_page_stay";    //血氧页面停留时间
    public static String bodyTemperaturePageStay = "body_temperature_page_stay";  //体温页面停留时间

    public static String dialDiyClick = "dial_diy_click";  //点击自定义表盘
    public static String setAvatar = "set_avatar";  //修改头像
    public static String registerSuccess = "register_success";  //注册成功
    public static String dialDownloadSuccess = "dial_download_success";  //表盘下载成功
    public static String frequentContactsClick = "frequent_contacts_click";  //常用联系人

}
