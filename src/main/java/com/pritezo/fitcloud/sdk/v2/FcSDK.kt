/*
 * Builds the SDK entry object around one FcCore, which holds the RxBleClient, the visibility
 * manager, the environment helper and storage. The Builder collects an Application plus an
 * optional client, test settings and built-in features, and build() hands it to the private
 * constructor, which creates the core at once. The scanner and connector are each created on first
 * access, reused afterwards and share that core. The scanner keeps only devices whose company
 * identifier matches one of three constants, and it renames some of them.
 */
package com.pritezo.fitcloud.sdk.v2

import android.app.Application
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.exceptions.BleException
import com.pritezo.fitcloud.sdk.core.FcCore
import com.pritezo.fitcloud.sdk.exception.FcException
import com.pritezo.fitcloud.sdk.scanner.FcScanner
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeoutException

class FcSDK private constructor(builder: Builder) {

    /**
     * 支持外部传入RxBleClient
     * 假如调用了FcSDK.Builder.setRxBleClient，那么使用此RxBleClient
     * 假如没有调用，会由application创建RxBleClient
     */
    val rxBleClient: RxBleClient
    private val core: FcCore
    val scanner: FcScanner by lazy { createScanner(core) }
    /**
     * The lambda keeps a reference to the Builder, so its features and test settings are read on
     * the first access to connector, not at build(). Changes made to the Builder in between
     * therefore take effect.
     */
    val connector: FcConnector by lazy {
        createConnector(core, builder.builtInFeatures, builder.testStrictMode, builder.testDeviceNameRegex)
    }

    val isForeground get() = core.processVisibilityManager.isForeground

    fun setReConnectFrequent(frequent: Boolean) {
        // This only stores the flag on the shared core. What it changes is decided by whatever
        // code reads core.reConnectFrequent.
        core.reConnectFrequent = frequent
    }

    val isAdapterEnabled get() = core.environmentHelper.isAdapterEnabled

    fun observerAdapterEnabled(): Observable<Boolean> = core.environmentHelper.observerAdapterEnabled()

    init {
        // Uses the Builder's client if one was set, or else creates one from the Application.
        // rxBleClient is then read back from the core, so both refer to the same client.
        core = with(builder) { FcCore(application, rxBleClient ?: RxBleClient.create(application)) }
        rxBleClient = core.rxBleClient
    }

    fun setForeground(foreground: Boolean) {
        core.processVisibilityManager.setForeground(foreground)
    }

    class Builder(internal val application: Application) {

        internal var rxBleClient: RxBleClient? = null
        internal var testStrictMode: Boolean = false
        internal var testDeviceNameRegex: String? = null
        internal var builtInFeatures: FcBuiltInFeatures? = null

        fun setRxBleClient(rxBleClient: RxBleClient): Builder {
            this.rxBleClient = rxBleClient
            return this
        }

        fun setTestStrictMode(testStrictMode: Boolean): Builder {
            this.testStrictMode = testStrictMode
            return this
        }

        fun setTestDeviceNameRegex(testDeviceNameRegex: String?): Builder {
            this.testDeviceNameRegex = testDeviceNameRegex
            return this
        }

        fun setBuiltInFeatures(features: FcBuiltInFeatures): Builder {
            builtInFeatures = features
            return this
        }

        fun build(): FcSDK {
            return FcSDK(this)
        }
    }

    companion object {
        const val COMPANY_ID_1 = 0x5448
        const val COMPANY_ID_2 = 0x4254
        const val COMPANY_ID_3 = 0x5A54

        /** 屏蔽无关RxJava异常 */
        fun rxJavaPluginsIgnoreExceptions(): Set<Class<out Throwable>> {
            return setOf(
                BleException::class.java,
                FcException::class.java,
                TimeoutException::class.java,
                InterruptedException::class.java
            )
        }

        private fun createConnector(core: FcCore, features: FcBuiltInFeatures?, testStrictMode: Boolean = false, testDeviceNameRegex: String? = null): FcConnector {
            return FcConnectorImpl(core, features, testStrictMode, testDeviceNameRegex)
        }

        private fun createScanner(core: FcCore): FcScanner {
            return FcScanner.Builder(core.rxBleClient, core.processVisibilityManager, core.environmentHelper, core.internalStorage)
                .setBaseFilter(object : FcScanner.BaseFilter {
                    override fun accept(address: String, name: String?, advertisementData: Int): Boolean {
                        // The Int is treated as the company identifier, and any value other than
                        // the three constants drops the device from the scan.
                        val companyIdentifier = advertisementData
                        return when (companyIdentifier) {
                            COMPANY_ID_1, COMPANY_ID_2, COMPANY_ID_3 -> true
                            else -> false
                        }
                    }
                })
                .setNameConverter(object : FcScanner.NameConverter {
                    override fun convert(name: String, advertisementData: Int): String {
                        val companyIdentifier = advertisementData
                        return when (companyIdentifier) {
                            // For the first company ID only, a leading H or h is removed, so "H56"
                            // becomes "56". Names from the other IDs are returned unchanged.
                            COMPANY_ID_1 -> {
                                if (name.startsWith("H", true)) {
                                    name.substring(1)
                                } else {
                                    name
                                }
                            }
                            else -> {
                                name
                            }
                        }
                    }
                })
                .build()
        }

        /**TEST BEGIN */
        /** ECG背调测试 */
        @JvmField
        var ECG_PRODUCTION_TEST: Boolean = false

        /** 升级背调测试 */
        @JvmField
        var UPGRADE_PRODUCTION_TEST: Boolean = false
        /**TEST END */
    }
}
