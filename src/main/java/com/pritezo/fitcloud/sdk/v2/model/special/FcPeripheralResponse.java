/*
 * Pairs a peripheral with the int status code the device reported for it. The nested ResponseType
 * annotation defines the codes: 0 for success, 1 to 4 for specific failures and 255 for unknown.
 * It also marks the parameter that carries a code, and like the other code annotations it mirrors
 * each code in a Companion with one shared instance.
 */
package com.pritezo.fitcloud.sdk.v2.model.special;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

/**
 * 模组响应信息
 */
public final class FcPeripheralResponse {

    public final int responseType;
    @NotNull
    public final FcPeripheral peripheral;

    /**
     * The code is stored as given. The annotation documents the expected values, but nothing here
     * checks them, so any int is accepted.
     */
    public FcPeripheralResponse(@NotNull FcPeripheral peripheral, @FcPeripheralResponse.ResponseType int responseType) {
        this.peripheral = peripheral;
        this.responseType = responseType;
    }

    @NotNull
    public final FcPeripheral getPeripheral() {
        return this.peripheral;
    }


    public final int getResponseType() {
        return this.responseType;
    }

    /**
     * Class retention keeps the annotation in class files for tools but not at runtime, and the
     * target limits it to fields and parameters.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface ResponseType {
        /**
         * 成功
         */
        int SUCCESS = 0;
        /**
         * 设备不存在
         */
        int NOT_EXIST = 1;
        /**
         * 不支持
         */
        int UN_SUPPORT = 2;
        /**
         * 离线或超时
         */
        int OFFLINE_OR_TIMEOUT = 3;
        /**
         * 忙
         */
        int BUSY = 4;
        /**
         * 未知错误
         */
        int UNKNOWN = 255;

        final class Companion {
            public static final int SUCCESS = FcPeripheralResponse.ResponseType.SUCCESS;
            public static final int NOT_EXIST = FcPeripheralResponse.ResponseType.NOT_EXIST;
            public static final int UN_SUPPORT = FcPeripheralResponse.ResponseType.UN_SUPPORT;
            public static final int OFFLINE_OR_TIMEOUT = FcPeripheralResponse.ResponseType.OFFLINE_OR_TIMEOUT;
            public static final int BUSY = FcPeripheralResponse.ResponseType.BUSY;
            public static final int UNKNOWN = FcPeripheralResponse.ResponseType.UNKNOWN;

            public static final Companion instance = new Companion();
        }

        @NotNull
        FcPeripheralResponse.ResponseType.Companion companion = FcPeripheralResponse.ResponseType.Companion.instance;
    }
}
