/*
 * Keeps the user's sex, age, height and weight and sends them to the device through
 * ProtocolCodec.setUserInfo. updateUserInfo replaces out-of-range input with defaults and reports
 * whether anything changed, so a caller can skip sending when it returns false.
 */
package com.pritezo.fitcloud.sdk.v2.operation;

import com.pritezo.fitcloud.sdk.adapter.FcAbsResponseOperation;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 同步用户信息
 */
public final class SetUserInfoOperation extends FcAbsResponseOperation<Unit> {

    public volatile boolean sex = true;
    public volatile int age;
    public volatile float height;
    public volatile float weight;

    public boolean updateUserInfo(boolean sex, int age, float height, float weight) {
        //Abnormal processing
        if (age <= 0 || age > 200) {
            age = 20;
        }
        if (height <= 0 || height > 500) {
            height = 170;
        }
        if (weight <= 0 || weight > 500) {
            weight = 50;
        }
        // The stored age starts at 0 and a checked age is at least 1, so the first call always
        // returns true.
        if (this.sex == sex
                && this.age == age
                && this.height == height
                && this.weight == weight) {
            return false;
        }
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        return true;
    }

    @NotNull
    @Override
    public FcProtocolPacket getSend() {
        return ProtocolCodec.setUserInfo(sex, age, height, weight);
    }

    @Nullable
    @Override
    public FcProtocolPacket getReceive() {
        return null;
    }
}
