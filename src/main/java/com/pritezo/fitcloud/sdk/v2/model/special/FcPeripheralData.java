/*
 * Holds one reading from a peripheral module and encodes it into the bytes sent to the device.
 * Companion.bloodGlucoseMeter builds a reading for the blood glucose meter, and toBytes turns that
 * reading into four bytes.
 */
package com.pritezo.fitcloud.sdk.v2.model.special;

import org.jetbrains.annotations.NotNull;

/**
 * 模组数据
 */
public final class FcPeripheralData {

    @NotNull
    public final FcPeripheral peripheral;
    public final float value;

    public FcPeripheralData(FcPeripheral peripheral, float value) {
        this.peripheral = peripheral;
        this.value = value;
    }

    @NotNull
    public FcPeripheral getPeripheral() {
        return peripheral;
    }

    public float getValue() {
        return value;
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        /**
         * 构建血糖仪数据
         *
         * @param value 血糖
         */
        @NotNull
        public FcPeripheralData bloodGlucoseMeter(float value) {
            return new FcPeripheralData(FcPeripheral.BLOOD_GLUCOSE_METER, value);
        }
    }

    @NotNull
    public final byte[] toBytes$libraryProtocol2_release() {
        if (peripheral == FcPeripheral.BLOOD_GLUCOSE_METER) {
            byte[] bytes = new byte[4];
            bytes[0] = peripheral.getType();
            bytes[1] = 0x02;
            // The value is scaled by ten and cast, which truncates toward zero, and only the low
            // 16 bits of the result are kept. For 7.5 this gives 75, which is written big-endian
            // as 0x00 then 0x4B.
            int integerValue = (int) (value * 10);
            bytes[2] = (byte) ((integerValue >> 8) & 0xFF);
            bytes[3] = (byte) (integerValue & 0xFF);
            return bytes;
        }
        // Reached for any peripheral that has no encoding branch above.
        throw new IllegalArgumentException();
    }
}
