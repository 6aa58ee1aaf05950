package com.pritezo.fitcloud.sdk.v2.utils.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an API that not every watch carries out; check the device info before relying on it. */
@Retention(RetentionPolicy.CLASS)
public @interface IndeterminateApi {
}
