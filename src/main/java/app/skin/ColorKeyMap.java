/*
 * Holds a fixed table from style key names to theme color names. buildColorMap empties the shared
 * colorMap field and refills it with the whole table, so every call leaves the same entries and
 * returns that same map object rather than a new one. The map stays empty until the first call.
 */
package app.skin;

import java.util.HashMap;

public class ColorKeyMap {
    /**
     * Public and reused across calls, so anyone holding a reference sees it cleared and refilled
     * by each buildColorMap call.
     */
    public HashMap<String, String> colorMap = new HashMap<>();

    /**
     * Leaves colorMap empty, so buildColorMap must run before lookups find anything.
     */
    public ColorKeyMap() {

    }

    /**
     * Returns the raw-typed colorMap itself, so callers get unchecked String keys and values.
     * Every key below is put exactly once, so no later put overwrites an earlier one.
     */
    public HashMap buildColorMap() {
        // Clearing first drops any entry a caller added to the public map since the last build, so
        // the result is exactly this table.
        colorMap.clear();
        // Both capitalisations of the background key resolve to the same name, so a lookup
        // succeeds with either spelling.
        colorMap.put("BackGroundColor", "theme_bg_color");
        colorMap.put("BackgroundColor", "theme_bg_color");
        colorMap.put("MainColor", "theme_color");
        colorMap.put("DefaultFontColor", "theme_text_color");
        colorMap.put("DefaultWhiteFontColor", "theme_text_color_w");
        colorMap.put("ButtonFontColor", "btn_text_color");
        colorMap.put("DialogBackColor", "dialog_bg");
        colorMap.put("SecondaryFontColor", "theme_text_color2");
        // Several keys share one target. This one and ClickEventFontColor both give
        // theme_text_color4, and NoClickColor and NotSelectableFontColor share theme_text_color3.
        colorMap.put("ClickEventColor", "theme_text_color4");
        // DividingLineColor and TextFieldBackColor both resolve to theme_text_color5.
        colorMap.put("DividingLineColor", "theme_text_color5");
        colorMap.put("NoClickColor", "theme_text_color3");
        colorMap.put("MainSubColor", "theme_color_click");
        colorMap.put("ModuleFirstColor", "component_bg_color1");
        colorMap.put("ModuleFirstSubColor", "component_bg_btn_color1");
        colorMap.put("ModuleSecondColor", "component_bg_color2");
        colorMap.put("ModuleSecondSubColor", "component_bg_btn_color2");
        colorMap.put("ModuleThirdColor", "component_bg_color3");
        colorMap.put("ModuleThirdSubColor", "component_bg_btn_color3");
        colorMap.put("ModuleForthColor", "component_bg_color4");
        colorMap.put("ModuleForthSubColor", "component_bg_btn_color4");
        colorMap.put("ModuleFifthColor", "component_bg_color5");
        colorMap.put("ModuleSixthColor", "component_bg_color6");
        colorMap.put("ModuleSeventhColor", "component_bg_color7");
        colorMap.put("ModuleEighthColor", "component_bg_color8");
        colorMap.put("ModuleNinthColor", "component_bg_color9");
        colorMap.put("ModuleTenthColor", "component_bg_color10");
        colorMap.put("MainPagePointColor", "home_indicator_color");
        colorMap.put("MainPagePointSubColor", "home_indicator_light");
        colorMap.put("MainCenterFontColor", "home_banner_center_value_text_color");
        colorMap.put("MainCenterSubFontColor", "home_banner_center_unit_text_color");
        colorMap.put("MainSideFontColor", "home_banner_left_value_text_color");
        colorMap.put("MainSideSubFontColor", "home_banner_left_unit_text_color");
        colorMap.put("NotSelectableFontColor", "theme_text_color3");
        colorMap.put("ClickEventFontColor", "theme_text_color4");
        // This value differs in form from the lowercase, underscore-separated names used by the
        // other entries.
        colorMap.put("ViewEventBoldColor", "007AFF");
        colorMap.put("TextFieldBackColor", "theme_text_color5");
        colorMap.put("ListBackColor", "theme_text_color6");
        colorMap.put("DialTitleBackColor", "bg_dial_itemDesc");
        colorMap.put("DialTitleColor", "bg_dial_item_text");
        // This value joins two names with a pipe character, making it the only entry that is not a
        // single name.
        colorMap.put("MainNavBackColor", "theme_top_bg_color_main|theme_top_bg_color_main2");
        colorMap.put("MainNavTextColor", "home_top_text_color");
        colorMap.put("MainNavSelectColor", "home_week_calender_bg_color");
        colorMap.put("MainNavSelectTextColor", "home_week_calender_text_color");
        colorMap.put("MainNavNotSelectTextColor", "home_top_text_color2");
        colorMap.put("MainNavImageColor", "main_sync_img_color");
        colorMap.put("MainNavBoldColor", "home_error_bg");
        colorMap.put("MainNavTextSubColor", "home_sync_text_color");
        colorMap.put("TabbarBackColor", "home_bottom_bg_color");
        colorMap.put("NavButtonTitleColor", "home_top_save_color");
        colorMap.put("WatchFaceTypeClick", "home_watch_face_top_click");
        colorMap.put("ModuleHalfTitleColor", "component_half_title_color");
        colorMap.put("ModuleHalfDataColor", "component_half_value_color");
        colorMap.put("ModuleLongTitleColor", "component_long_title_color");
        colorMap.put("ModuleLongDataColor", "component_long_value_color");
        colorMap.put("ModuleVerticalTitleColor", "component_vertical_title_color");
        colorMap.put("ModuleVerticalDataColor", "component_vertical_value_color");
        colorMap.put("ModuleHoriTitleColor", "component_hori_title_color");
        colorMap.put("ModuleHoriDataColor", "component_hori_value_color");
        colorMap.put("ModuleSquareTitleColor", "component_square_title_color");
        colorMap.put("ModuleSquareDataColor", "component_square_value_color");
        colorMap.put("DistanceColor", "home_distance_color");
        colorMap.put("CalorieColor", "home_cal_color");
        colorMap.put("StepsColor", "home_step_color");
        // These two entries map to theme_ names, while every other Module key above maps to a
        // component_ name.
        colorMap.put("ModuleThirdTitleColor", "theme_third_title_color");
        colorMap.put("ModuleThirdDataColor", "theme_third_data_color");
        colorMap.put("DialHistoryBg", "btn_color_bg");
        colorMap.put("CommonBtnSelect", "switch_btn_green_color");
        colorMap.put("CommonBtnUnselect", "switch_btn_gray_color");
        // The returned map is the field itself, so changes a caller makes through it also change
        // colorMap.
        return colorMap;
    }
}
