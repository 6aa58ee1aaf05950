/*
 * Connects the SDK to a watch over Bluetooth LE and gives access to its feature objects, all built
 * on one FcBaseConnector. The constructor builds the base connector and the eager features, then
 * registers the operations that run before a connection counts as connected: login, and unless
 * ECG_PRODUCTION_TEST is set, the SDK function command, user info, config and optionally the
 * current time. Each connect overload and applyAuthAndUserInfo update the stored login and user
 * info. They close the link when the login changed and re-send user info once the link reaches
 * CONNECTED. The less used features are built lazily on first access, and releaseAll tears
 * everything down, ending with the base connector.
 */
package com.pritezo.fitcloud.sdk.v2

import android.bluetooth.BluetoothDevice
import android.os.Environment
import android.service.notification.NotificationListenerService
import app.ble.component.BleDevice
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.adapter.FcNoResponseOperation
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.FcConnectorError
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.connector.FcDisconnectedReason
import com.pritezo.fitcloud.sdk.core.FcCore
import com.pritezo.fitcloud.sdk.exception.FcAuthException
import com.pritezo.fitcloud.sdk.util.ObservableRetryDelay
import com.pritezo.fitcloud.sdk.util.ObservableRetryStrategy
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import com.pritezo.fitcloud.sdk.v2.features.AutoSkinManager
import com.pritezo.fitcloud.sdk.v2.features.ConfigFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.DefaultSpecialFeature
import com.pritezo.fitcloud.sdk.v2.features.DeviceSettingsFeature
import com.pritezo.fitcloud.sdk.v2.features.FcBuiltInFeatures
import com.pritezo.fitcloud.sdk.v2.features.FcDataFeature
import com.pritezo.fitcloud.sdk.v2.features.FcConfigFeature
import com.pritezo.fitcloud.sdk.v2.features.FcMessageFeature
import com.pritezo.fitcloud.sdk.v2.features.FcProductionFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSensorGameFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSettingsFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSpecialFeature
import com.pritezo.fitcloud.sdk.v2.features.MessageFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.ProductionFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.SensorGameFeatureImpl
import com.pritezo.fitcloud.sdk.v2.features.SportSyncFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.GpsHotStartFeature
import com.pritezo.fitcloud.sdk.v2.features.builtin.LanguageSync
import com.pritezo.fitcloud.sdk.v2.features.builtin.MediaControl
import com.pritezo.fitcloud.sdk.v2.features.builtin.TelephonyControl
import com.pritezo.fitcloud.sdk.v2.operation.LoginOperation
import com.pritezo.fitcloud.sdk.v2.operation.SetCurrentTimeOperation
import com.pritezo.fitcloud.sdk.v2.operation.SetUserInfoOperation
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * features may be null, in which case autoSetTime counts as true, cacheFlags as 0, and no optional
 * built-in feature is created.
 */
