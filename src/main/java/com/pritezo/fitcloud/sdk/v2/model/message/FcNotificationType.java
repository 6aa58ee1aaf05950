/*
 * Declares int codes for notification sources, such as phone calls, SMS, email and messaging apps,
 * and serves as an annotation marking int values that hold one of them. The Companion class
 * repeats each code as a static field, reachable through the shared COMPANION instance.
 */
package com.pritezo.fitcloud.sdk.v2.model.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.CLASS)
public @interface FcNotificationType {
    /**
     * Phone call states take 0x01 to 0x03, with missed calls at 0x19 further down.
     */
    int TELEPHONY_INCOMING = 0X01;
    int TELEPHONY_ANSWERED = 0X02;
    int TELEPHONY_REJECTED = 0X03;
    int SMS = 0X04;
    int QQ = 0X05;
    int WECHAT = 0X06;
    int FACEBOOK = 0X07;
    int TWITTER = 0X08;
    int LINKEDIN = 0X09;
    int INSTAGRAM = 0X0A;
    int PINTEREST = 0X0B;
    int WHATSAPP = 0X0C;
    int LINE = 0X0D;
    int FACEBOOK_MESSENGER = 0X0E;
    int KAKAO = 0X0F;
    int SKYPE = 0X10;
    int EMAIL = 0X11;
    int TELEGRAM = 0X12;
    int VIBER = 0X13;
    int CALENDAR = 0X14;
    int SNAPCHAT = 0X15;
    int TELEPHONY_MISSED = 0X19;
    /**
     * OTHERS_APP is 0xFF, 255, the largest code here and the highest value one unsigned byte can
     * hold; it is declared out of numeric order, between 0x19 and 0x21.
     */
    int OTHERS_APP = 0XFF;
    int HIKE = 0X21;
    int YOUTUBE = 0X22;
    int APPLE_MUSIC = 0X23;
    int ZOOM = 0X24;
    int TIKTOK = 0X25;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Companion object holding the same constants.
     */
    final class Companion {
        /**
         * These values duplicate the interface constants above, so a code changed in one place
         * must be changed in the other to keep both sets equal.
         */
        public static final int TELEPHONY_INCOMING = 0X01;
        public static final int TELEPHONY_ANSWERED = 0X02;
        public static final int TELEPHONY_REJECTED = 0X03;
        public static final int SMS = 0X04;
        public static final int QQ = 0X05;
        public static final int WECHAT = 0X06;
        public static final int FACEBOOK = 0X07;
        public static final int TWITTER = 0X08;
        public static final int LINKEDIN = 0X09;
        public static final int INSTAGRAM = 0X0A;
        public static final int PINTEREST = 0X0B;
        public static final int WHATSAPP = 0X0C;
        public static final int LINE = 0X0D;
        public static final int FACEBOOK_MESSENGER = 0X0E;
        public static final int KAKAO = 0X0F;
        public static final int SKYPE = 0X10;
        public static final int EMAIL = 0X11;
        public static final int TELEGRAM = 0X12;
        public static final int VIBER = 0X13;
        public static final int CALENDAR = 0X14;
        public static final int SNAPCHAT = 0X15;
        public static final int TELEPHONY_MISSED = 0X19;
        public static final int OTHERS_APP = 0XFF;
        public static final int HIKE = 0X21;
        public static final int YOUTUBE = 0X22;
        public static final int APPLE_MUSIC = 0X23;
        public static final int ZOOM = 0X24;
        public static final int TIKTOK = 0X25;
        public static final Companion INSTANCE = new Companion();
    }
}
