/*
 * Wraps the device's capability record and answers which features, pages and notification types
 * the connected device supports. isSupportFeature splits a feature number by range: below 256 it
 * is a core flag bit read by isCoreFlagEnabled, from 256 to 511 an extra flag bit read by
 * isExtraFlagEnabled, and from 512 up a bit in the variable-length extended area read by
 * isFeatureBitSet. After that, three features have their answer inverted. getIcType and
 * isSupportNotification are built on isSupportFeature, while the string getters read fixed byte
 * ranges through getHexStr. Companion.normalizeLength sets the length handed to the base class
 * before any read.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.util.FlagUtil;
import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcDeviceInfo extends BaseConfig {

    /**
     * The length asked of the base class is the larger of the input length and FEATURE_BYTE_INDEX,
     * so a null or 20-byte record gets 38 and a 50-byte record keeps 50.
     */
    public FcDeviceInfo(@Nullable byte[] bytes) {
        super(COMPANION.normalizeLength(bytes), bytes);
    }

    /******************* Feature *****************/

    @Retention(RetentionPolicy.CLASS)
    public @interface Feature {
        /**
         * Values 0 to 255 are core bits, 256 to 511 extra bits and 512 up extended bits, but the
         * readers only accept core bits 0 to 31 and extra bits 0 to 47. Only 0 to 31, 256 to 303
         * and 512 up can therefore report true, and GPS at 24 is a core bit even though it is
         * listed further down.
         */
        int HEART_RATE = 0;
        int OXYGEN = 1;
        int BLOOD_PRESSURE = 2;
        int RESPIRATORY_RATE = 3;
        int WEATHER = 4;
        int ECG = 5;
        int SPORT = 6;
        int WECHAT_SPORT = 7;
        int PLATFORM_8762C = 8;
        int DYNAMIC_HEART_RATE = 9;
        int TEMPERATURE = 10;
        int WOMEN_HEALTH = 11;
        int SPEECH_RECOGNITION = 12;
        int PRESSURE = 13;
        int GAME = 14;
        int PLATFORM_6621 = 15;
        int DFU_FIRMWARE_SILENT = 16;
        int SCREEN_VIBRATE = 17;
        int DIAL_CUSTOM = 18;
        int SPORT_PUSH = 19;
        int SPORT_CONNECTIVITY = 20;
        int BLOOD_PRESSURE_AIR_PUMP = 21;
        int MEASURE_DATA_SYNCABLE = 22;

        /**
         * Photovoltaic
         */
        int PHOTOVOLTAIC = 512;

        /**
         * SDK CustomConfig Page
         */
        int SETTING_PAGE_CONFIG = 256;

        /**
         * Notification
         */
        int ANCS_EMAIL = 257;
        int ANCS_VIBER_TELEGRAM = 258;

        /**
         * Heart Rate
         */
        int HEART_RATE_ALARM = 260;

        /**
         * Step
         */
        int STEP_EXTRA = 259;

        /**
         * Blood Pressure
         */
        int BLOOD_PRESSURE_ALARM = 261;

        /**
         * In isSupportNotification this bit alone gates types 5 to 7, 11, 13 and 18, and it is the
         * first of two bits checked for types 14, 15 and 16.
         */
        int ANCS_EXTRA = 262;

        int DIAL_PUSH = 263;
        int DND = 264;
        int REQUEST_LATEST_HEALTH = 265;
        int TP_UPGRADE = 266;
        int NEW_NOTIFICATION_PROTOCOL = 267;
        int NEW_SLEEP_PROTOCOL = 268;
        int CHANGE_CONFIG_IT_SELF = 269;
        int MOCK_ECG = 270;
        int CONTACTS = 271;
        int TI_ECG = 272;
        int PROTECTION_REMINDER = 273;
        int HEALTH_MONITOR_CONFIG_INTERVAL = 274;
        int SEDENTARY_CONFIG_INTERVAL = 275;
        int WEATHER_FORECAST = 276;
        int HAND_WASHING_REMINDER = 277;
        int SETTING_DEVICE_NAME = 278;
        int SETTING_WEATHER_DISPLAY = 279;
        int SCREEN_LOCK = 280;
        int CUSTOM_FIND_PHONE_AUDIO = 281;
        int SCHEDULE = 282;
        int ANCS_HIKE_YOUTUBE = 283;
        int DIAL_MULTIPLE = 284;
        int DIAL_COMPONENT = 285;
        int GUI = 286;
        int GAME_PUSH = 287;
        int TELEPHONY_MISSED = 288;
        int QR_CODE_CONNECT = 289;
        int LCD_SHAPE = 290;
        int COLLECTION_CODE = 291;
        int BUSINESS_CARD = 292;
        int SINGLE_GAME_RECORD = 293;
        int SETTING_DIAL_COMPONENT = 294;
        int NUCLEIC_ACID_CODE = 295;
        int HABIT = 296;
        int INTERNAL_QR_CODE_EXTENSION_1 = 297;
        int SONG_PUSH = 298;
        int ALI_AGENT = 299;
        int CUSTOM_LABEL = 300;
        int GET_SUPPORT_QR_CODE = 301;
        int POWER_SAVE_MODE = 302;
        int POWER_SAVE_PERIOD = 303;



        /*******************************************  QR-Code  *********************************************/
        int QR_CODE_EXTENSION_1 = 513;

        /*******************************************  GPS  *********************************************/
        int GPS = 24;

        /**
         * Extended bits 3 to 7 of the first extended byte, byte 39; for example MEDAL 517 minus
         * 512 is bit 5, mask 32.
         */
        int GPS_HOT_START = 515;
        int GSENSOR_DATA = 516;
        int MEDAL = 517;
        int SCHEDULE_TYPE = 518;
        int HABIT_ACHIEVE_GOAL = 519;

        /**
         * 520 minus 512 is extended bit 8, which is offset 1 and mask 1, so it reads byte 40 and
         * needs a declared count of at least 2.
         */
        int FUNCTION_CONFIG_HIGH_BITS = 520;
        /**
         * Extended bit 2, mask 4 in byte 39.
         */
        int CRICKET_MATCH = 514;

        @NotNull
        Companion COMPANION = Companion.INSTANCE;

        /**
         * Repeats the annotation's constants with identical values, so a new feature has to be
         * added in both places to be reachable through either.
         */
        final class Companion {
            public static final int HEART_RATE = 0;
            public static final int OXYGEN = 1;
            public static final int BLOOD_PRESSURE = 2;
            public static final int RESPIRATORY_RATE = 3;
            public static final int WEATHER = 4;
            public static final int ECG = 5;
            public static final int SPORT = 6;
            public static final int WECHAT_SPORT = 7;
            public static final int PLATFORM_8762C = 8;
            public static final int DYNAMIC_HEART_RATE = 9;
            public static final int TEMPERATURE = 10;
            public static final int WOMEN_HEALTH = 11;
            public static final int SPEECH_RECOGNITION = 12;
            public static final int PRESSURE = 13;
            public static final int GAME = 14;
            public static final int PLATFORM_6621 = 15;
            public static final int DFU_FIRMWARE_SILENT = 16;
            public static final int SCREEN_VIBRATE = 17;
            public static final int DIAL_CUSTOM = 18;
            public static final int SPORT_PUSH = 19;
            public static final int SPORT_CONNECTIVITY = 20;
            public static final int BLOOD_PRESSURE_AIR_PUMP = 21;
            public static final int MEASURE_DATA_SYNCABLE = 22;
            public static final int PHOTOVOLTAIC = 512;
            public static final int SETTING_PAGE_CONFIG = 256;
            public static final int ANCS_EMAIL = 257;
            public static final int ANCS_VIBER_TELEGRAM = 258;
            public static final int HEART_RATE_ALARM = 260;
            public static final int STEP_EXTRA = 259;
            public static final int BLOOD_PRESSURE_ALARM = 261;
            public static final int ANCS_EXTRA = 262;
            public static final int DIAL_PUSH = 263;
            public static final int DND = 264;
            public static final int REQUEST_LATEST_HEALTH = 265;
            public static final int TP_UPGRADE = 266;
            public static final int NEW_NOTIFICATION_PROTOCOL = 267;
            public static final int NEW_SLEEP_PROTOCOL = 268;
            public static final int CHANGE_CONFIG_IT_SELF = 269;
            public static final int MOCK_ECG = 270;
            public static final int CONTACTS = 271;
            public static final int TI_ECG = 272;
            public static final int PROTECTION_REMINDER = 273;
            public static final int HEALTH_MONITOR_CONFIG_INTERVAL = 274;
            public static final int SEDENTARY_CONFIG_INTERVAL = 275;
            public static final int WEATHER_FORECAST = 276;
            public static final int HAND_WASHING_REMINDER = 277;
            public static final int SETTING_DEVICE_NAME = 278;
            public static final int SETTING_WEATHER_DISPLAY = 279;
            public static final int SCREEN_LOCK = 280;
            public static final int CUSTOM_FIND_PHONE_AUDIO = 281;
            public static final int SCHEDULE = 282;
            public static final int ANCS_HIKE_YOUTUBE = 283;
            public static final int DIAL_MULTIPLE = 284;
            public static final int DIAL_COMPONENT = 285;
            public static final int GUI = 286;
            public static final int GAME_PUSH = 287;
            public static final int TELEPHONY_MISSED = 288;
            public static final int QR_CODE_CONNECT = 289;
            public static final int LCD_SHAPE = 290;
            public static final int COLLECTION_CODE = 291;
            public static final int BUSINESS_CARD = 292;
            public static final int SINGLE_GAME_RECORD = 293;
            public static final int SETTING_DIAL_COMPONENT = 294;
            public static final int NUCLEIC_ACID_CODE = 295;
            public static final int HABIT = 296;
            public static final int INTERNAL_QR_CODE_EXTENSION_1 = 297;
            public static final int SONG_PUSH = 298;
            public static final int ALI_AGENT = 299;
            public static final int CUSTOM_LABEL = 300;
            public static final int GET_SUPPORT_QR_CODE = 301;
            public static final int POWER_SAVE_MODE = 302;
            public static final int POWER_SAVE_PERIOD = 303;
            public static final int QR_CODE_EXTENSION_1 = 513;
            public static final int GPS = 24;
            public static final int GPS_HOT_START = 515;
            public static final int GSENSOR_DATA = 516;
            public static final int MEDAL = 517;
            public static final int SCHEDULE_TYPE = 518;
            public static final int HABIT_ACHIEVE_GOAL = 519;
            public static final int FUNCTION_CONFIG_HIGH_BITS = 520;
            public static final int CRICKET_MATCH = 514;

            private Companion() {
            }

            public static final Companion INSTANCE = new Companion();

            public static void getRESPIRATORY_RATE$annotations() {
            }
        }
    }

    /**
     * Example: ANCS_EMAIL 257 becomes extra bit 1 and GPS_HOT_START 515 becomes extended bit 3.
     * For the three inverted features a cleared bit means supported, so a null record or an
     * out-of-range read, which yields false first, turns into true.
     */
    public final boolean isSupportFeature(@Feature int feature) {
        boolean rtn;
        //Features below 256 are read from byte 9, below 512 from byte 37, the rest from the extended bytes
        if (feature < PAGE_FEATURE_BASE) {
            // Adding BASIC_FEATURE_BASE, which is 0, leaves the number unchanged, and numbers 32
            // to 255 fail the bound in isCoreFlagEnabled and read false.
            rtn = isCoreFlagEnabled(feature + BASIC_FEATURE_BASE);
        } else if (feature < EXTENDED_FEATURE_BASE) {
            // Example: POWER_SAVE_PERIOD 303 minus 256 is 47, the highest bit isExtraFlagEnabled
            // accepts.
            rtn = isExtraFlagEnabled(feature - PAGE_FEATURE_BASE);
        } else {
            rtn = isFeatureBitSet(feature - EXTENDED_FEATURE_BASE);
        }
        //reversed
        if (feature == Feature.DIAL_CUSTOM
                || feature == Feature.SETTING_PAGE_CONFIG
                || feature == Feature.SETTING_DIAL_COMPONENT) {
            rtn = !rtn;
        }
        return rtn;
    }

    /**
     * @param pageFlag {@link FcPageConfig.Flag}
     */
    public final boolean isSupportPage(@FcPageConfig.Flag int pageFlag) {
        // With no record no page is reported; otherwise pageFlag is handed to FlagUtil with start
        // byte 13, the same way core flags use byte 9.
        if (getBytes() == null) return false;
        return FlagUtil.isFlagEnabled(getBytes(), 13, pageFlag);
    }

    /**
     * Byte 38 holds how many extended feature bytes follow from byte 39, and the byte just before
     * it, 37, is where the extra flags start. The same value is the minimum length in
     * normalizeLength.
     */
    public static final int FEATURE_BYTE_INDEX = 38;

    @NotNull
    public final String getProject() {
        // Passes offset 0 and 6 to getHexStr; patch, flash and app below use the pairs (14, 6),
        // (20, 4) and (24, 4).
        return getHexStr(0, 6);
    }

    @NotNull
    public final String getPatch() {
        return getHexStr(14, 6);
    }

    @NotNull
    public final IcType getIcType() {
        // PLATFORM_6621 is checked first, so a record with both core bits 15 and 8 set reports
        // IC_6621, and one with neither reports IC_UNKNOWN.
        if (isSupportFeature(Feature.PLATFORM_6621)) {
            return IcType.IC_6621;
        } else if (isSupportFeature(Feature.PLATFORM_8762C)) {
            return IcType.IC_8762C;
        }
        return IcType.IC_UNKNOWN;
    }

    @NotNull
    public final String getApp() {
        return this.getHexStr(24, 4);
    }

    @NotNull
    public final String getFlash() {
        return this.getHexStr(20, 4);
    }


    /**
     * Types 0 to 4, 8, 9, 10, 12 and 31 count as supported without reading the record. The later
     * branches map each other known type to one or two feature bits, and unlisted types such as 17
     * or 24 to 30 are unsupported.
     */
    public final boolean isSupportNotification(@FcNotificationConfig.Flag int type) {
        boolean support;
        if (type >= 0 && type < 5
                || type == 8
                || type == 9
                || type == 10
                || type == 12
                || type == 31) {
            support = true;
        } else if (type == 14) {
            // Type 14 passes if either the general ANCS_EXTRA bit or the dedicated ANCS_EMAIL bit
            // is set; types 15 and 16 follow the same pattern with ANCS_VIBER_TELEGRAM.
            support = isSupportFeature(Feature.ANCS_EXTRA);
            if (!support) support = isSupportFeature(Feature.ANCS_EMAIL);
        } else if (type == 15 || type == 16) {
            support = isSupportFeature(Feature.ANCS_EXTRA);
            if (!support) support = isSupportFeature(Feature.ANCS_VIBER_TELEGRAM);
        } else if (type == 11
                || type == 13
                || type == 5
                || type == 6
                || type == 7
                || type == 18) {
            support = isSupportFeature(Feature.ANCS_EXTRA);
        } else if (type == 19
                || type == 20) {
            support = isSupportFeature(Feature.ANCS_HIKE_YOUTUBE);
        } else if (type == 21
                || type == 22
                || type == 23) {
            support = isSupportFeature(Feature.TELEPHONY_MISSED);
        } else {//No support type
            support = false;
        }
        return support;
    }


    /**
     * The argument is a bit number inside the extended area, not a Feature constant, because
     * isSupportFeature has already subtracted 512.
     */
    public final boolean isFeatureBitSet(int feature) {
        // At least 40 bytes are needed to hold the count byte at 38 and the first extended byte at
        // 39; a shorter or null record reports no extended features.
        if (getBytes() == null || getBytes().length < 40)
            return false;
        // The device declares how many extended bytes it sent, so a bit whose byte offset reaches
        // that count reads false even if the buffer is longer.
        int length = getBytes()[FEATURE_BYTE_INDEX];
        int offset = feature / 8;
        if (offset >= length) return false;

        int mOffset = 39 + offset;//39 is the first extended feature byte
        // Also covers a declared count larger than the bytes actually present.
        if (mOffset >= getBytes().length) return false;
        byte bits = getBytes()[mOffset];
        // Bits count from the least significant end: bit 10 reads byte 40 with mask 4.
        int bit = 1 << (feature % 8);
        return (bit & bits) > 0;
    }

    /**
     * Bits above 47 return false before FlagUtil is called; reading starts at FEATURE_BYTE_INDEX -
     * 1, byte 37.
     */
    public final boolean isExtraFlagEnabled(int bit) {
        if (getBytes() == null
                || bit > 47) {//Check max number
            return false;
        }
        return FlagUtil.isFlagEnabled(getBytes(), FEATURE_BYTE_INDEX - 1, bit);

    }

    /**
     * Bits above 31 return false; reading starts at byte 9.
     */
    public final boolean isCoreFlagEnabled(int bit) {
        if (getBytes() == null
                || bit > 31) {//Check max number
            return false;
        }
        return FlagUtil.isFlagEnabled(getBytes(), 9, bit);
    }

    public enum IcType {
        IC_UNKNOWN,
        IC_8762C,
        IC_6621,
    }

    public static final class Companion {
        public Companion() {
        }

        public final int normalizeLength(byte[] data) {
            int needLength = FEATURE_BYTE_INDEX;
            int length = needLength;
            if (data == null) {
                return length;
            }
            if (data.length < needLength) {
                length = needLength;
            } else {
                length = data.length;
            }
            return length;
        }
    }

    /**
     * These are the range boundaries isSupportFeature compares against, and each range's base is
     * subtracted to get the bit number inside that range.
     */
    public static final int BASIC_FEATURE_BASE = 0;
    public static final int PAGE_FEATURE_BASE = 256;
    public static final int EXTENDED_FEATURE_BASE = 512;

    @NotNull
    public static final Companion COMPANION = new Companion();

}
