/*
 * Builds a Completable that fails with FcUnSupportFeatureException when subscribed; the field
 * string only serves as the message of the not-null check.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException;

import io.reactivex.rxjava3.core.Completable;

import kotlin.jvm.internal.Intrinsics;

public final class UnsupportedFeatureErrors {
    public static Completable unsupportedError(String field) {
        Completable completable = Completable.error(new FcUnSupportFeatureException());
        Intrinsics.checkNotNullExpressionValue(completable, field);
        return completable;
    }
}
