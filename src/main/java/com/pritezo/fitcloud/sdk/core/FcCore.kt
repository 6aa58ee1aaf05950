/*
 * Holds an RxBleClient and four helpers for the given Application, each helper built only on its
 * first access through a Kotlin lazy delegate; release() then shuts three of those helpers down in
 * a fixed order.
 */
package com.pritezo.fitcloud.sdk.core

import android.app.Application
import com.polidea.rxandroidble3.RxBleClient
import com.pritezo.fitcloud.sdk.base.ConnectorThreadProvider
import com.pritezo.fitcloud.sdk.base.EnvironmentHelper
import com.pritezo.fitcloud.sdk.base.InternalStorage
import com.pritezo.fitcloud.sdk.base.ProcessVisibilityManager
import timber.log.Timber

/**
 * The primary constructor takes a client built by the caller, while the secondary constructor
 * creates one with RxBleClient.create(application).
 */
class FcCore(
    val application: Application,
    val rxBleClient: RxBleClient
) {

    companion object {
        const val TAG = "Fc#Core"
    }

    /**
     * Each lazy delegate is synchronized by default, so concurrent first reads still build one
     * instance.
     */
    private val processVisibilityManagerLazy = lazy { ProcessVisibilityManagerImpl() }
    val processVisibilityManager: ProcessVisibilityManager by processVisibilityManagerLazy

    private val environmentHelperLazy = lazy { EnvironmentHelperImpl(application) }
    val environmentHelper: EnvironmentHelper by environmentHelperLazy

    private val connectorThreadProviderLazy = lazy { DefaultConnectorThreadProvider() }
    val connectorThreadProvider: ConnectorThreadProvider by connectorThreadProviderLazy

    private val internalStorageLazy = lazy { InternalStorageImpl(application) }
    val internalStorage: InternalStorage by internalStorageLazy

    constructor(application: Application) : this(
        application,
        RxBleClient.create(application)
    )

    //标识频繁重连
    var reConnectFrequent = false

    init {
        Timber.tag(TAG).i("Init")
    }

    /**
     * Each property read here goes through its lazy delegate, so a helper not yet used is created
     * just before it is released.
     */
    fun release() {
        Timber.tag(TAG).i("Release")
        processVisibilityManager.release()
        environmentHelper.release()
        connectorThreadProvider.release()
    }
}
