/*
 * Reports whether the app is in the foreground, now, recently, or as a stream of changes, and lets
 * callers set that state directly, plus a release hook.
 */
package com.pritezo.fitcloud.sdk.base;

import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;

public interface ProcessVisibilityManager {

    void release();

    /**
     * 监听App是否在前台
     */
    @NotNull
    Observable<Boolean> observerIsForeground();

    /**
     * 应用是否为前台
     */
    boolean isForeground();

    /**
     * 应用最近是否为前台
     */
    boolean isForegroundRecently();

    /**
     * 主动设置是否为前台
     */
    void setForeground(boolean foreground);

}
