/*
 * Declares int codes for device message types and serves as an annotation marking int values meant
 * to hold one of them, as in the FcMessageInfo constructor. The Companion class repeats every code
 * as a static field and exposes a shared instance through COMPANION. Codes from 0x2711 upward are
 * at least 10000, so FcMessageInfo reports them as non-public.
 */
package com.pritezo.fitcloud.sdk.v2.model.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * CLASS retention records the annotation in class files but does not make it visible through
 * runtime reflection, so any int is accepted when the code runs.
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcMessageType {

    /**
     * Find phone.
     */
    int FIND_PHONE = 0X01;

    /**
     * Stop find phone.
     */
    int STOP_FIND_PHONE = 0X02;

    int TELEPHONY_HANG_UP = 0X0B;

    int TELEPHONY_HANG_UP_SMS = 0X0C;

    int TELEPHONY_SEND_SMS = 0X0D;


    /**
     * Alarm changed.
     */
    int ALARM_CHANGED = 0X2A;

    /**
     * Config changed.
     */
    int CONFIG_CHANGED = 0X29;

    /**
     * Schedule changed.
     */
    int SCHEDULE_CHANGED = 0X2B;

    int CAMERA_TAKE_PHOTO = 0X15;
    int CAMERA_WAKE_UP = 0X16;
    int CAMERA_EXIT = 0X17;

    int MEDIA_PLAY_PAUSE = (byte) '\u001F';
    int MEDIA_NEXT = (byte) ' ';
    int MEDIA_PREVIOUS = '!';
    int MEDIA_VOLUME_UP = '\"';
    int MEDIA_VOLUME_DOWN = '#';
    int MEDIA_SILENT_MODE = '$';

    int MUSIC_STATE = 0X33;

    int MUSIC_INFO = 0X34;


    /**
     * 0x2711 is 10001, so this code and the next four, up to 0x2715 (10005), fail the below-10000
     * public check.
     */
    int AUDIO_DEVICE_ADDRESS = 0X2711;

    int PERIPHERAL_REQUEST = 0X2712;

    int SPORT_REAL_TIME_STATUS = 0X2713;

    int SPORT_REAL_TIME_DATA = 0X2714;

    int REQUEST_GPS_LOCATION_INFO = 0X2715;

    int SOS = 0X3D;

    int ALI_AGENT_WAKE_UP = 0X47;

    int REQUEST_PHOTOVOLTAIC_STATION = 0X51;

    int REQUEST_CRICKET_MATCH = 0X52;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Companion object holding the same constants.
     */
    final class Companion {
        public static final int FIND_PHONE = 0X01;
        public static final int STOP_FIND_PHONE = 0X02;
        public static final int TELEPHONY_HANG_UP = 0X0B;
        public static final int TELEPHONY_HANG_UP_SMS = 0X0C;
        public static final int TELEPHONY_SEND_SMS = 0X0D;
        public static final int ALARM_CHANGED = 0X2A;
        public static final int CONFIG_CHANGED = 0X29;
        public static final int SCHEDULE_CHANGED = 0X2B;
        public static final int CAMERA_TAKE_PHOTO = 0X15;
        public static final int CAMERA_WAKE_UP = 0X16;
        public static final int CAMERA_EXIT = 0X17;
        public static final int MEDIA_PLAY_PAUSE = 0X1F;
        public static final int MEDIA_NEXT = 0X20;
        public static final int MEDIA_PREVIOUS = 0X21;
        public static final int MEDIA_VOLUME_UP = 0X22;
        public static final int MEDIA_VOLUME_DOWN = 0X23;
        public static final int MEDIA_SILENT_MODE = 0X24;
        public static final int MUSIC_STATE = 0X33;
        public static final int MUSIC_INFO = 0X34;
        public static final int AUDIO_DEVICE_ADDRESS = 0X2711;
        public static final int PERIPHERAL_REQUEST = 0X2712;
        public static final int SPORT_REAL_TIME_STATUS = 0X2713;
        public static final int SPORT_REAL_TIME_DATA = 0X2714;
        public static final int REQUEST_GPS_LOCATION_INFO = 0X2715;
        public static final int SOS = 0X3D;
        public static final int ALI_AGENT_WAKE_UP = 0X47;
        public static final int REQUEST_PHOTOVOLTAIC_STATION = 0X51;
        public static final int REQUEST_CRICKET_MATCH = 0X52;
        /**
         * Shared instance that the interface field COMPANION points to.
         */
        public static final Companion INSTANCE = new Companion();
    }

}
