/*
 * Collects string constants that other code uses as keys. Each value spells its own field name,
 * except TOURIST and TEMP_USER_ID_PROGRESS, which use lowercase text. The fields are static but
 * not final, so they are not compile-time constants: they cannot serve as switch case labels, and
 * an assignment anywhere changes the key for every later reader.
 */
package app.constants;

public class PreferenceKeys {

    public static String BUNDLE_USER_ID = "BUNDLE_USER_ID";

    public static String BUNDLE_EMAIL = "BUNDLE_EMAIL";

    public static String BUNDLE_ACCOUNT = "BUNDLE_ACCOUNT";

    public static String TOURIST = "tourist";

    /**
     * This value is lowercase, unlike most keys here, so lookups must use the field rather than
     * retyping its name.
     */
    public static String TEMP_USER_ID_PROGRESS = "temp_user_id_progress";

    public static String FEMALE_MENSTRUAL_LENGTH = "FEMALE_MENSTRUAL_LENGTH";

    public static String FEMALE_MENSTRUAL_LAST = "FEMALE_MENSTRUAL_LAST";

    public static String FEMALE_PERIOD_LENGTH = "FEMALE_PERIOD_LENGTH";

    public static String FEMALE_SWITCH = "FEMALE_SWITCH";

    public static String MY_PUSH_WATCH_POSITION_VALUE = "MY_PUSH_WATCH_POSITION_VALUE";

    public static String MY_PUSH_WATCH_POSITION = "MY_PUSH_WATCH_POSITION";

    public static String WATCH_FACE_MY_MAP2 = "WATCH_FACE_MY_MAP2";

    public static String DIY_LAST_PIC = "DIY_LAST_PIC";

    public static String MY_PUSH_WATCH_FILENAME = "MY_PUSH_WATCH_FILENAME";

    public static String IS_NEED_COMPRESS = "IS_NEED_COMPRESS";

    public static String GUIDE_CHANGE_EMAIL_FLAG = "GUIDE_CHANGE_EMAIL_FLAG";

    public static String SPORT_ID = "SPORT_ID";

    public static String ELECTRIC_QUANTITY = "ELECTRIC_QUANTITY";

    public static String BATTERY_CONFIG = "BATTERY_CONFIG";

    public static String BATTERY_ENTITY = "BATTERY_ENTITY";

    public static String SLEEP_WEEK_SUM_REM = "SLEEP_WEEK_SUM_REM";

    public static String SLEEP_WEEK_SUM_AWAKE = "SLEEP_WEEK_SUM_AWAKE";

    public static String SLEEP_WEEK_SUM_DEEP = "SLEEP_WEEK_SUM_DEEP";

    public static String SLEEP_WEEK_SUM_LIGHT = "SLEEP_WEEK_SUM_LIGHT";

    public static String LOG_CONFIG_TIME = "LOG_CONFIG_TIME";

    public static String LOG_CONFIG2 = "LOG_CONFIG2";

    public static String IS_HISTORY_DIAL = "IS_HISTORY_DIAL";

    public static String DIAL_ITEM_TITLE = "DIAL_ITEM_TITLE";

    public static String COMMON_TYPE = "COMMON_TYPE";
}
