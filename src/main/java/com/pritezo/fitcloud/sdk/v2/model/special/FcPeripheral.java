/*
 * Lists the peripheral module types, each with the one-byte type code that FcPeripheralData writes
 * as the first byte of its encoding.
 */
package com.pritezo.fitcloud.sdk.v2.model.special;

/**
 * 模组类型
 */
public enum FcPeripheral {
    /**
     * 血糖仪
     */
    BLOOD_GLUCOSE_METER((byte) 0x01);
    public final byte type;

    FcPeripheral(byte type) {
        this.type = type;
    }

    public static FcPeripheral[] getAll() {
        return new FcPeripheral[]{BLOOD_GLUCOSE_METER};
    }

    public byte getType() {
        return type;
    }

}
