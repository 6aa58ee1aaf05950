/*
 * Holds women's health reminder settings in a 10-byte array. Mode is at byte 0, reminder advance
 * at 1, reminder time at 2-3 (high byte first), duration at 4 and cycle at 5. A packed last-period
 * date sits at 6-7, end day at 8 and pregnancy reminder type at 9. Getters return 0, or leave the
 * Calendar untouched, when BaseConfig holds no array. The Builder writes the same offsets, and
 * create() wraps its array in a new config.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcWomenHealthConfig extends BaseConfig {

    public static final int LENGTH = 10;

    @NotNull
    public static final Companion Companion = new Companion();

    public FcWomenHealthConfig(@Nullable byte[] bytes) {
        super(LENGTH, bytes);
    }

    /**
     * CLASS retention only marks the allowed values; setMode stores any int's low 8 bits
     * unchecked.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Mode {
        int NONE = 0;
        int MENSTRUATION = 1;
        int PREGNANCY_PREPARE = 2;
        int PREGNANCY = 3;
    }

    @Mode
    public int getMode() {
        byte[] b = getBytes();
        if (b == null) return 0;
        // Masked to 0..255, and a value outside Mode is returned as is.
        return getBytes()[0] & 0xFF;
    }

    public int getMenstruationRemindAdvance() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return getBytes()[1] & 0xFF;
    }

    public int getRemindTime() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return BaseConfig.Companion.clampTime(((b[2] & 0xFF) << 8) | (b[3] & 0xFF));
    }

    public int getMenstruationDuration() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return getBytes()[4] & 0xFF;
    }

    public int getMenstruationCycle() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return getBytes()[5] & 0xFF;
    }

    public int getMenstruationEndDay() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return getBytes()[8] & 0xFF;
    }

    /**
     * Sets only year, month and day on the given Calendar; its other fields, such as time of day,
     * stay as they were.
     */
    public void getMenstruationLatest(@NotNull Calendar canceler) {
        byte[] b = getBytes();
        if (b == null) return;
        // Byte 6 bits 1-6 hold years since 2000 and bit 0 holds the month's top bit. Byte 7 bits
        // 5-7 hold the month's low three bits and bits 0-4 the day. Bytes 0x30, 0x6F decode to 24,
        // 3 and 15.
        int year = (b[6] & 0x7E) >> 1;
        int month = ((b[6] & 0x01) << 3) | ((b[7] >> 5) & 0x07);
        int dayOfMonth = b[7] & 0x1F;

        canceler.set(Calendar.YEAR, year + 2000);
        // Calendar.MONTH counts from 0, so stored month 3 becomes 2, Calendar.MARCH.
        canceler.set(Calendar.MONTH, month - 1);
        canceler.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface RemindType {
        int PREGNANCY_DAYS = 0;
        int DUE_DAYS = 1;
    }

    @RemindType
    public int getPregnancyRemindType() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return getBytes()[9] & 0xFF;
    }

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, bytes);
        }

        public Builder setMode(@Mode int mode) {
            getBytes()[0] = (byte) mode;
            return this;
        }

        public Builder setMenstruationRemindAdvance(int advanceDay) {
            // Single-byte fields keep only the low 8 bits, so 300 is stored and read back as 44.
            getBytes()[1] = (byte) advanceDay;
            return this;
        }

        public Builder setRemindTime(int second) {
            second = BaseConfig.Companion.clampTime(second);
            getBytes()[2] = (byte) ((second >> 8) & 0xFF);
            getBytes()[3] = (byte) (second & 0xFF);
            return this;
        }

        public Builder setMenstruationDuration(int duration) {
            getBytes()[4] = (byte) duration;
            return this;
        }

        public Builder setMenstruationCycle(int duration) {
            getBytes()[5] = (byte) duration;
            return this;
        }

        public Builder setMenstruationEndDay(int endDay) {
            getBytes()[8] = (byte) endDay;
            return this;
        }

        public Builder setMenstruationLatest(@NotNull Calendar canceler) {
            // Only a 6-bit year offset fits, so years 2000 to 2063 round-trip. Year 2024, month 3,
            // day 15 packs to 0x30, 0x6F.
            int year = canceler.get(Calendar.YEAR) - 2000;
            int month = canceler.get(Calendar.MONTH) + 1;
            int dayOfMonth = canceler.get(Calendar.DAY_OF_MONTH);

            getBytes()[6] = (byte) ((year << 1) & 0x7E | (month >> 3) & 0x01);
            getBytes()[7] = (byte) ((month << 5) & 0xE0 | dayOfMonth & 0x1F);

            return this;
        }

        public Builder setPregnancyRemindType(@RemindType int type) {
            getBytes()[9] = (byte) type;
            return this;
        }

        @NotNull
        public FcWomenHealthConfig create() {
            return new FcWomenHealthConfig(getBytes());
        }
    }

    public static final class Companion {
    }
}
