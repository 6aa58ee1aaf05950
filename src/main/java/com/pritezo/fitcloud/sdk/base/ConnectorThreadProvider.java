/*
 * Supplies the executors and Rx schedulers that connector work runs on, with one executor and
 * scheduler pair for queued operations and another for received protocol data, plus a release
 * hook.
 */
package com.pritezo.fitcloud.sdk.base;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;

public interface ConnectorThreadProvider {

    void release();

    /**
     * 队列线程池
     */
    @NotNull
    ExecutorService getOperationQueueExecutor();

    /**
     * 队列回调Scheduler
     */
    @NotNull
    Scheduler getOperationCallbackScheduler();

    /**
     * 协议接收队列线程池
     */
    @NotNull
    ExecutorService getProtocolReceiveQueueExecutor();

    /**
     * 协议接收回调Scheduler
     */
    @NotNull
    Scheduler getProtocolReceiveCallbackScheduler();

}
