package app.track;

/**
 * Event names sent to tracking. The values are not final, so any code can reassign them; a changed
 * string is recorded under a new event name.
 */
public class TrackEvents {
    public static String LOGIN_CLICK = "login_click"; //点击登录
    public static String SCAN_PAGE = "scan_page";   //进入扫码页
    public static String CONNECT_DEVICE_SUCCESS = "connect_device_success";  //连接设备成功
    public static String CONNECT_DEVICE_FAIL = "connect_device_fail"; //连接设备失败

    public static String RANK_DAILY_PAGE = "rank_daily_page"; //进入每日榜单页
    public static String RANK_GAME_PAGE = "rank_game_page";  //进入排位页
    public static String SKIN_PAGE = "skin_page";   //进入换肤页
    public static String WATCH_FACE_PUSH = "watch_face_push";  //表盘推送

    public static String FEEDBACK_PAGE = "feedback_page";   //进入反馈页
    public static String FAQ_PAGE = "faq_page";    //进入faq页
    public static String WEEK_REPORT_PAGE = "week_report_page";  //进入周报告页

    public static String FIND_WATCH_CLICK = "find_watch_click";  //点击找手表
    public static String MESSAGE_PUSH_CLICK = "message_push_click";    //点击消息推送
    public static String DRINK_WATER_CLICK = "drink_water_click";     //点击喝水提醒
    public static String SEDENTARY_REMINDER_CLICK = "sedentary_reminder_click"; //点击久坐提醒
    public static String HAND_WASHING_REMINDER_CLICK = "hand_washing_reminder_click"; //点击洗手提醒
    public static String CAMERA_PAGE_CLICK = "camera_page_click"; //点击相机

    public static String GESTURE_CONTROL_SWITCH = "gesture_control_switch";   //开关手势控制
    public static String HEART_RATE_SWITCH = "heart_rate_switch";    //开关心率

    public static String SYNC_SPORT_TYPE = "sync_sport_type"; //同步运动类型
    /**
     * The three page-stay names are meant to pair with a duration of time spent on the page, not a
     * single click.
     */
    public static String BLOOD_PRESSURE_PAGE_STAY = "blood_pressure_page_stay";    //血压页面停留时间
    public static String BLOOD_OXYGEN_PAGE_STAY = "blood_oxygen_page_stay";    //血氧页面停留时间
    public static String BODY_TEMPERATURE_PAGE_STAY = "body_temperature_page_stay";  //体温页面停留时间

    public static String DIAL_DIY_CLICK = "dial_diy_click";  //点击自定义表盘
    public static String SET_AVATAR = "set_avatar";  //修改头像
    public static String REGISTER_SUCCESS = "register_success";  //注册成功
    public static String DIAL_DOWNLOAD_SUCCESS = "dial_download_success";  //表盘下载成功
    public static String FREQUENT_CONTACTS_CLICK = "frequent_contacts_click";  //常用联系人

}