internal class FcConnectorImpl(
    private val fcCore: FcCore,
    features: FcBuiltInFeatures?,
    testStrictMode: Boolean,
    testDeviceNameRegex: String?,
) : FcConnector {

    companion object {
        const val TAG = "Fc#Connector"
        /**
         * Passed to the base connector builder as its maximum batch size.
         */
        const val MAX_BATCH_SIZE = 188
    }

    private val baseConnector: FcBaseConnector

    private val configFeature: ConfigFeatureImpl

    private val gpsHotStartFeature: GpsHotStartFeature?

    private val settingsFeature: DeviceSettingsFeature

    /**
     * LazyThreadSafetyMode.NONE adds no locking: each feature is built on its first access through
     * the getters below, and concurrent first accesses are not guarded against each other.
     */
    private val messageFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { MessageFeatureImpl(baseConnector, configFeature) }
    /**
     * The autoSetTime default of true matches the constructor, which registers
     * SetCurrentTimeOperation when features is null.
     */
    private val dataFeatureLazy = lazy(LazyThreadSafetyMode.NONE) {
        SportSyncFeature(
            baseConnector,
            configFeature,
            fcCore.processVisibilityManager,
            features?.autoSetTime ?: true
        )
    }
    private val specialFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { DefaultSpecialFeature(baseConnector, configFeature) }
    /**
     * Building the production feature also forces the data feature, because getDataFeatureImpl is
     * read inside this initializer.
     */
    private val productionFeatureLazy = lazy(LazyThreadSafetyMode.NONE) { ProductionFeatureImpl(baseConnector, configFeature, getDataFeatureImpl()) }

    private var autoSetLanguageFeature: LanguageSync? = null

    private var mediaControl: MediaControl? = null

    private var telephonyControl: TelephonyControl? = null

    /**
     * Assigned only when features carries a non-empty sensorGameApiKey; otherwise
     * sensorGameFeature() throws UninitializedPropertyAccessException.
     */
    private lateinit var sensorGameFeature: FcSensorGameFeature

    private val loginOperation: LoginOperation
    private val userInfoOperation: SetUserInfoOperation
    /**
     * Holds the pending re-send of user info so that a newer request or close() can cancel it; at
     * most one is kept.
     */
    private var userInfoDisposable: Disposable? = null

    init {
        // The base connector must exist first, since every feature and registered operation below
        // is constructed with it.
        baseConnector = FcBaseConnector.Builder(fcCore)
            .setMaxBatchSize(MAX_BATCH_SIZE)
            .setTestStrictMode(testStrictMode)
            .setTestDeviceNameRegex(testDeviceNameRegex)
            .setMessageHandler(AutoSkinManager())
            .build()
        // A null features object gives cacheFlags 0.
        configFeature = ConfigFeatureImpl(baseConnector, fcCore.internalStorage, features?.cacheFlags ?: 0)
        val gpsHotStartProvider = features?.gpsHotStartProvider
        // GPS hot start exists only when a provider was supplied, and it receives this connector
        // while the constructor is still running.
        gpsHotStartFeature = if (gpsHotStartProvider != null) {
            GpsHotStartFeature(fcCore.application, baseConnector, this, fcCore.internalStorage, gpsHotStartProvider)
        } else {
            null
        }
        // Takes gpsHotStartFeature, which may be null.
        settingsFeature = DeviceSettingsFeature(
            baseConnector,
            configFeature,
            fcCore.application,
            fcCore.environmentHelper.getBluetoothAdapter(),
            fcCore.internalStorage,
            gpsHotStartFeature
        )
        //Login
        loginOperation = LoginOperation()
        userInfoOperation = SetUserInfoOperation()
        //Built in features
        if (features != null) {
            if (features.autoSetLanguage) {
                autoSetLanguageFeature = LanguageSync(fcCore.application, baseConnector, settingsFeature)
            }
            // One MediaControl serves both flags and receives each of them, and it forces the lazy
            // message feature to be built here.
            if (features.mediaControl || features.musicControl) {
                mediaControl = MediaControl(fcCore.application, baseConnector, getMessageFeatureImpl(), features.mediaControl, features.musicControl)
            }
            if (features.telephonyControl) {
                telephonyControl = TelephonyControl(fcCore.application, this)
            }
            val sensorGameApiKey = features.sensorGameApiKey
            // Both null and empty keys leave sensorGameFeature uninitialized.
            if (!sensorGameApiKey.isNullOrEmpty()) {
                sensorGameFeature = SensorGameFeatureImpl(fcCore.application, sensorGameApiKey, settingsFeature)
            }
        }

        // The same strategy instance is shared by every registration that passes it. Its predicate
        // is false for FcAuthException, which sets auth failures apart from other errors.
        val strategy = AuthErrorRetryStrategy()
        baseConnector.registerPreConnectedOperation(loginOperation, strategy)
        // In ECG production test mode only the login operation is registered.
        if (!FcSDK.ECG_PRODUCTION_TEST) {
            baseConnector.registerPreConnectedOperation(FcNoResponseOperation(ProtocolCodec.setSdkFunction()), strategy)
            baseConnector.registerPreConnectedOperation(userInfoOperation, strategy)
            baseConnector.registerPreConnectedOperation(configFeature, strategy)
            if (features == null || features.autoSetTime) {
                // The time operation is registered with a null strategy, unlike the operations
                // above.
                baseConnector.registerPreConnectedOperation(SetCurrentTimeOperation(), null)
            }
        }
    }

    /**
     * Reads the flag while holding the lock on loginOperation.
     */
    override fun isBindOrLogin() = synchronized(loginOperation) { loginOperation.bindOrLogin }

    /**
     * Only logs the identity hash when the JVM finalizes the instance.
     */
    protected fun finalize() {
        Timber.tag(TAG).d("finalize %d", this.hashCode())
    }

    internal fun getBaseConnector() = baseConnector

    override fun connect(device: BluetoothDevice, userId: String, bindOrLogin: Boolean, sex: Boolean, age: Int, height: Float, weight: Float) {
        Timber.tag(TAG)
            .d("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f", device.address, userId, bindOrLogin, sex, age, height, weight)

        // Update login info
        val authChanged = loginOperation.updateLogin(userId, bindOrLogin) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(TAG).d("authChanged:%b", authChanged)
        // updateLogin sits on the left of &&, so it always runs and stores the new values even
        // when UPGRADE_PRODUCTION_TEST masks the change as false.
        if (authChanged) {
            // The link is closed only when it is at least PRE_CONNECTED. Closing here, before the
            // user-info step, means the close() call cannot cancel the apply chain created just
            // below.
            if (baseConnector.state >= FcConnectorState.PRE_CONNECTED) {
                close()
            }
        }

        // Update user info
        val userInfoChanged = userInfoOperation.updateUserInfo(sex, age, height, weight) && !FcSDK.UPGRADE_PRODUCTION_TEST
        // Snapshot of the state taken after the possible close, used both for the check and as the
        // chain's first item.
        val state = baseConnector.state
        Timber.tag(TAG).d("userInfoChanged:%b state:%s", userInfoChanged, state)
        // If the link is below PRE_CONNECTED, nothing is sent here.
        if (userInfoChanged && state >= FcConnectorState.PRE_CONNECTED) {
            // Cancels any earlier pending apply so that only the latest values are sent.
            userInfoDisposable?.dispose()
            // startWithItem replays the snapshot, so an already CONNECTED link proceeds at once.
            // Example: starting at PRE_CONNECTED, that item is filtered out and the first later
            // CONNECTED triggers the operation. A drop below PRE_CONNECTED throws inside filter
            // and errors the chain, as does waiting more than 30 s. The operation itself is
            // retried through ObservableRetryDelay(3, 1000) with a predicate that is false for
            // BleDisconnectedException, and any final error is only logged.
            userInfoDisposable = baseConnector.observerState()
                .startWithItem(state)
                .filter { if (it >= FcConnectorState.PRE_CONNECTED) it == FcConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30, TimeUnit.SECONDS)
                .flatMapCompletable { baseConnector.operation(userInfoOperation).retryWhen(ObservableRetryDelay(3, 1000) { it !is BleDisconnectedException }).ignoreElements() }
                .doOnSubscribe { Timber.tag(TAG).d("applyUserInfo start") }
                .doOnDispose { Timber.tag(TAG).d("applyUserInfo cancel") }
                .subscribe({ Timber.tag(TAG).d("applyUserInfo success") },
                    { Timber.tag(TAG).e(it, "applyUserInfo error") })
        }

        // The connect request is issued after the login and user-info handling, whatever they
        // decided.
        baseConnector.connect(device)
    }

    override fun connect(address: String, userId: String, bindOrLogin: Boolean, sex: Boolean, age: Int, height: Float, weight: Float) {
        Timber.tag(TAG)
            .d("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f", address, userId, bindOrLogin, sex, age, height, weight)
        // Same sequence as the BluetoothDevice overload: record the login, close if it changed
        // while at least PRE_CONNECTED, then schedule a user-info re-send.
        val authChanged = loginOperation.updateLogin(userId, bindOrLogin) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(TAG).d("authChanged:%b", authChanged)
        if (authChanged) {
            if (baseConnector.state >= FcConnectorState.PRE_CONNECTED) {
                close()
            }
        }

        // Update user info
        val userInfoChanged = userInfoOperation.updateUserInfo(sex, age, height, weight) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = baseConnector.state
        Timber.tag(TAG).d("userInfoChanged:%b state:%s", userInfoChanged, state)
        if (userInfoChanged && state >= FcConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            userInfoDisposable = baseConnector.observerState()
                .startWithItem(state)
                .filter { if (it >= FcConnectorState.PRE_CONNECTED) it == FcConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30, TimeUnit.SECONDS)
                .flatMapCompletable { baseConnector.operation(userInfoOperation).retryWhen(ObservableRetryDelay(3, 1000) { it !is BleDisconnectedException }).ignoreElements() }
                .doOnSubscribe { Timber.tag(TAG).d("applyUserInfo start") }
                .doOnDispose { Timber.tag(TAG).d("applyUserInfo cancel") }
                .subscribe({ Timber.tag(TAG).d("applyUserInfo success") },
                    { Timber.tag(TAG).e(it, "applyUserInfo error") })
        }

        // Connects by address string.
        baseConnector.connect(address)
    }

    override fun connect(device: BleDevice, userId: String, bindOrLogin: Boolean, sex: Boolean, age: Int, height: Float, weight: Float) {
        Timber.tag(TAG)
            .d("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f", device.address, userId, bindOrLogin, sex, age, height, weight)
        // Same sequence as the BluetoothDevice overload, for a BleDevice.
        val authChanged = loginOperation.updateLogin(userId, bindOrLogin) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(TAG).d("authChanged:%b", authChanged)
        if (authChanged) {
            if (baseConnector.state >= FcConnectorState.PRE_CONNECTED) {
                close()
            }
        }

        // Update user info
        val userInfoChanged = userInfoOperation.updateUserInfo(sex, age, height, weight) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = baseConnector.state
        Timber.tag(TAG).d("userInfoChanged:%b state:%s", userInfoChanged, state)
        if (userInfoChanged && state >= FcConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            userInfoDisposable = baseConnector.observerState()
                .startWithItem(state)
                .filter { if (it >= FcConnectorState.PRE_CONNECTED) it == FcConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30, TimeUnit.SECONDS)
                .flatMapCompletable { baseConnector.operation(userInfoOperation).retryWhen(ObservableRetryDelay(3, 1000) { it !is BleDisconnectedException }).ignoreElements() }
                .doOnSubscribe { Timber.tag(TAG).d("applyUserInfo start") }
                .doOnDispose { Timber.tag(TAG).d("applyUserInfo cancel") }
                .subscribe({ Timber.tag(TAG).d("applyUserInfo success") },
                    { Timber.tag(TAG).e(it, "applyUserInfo error") })
        }

        // Connects with the BleDevice itself.
        baseConnector.connect(device)
    }

    override fun disconnect() {
        // Passes DISCONNECT_TEMPORARY as the reason, which getDisconnectedReason then reports.
        baseConnector.disconnect(FcDisconnectedReason.DISCONNECT_TEMPORARY)
    }

    internal fun disconnectForDfu() {
        // Used by the DFU path; the reason DISCONNECT_DFU tells it apart from an ordinary
        // disconnect.
        baseConnector.disconnect(FcDisconnectedReason.DISCONNECT_DFU)
    }

    override fun close() {
        baseConnector.close()
        // Also cancels any pending user-info re-send, so a login change that triggers close()
        // stops an old apply.
        userInfoDisposable?.dispose()
    }

    override fun reconnect() {
        baseConnector.reconnect()
    }

    override fun observerConnectorError(): Observable<FcConnectorError> {
        return baseConnector.observerError()
    }

    override fun observerConnectorState(): Observable<FcConnectorState> {
        return baseConnector.observerState()
    }

    override fun getConnectorState(): FcConnectorState {
        return baseConnector.state
    }

    override fun getDevice(): BluetoothDevice? {
        return baseConnector.device
    }

    override fun getDisconnectedReason(): FcDisconnectedReason {
        return baseConnector.disconnectedReason
    }

    override fun getNextRetryTime(): Long {
        return baseConnector.nextRetryTime
    }

    override fun newDfuManager(forceUpgrade: Boolean, externalFilesDir: File?): FcDfuManager {
        // Falls back to the app's external Downloads directory. Android returns null for that
        // directory when external storage is unavailable, so FcDfuManager can still receive null.
        return FcDfuManager(fcCore, this, forceUpgrade, externalFilesDir ?: fcCore.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
    }

    // -------------------------------------------- Feature --------------------------------------------

    override fun configFeature(): FcConfigFeature {
        return configFeature
    }

    override fun productionFeature(): FcProductionFeature {
        return getProductionFeatureImpl()
    }

    override fun sensorGameFeature(): FcSensorGameFeature {
        // Throws if no sensor game key was configured at construction.
        return sensorGameFeature
    }

    override fun messageFeature(): FcMessageFeature {
        return getMessageFeatureImpl()
    }

    override fun dataFeature(): FcDataFeature {
        return getDataFeatureImpl()
    }

    override fun settingsFeature(): FcSettingsFeature {
        return settingsFeature
    }

    override fun specialFeature(): FcSpecialFeature {
        return getSpecialFeatureImpl()
    }

    /**
     * Does nothing when neither media nor music control was enabled.
     */
    override fun mediaControlExitSilentMode() {
        if (mediaControl != null) {
            mediaControl!!.exitSilentMode()
        }
    }

    /**
     * Does nothing when MediaControl was not created.
     */
    override fun musicControlNotificationListenerService(service: NotificationListenerService?) {
        if (mediaControl != null) {
            mediaControl!!.bindNotificationListener(service)
        }
    }

    /**
     * Does nothing unless telephonyControl was enabled.
     */
    override fun telephonyControlPhoneStatePermission() {
        if (telephonyControl != null) {
            telephonyControl!!.checkInitialize()
        }
    }

    /**
     * Lazy features are not released here, and those never accessed were never built.
     */
    internal fun releaseAll() {
        settingsFeature.release()
        if (autoSetLanguageFeature != null) {
            autoSetLanguageFeature!!.release()
        }
        if (mediaControl != null) {
            mediaControl!!.release()
        }
        if (telephonyControl != null) {
            telephonyControl!!.release()
        }
        if (gpsHotStartFeature != null) {
            gpsHotStartFeature.release()
        }
        configFeature.release()
        // The base connector is released last, after every feature constructed with it.
        baseConnector.release()
    }

    /**
     * Runs the same login and user-info steps as connect but starts no connection.
     */
    internal fun applyAuthAndUserInfo(userId: String, bindOrLogin: Boolean, sex: Boolean, age: Int, height: Float, weight: Float, onDone: () -> Unit) {
        // Update login info
        val authChanged = loginOperation.updateLogin(userId, bindOrLogin) && !FcSDK.UPGRADE_PRODUCTION_TEST
        Timber.tag(TAG).d("authChanged:%b", authChanged)
        if (authChanged) {
            if (baseConnector.state >= FcConnectorState.PRE_CONNECTED) {
                close()
            }
        }

        // Update user info
        val userInfoChanged = userInfoOperation.updateUserInfo(sex, age, height, weight) && !FcSDK.UPGRADE_PRODUCTION_TEST
        val state = baseConnector.state
        Timber.tag(TAG).d("userInfoChanged:%b state:%s", userInfoChanged, state)
        if (userInfoChanged && state >= FcConnectorState.PRE_CONNECTED) {
            userInfoDisposable?.dispose()
            userInfoDisposable = baseConnector.observerState()
                .startWithItem(state)
                .filter { if (it >= FcConnectorState.PRE_CONNECTED) it == FcConnectorState.CONNECTED else throw IllegalStateException() }
                .firstOrError()
                .timeout(30, TimeUnit.SECONDS)
                .flatMapCompletable { baseConnector.operation(userInfoOperation).retryWhen(ObservableRetryDelay(3, 1000) { it !is BleDisconnectedException }).ignoreElements() }
                .doOnSubscribe { Timber.tag(TAG).d("applyUserInfo start") }
                .doOnDispose { Timber.tag(TAG).d("applyUserInfo cancel") }
                .subscribe({ Timber.tag(TAG).d("applyUserInfo success") },
                    { Timber.tag(TAG).e(it, "applyUserInfo error") })
        }
        // onDone runs as soon as the apply chain is subscribed, not after user info has been sent.
        onDone.invoke()
    }

    /**
     * Internal so that other SDK classes can reach the lazily built message feature.
     */
    internal fun getMessageFeatureImpl() = messageFeatureLazy.value
    private fun getDataFeatureImpl() = dataFeatureLazy.value
    private fun getSpecialFeatureImpl() = specialFeatureLazy.value
    private fun getProductionFeatureImpl() = productionFeatureLazy.value

    /**
     * Supplies the retry function for the pre-connected operations registered with it.
     */
    private class AuthErrorRetryStrategy : ObservableRetryStrategy {
        override fun create(): Function<Observable<Throwable>, Observable<*>> {
            // A new ObservableRetryDelay is returned on each call, given 3 and 3000L and a
            // predicate that is false for FcAuthException.
            return ObservableRetryDelay(3, 3000L) { it !is FcAuthException }
        }
    }

}
