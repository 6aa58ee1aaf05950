package com.pritezo.fitcloud.sdk.v2.model.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * QR code kinds for setQrCode: 1..8 and 0x21..0x2E payment and social codes, 0x80 a business
 * card, 0x90 and 0x91 custom codes (the last three allow longer content).
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcQrCodeType {
    /**
     * The kinds in the ranges 1..8 and 0x21..0x2E have no constant here and are passed as plain
     * ints.
     */
    int BUSINESS_CARD = 0x80;
    int CUSTOM_1 = 0x90;
    int CUSTOM_2 = 0x91;
}
