/*
 * Builds a fixed table from skin element keys to drawable resource base names, grouped by screen
 * area. Each call clears the shared field and refills it, so the map returned is that field and
 * holds exactly these entries. SkinApplier passes each value to Resources.getIdentifier as a
 * drawable name, first with an underscore and the current skin name appended and then bare. Every
 * value must therefore match a drawable resource name, or the lookup gives 0 and the entry is
 * skipped.
 */
package app.skin;

import java.util.HashMap;

public class DrawableNameMap {
    /**
     * The builder returns this same instance, so a later rebuild clears and refills it in place
     * and changes every result handed out earlier.
     */
    public HashMap<String,String> map=new HashMap<>();

    /**
     * Clearing first means a repeated call cannot keep stale keys, and a second put of the same
     * key would overwrite the first.
     */
    public HashMap buildDrawableNameMap()
  {
    map.clear();
    //home
    map.put("MainPageUserCenter", "main_person");
    map.put("MainPageShareBtn", "main_share");
    map.put("HalfWidthViewBackImage1", "main_conponent1");
    map.put("HalfWidthViewBackImage2", "main_conponent2");
    map.put("RecipeImage", "main_conponent_diet_plan");
    //返回按钮
    map.put("TurnBackButton", "img_back");
    //选中态
    map.put("SelectedEffect", "vector_icon");
    //main_Card icon
    map.put("MuduleAlarm", "alarm_icon");
    map.put("MuduleBloodOxygen", "bo_icon");
    map.put("MuduleBloodPressure", "bp_icon");
    map.put("MuduleFemale", "main_female");
    map.put("MuduleHeartRate", "hr_icon");
    map.put("MuduleSleep", "sleep_icon");
    map.put("MuduleTemp", "temp_icon");
    map.put("MuduleSport", "main_sport");
    map.put("MuduleStress", "main_stress");
    map.put("MuduleICE", "main_ice");
    map.put("DailHotIcon", "img_dial_updateicon");
    map.put("SelectMask", "select_mask1");
    //menu
    map.put("MenuFAQ", "personal_faq");
    map.put("MenuRankLeader_2", "personal_rank_daily2");
    map.put("MenuWeekReport_2", "personal_calendar2");
    map.put("MenuFAQ_2", "personal_faq2");
    map.put("MenuFamliy", "personal_family");
    map.put("MenuNotice", "personal_new");
    map.put("MenuAbout", "personal_about");
    map.put("MenuFeedback", "personal_feedback");
    map.put("MenuMetric", "personal_unit");
    map.put("MenuTemp", "personal_temp");
    map.put("MenuRunInBackGround", "personal_run_back");
    map.put("MenuRankLeader", "personal_leader");
    map.put("MenuGameLeader", "personal_game");
    map.put("MenuWeekReport", "personal_weekly_report");
    map.put("MenuPermission", "personal_permission");
    //watch side
    map.put("ChildrenLock", "device_setting_lock");
    map.put("WatchAlarm", "device_setting_band");
    map.put("DrinkReminder", "device_setting_drink");
    map.put("SedentaryReminder", "device_setting_sedentary");
    map.put("FindWatch", "device_setting_find");
    map.put("DoNotDisturb", "device_setting_disturb");
    map.put("Camera", "device_setting_camera");
    map.put("AppAlert", "device_setting_app_alert");
    map.put("HeartRateDetection", "device_setting_heart_rate");
    // Shares device_setting_band with WatchAlarm, so a side-bar image for BandLocation (id 3) also
    // replaces the drawable that WatchAlarm names.
    map.put("BandLocation", "device_setting_band");
    map.put("LiftWrist", "device_setting_lift_wrish");
    map.put("HandWashing", "device_setting_hand_wash");
    map.put("DeviceInfoIcon", "device_setting_other");
    map.put("DisconnectIcon", "device_setting_disconnect");
    map.put("FavContact", "device_setting_contact");
    map.put("ICE", "device_setting_ice");


    //skin topbar side menu
    map.put("TimeDisplay","time_display");
    //navigationbar
    map.put("NavLogoImage", "home_bg_null");
    map.put("MainLogoImage", "home_logo_null");
    map.put("WatchfaceLeader", "watch_rank");
    map.put("WatchfaceUserCenter", "watch_personal");
    //tabbar
    map.put("MainPageTabbarImage", "home");
    map.put("ThemeTabbarImage", "theme");
    map.put("GameStoreTabbarImage", "game");
    map.put("WatchfaceTabbarImage", "watchface");
    //main_Card Left icon
    map.put("MuduleLeftAlarm", "alarm_icon_left");
    map.put("MuduleLeftBO", "bo_icon_left");
    map.put("MuduleLeftBP", "bp_icon_left");
    map.put("MuduleLeftFemale", "main_female_left");
    map.put("MuduleLeftHeartRate", "hr_icon_left");
    map.put("MuduleLeftSleep", "sleep_icon_left");
    map.put("MuduleLeftTemp", "temp_icon_left");
    map.put("MuduleLeftSport", "main_sport_left");
    map.put("MuduleLeftStress", "main_stress_left");

    //main_card Right icon
    map.put("MuduleRightAlarm", "alarm_icon_right");
    map.put("MuduleRightBO", "bo_icon_right");
    map.put("MuduleRightBP", "bp_icon_right");
    map.put("MuduleRightFemale", "main_female_right");
    map.put("MuduleRightHeartRate", "hr_icon_right");
    map.put("MuduleRightSleep", "sleep_icon_right");
    map.put("MuduleRightTemp", "temp_icon_right");
    map.put("MuduleRightSport", "main_sport_right");
    map.put("MuduleRightStress", "main_stress_right");

    //main_card main icon
    map.put("MuduleAlarmMC", "alarm_icon_main");
    map.put("MuduleBOMC", "bo_icon_main");
    map.put("MuduleBPMC", "bp_icon_main");
    map.put("MuduleFemaleMC", "main_female_main");
    map.put("MuduleHeartRateMC", "hr_icon_main");
    map.put("MuduleSleepMC", "sleep_icon_main");
    map.put("MuduleTempMC", "temp_icon_main");
    map.put("MuduleSportMC", "main_sport_main");
    map.put("MuduleStressMC", "main_stress_main");
    map.put("MuduleICEMC", "main_ice_main");
    map.put("NewThirdBanner1", "banner_step_bg_three");
    map.put("NewThirdBanner2", "banner_cal_bg_three");
    map.put("NewThirdBanner3", "banner_distance_bg_three");

    //home bg图片
    map.put("ModuleFirstImage", "home_component1");
    map.put("ModuleSecondImage","home_component2");
    map.put("ModuleThirdImage","home_component3");
    map.put("ModuleForthImage","home_component4");
    map.put("ModuleFifthImage","home_component5");
    map.put("ModuleSixthImage", "home_component6");
    map.put("ModuleSeventhImage", "home_component7");
    map.put("ModuleEighthImage", "home_component8");
    map.put("ModuleNinthImage", "home_component9");
    map.put("ModuleTenthColor", "home_component10");
    return map;
  }
}
