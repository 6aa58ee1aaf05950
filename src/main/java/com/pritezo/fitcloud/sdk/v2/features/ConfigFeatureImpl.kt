/*
 * Keeps a watch's configuration blocks in memory, optionally mirrors them in SharedPreferences,
 * and exposes them as getters, change streams and send operations. A refresh runs this object as a
 * response operation on the connector. The reply passes through receiveCompose into updateAll,
 * which unpacks a TLV bundle entry by entry into deviceInfo and configBytes. Every stored change
 * publishes its type byte on refreshTypeSubject, and each observer method filters that stream for
 * its own type. Setters send a packet and update the cache only after the connector completes, and
 * an incoming message of type 41 starts a new refresh.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.v2.features.UnsupportedFeatureErrors.unsupportedError as unSupportFeatureCompletable
import timber.log.Timber
import android.content.SharedPreferences
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.adapter.FcAbsResponseOperation
import com.pritezo.fitcloud.sdk.base.InternalStorage
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.FlagUtil
import com.pritezo.fitcloud.sdk.util.ObservableRetryDelay
import com.pritezo.fitcloud.sdk.util.getByteArray
import com.pritezo.fitcloud.sdk.util.putByteArray
import com.pritezo.fitcloud.sdk.v2.model.BaseConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcBloodPressureAlarmConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcBloodPressureConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcDNDConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.fitcloud.sdk.v2.model.config.FcDrinkWaterConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcHandWashingReminderConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcHealthMonitorConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcHeartRateAlarmConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcPageConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcProtectionReminderConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcScreenVibrateConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcSedentaryConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcTurnWristLightingConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcWomenHealthConfig
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfoKt.isUnSupportFeature
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * cacheFlags selects which config types are persisted across sessions. release disposes the
 * message subscription and any running refresh.
 */
class ConfigFeatureImpl(
    private val connector: FcBaseConnector,
    internalStorage: InternalStorage,
    @FcBuiltInFeatures.CacheFlag private val cacheFlags: Int,
) : FcAbsResponseOperation<Unit>(), FcConfigFeature, Releasable {
    companion object {
        private const val TAG = "Fc#ConfigFeature"

        private const val CONFIG_KEY_PREFIX = "config2_"
        private const val WEATHER_SWITCH_KEY = "weather_switch2"

        /**
         * These type bytes tag both the TLV entries of the bundle and the keys of configBytes;
         * applyDeviceBundle reads the first eight config entries in its own fixed order, not in
         * declaration order.
         */
        private const val TYPE_DEVICE_INFO: Byte = 17
        private const val TYPE_NOTIFICATION: Byte = 20
        private const val TYPE_PAGE: Byte = 23
        private const val TYPE_FUNCTION: Byte = 26
        private const val TYPE_HEALTH_MONITOR: Byte = 36
        private const val TYPE_SEDENTARY: Byte = 39
        private const val TYPE_DRINK_WATER: Byte = 42
        private const val TYPE_TURN_WRIST_LIGHTING: Byte = 45
        private const val TYPE_BLOOD_PRESSURE: Byte = 48
        private const val TYPE_HEART_RATE_ALARM: Byte = 72
        private const val TYPE_BLOOD_PRESSURE_ALARM: Byte = 75
        private const val TYPE_DND: Byte = 78
        private const val TYPE_WOMEN_HEALTH: Byte = 89
        private const val TYPE_PROTECTION_REMINDER: Byte = 92
        private const val TYPE_HAND_WASHING_REMINDER: Byte = 100
        /**
         * The only type whose set key in sendConfig is type + 1 rather than type - 2.
         */
        private const val TYPE_SCREEN_VIBRATE: Byte = 122

        /**
         * Keys are the prefix plus the decimal type byte, e.g. TYPE_PAGE (23) gives "config2_23".
         */
        private fun keyOf(type: Byte): String {
            return CONFIG_KEY_PREFIX + type
        }

        // Config type -> cache flag bit
        private val TYPE_FLAGS = mutableMapOf<Byte, Int>().apply {
            // Each flag is a distinct single bit, so cacheFlags can combine them, e.g. 1 or 4 = 5
            // caches the notification and function configs. TYPE_DEVICE_INFO has no entry, because
            // device info is always loaded from and written to preferences.
            put(TYPE_NOTIFICATION, 1)
            put(TYPE_PAGE, 2)
            put(TYPE_FUNCTION, 4)
            put(TYPE_HEALTH_MONITOR, 8)
            put(TYPE_SEDENTARY, 16)
            put(TYPE_DRINK_WATER, 32)
            put(TYPE_BLOOD_PRESSURE, 64)
            put(TYPE_TURN_WRIST_LIGHTING, 128)
            put(TYPE_HEART_RATE_ALARM, 256)
            put(TYPE_BLOOD_PRESSURE_ALARM, 512)
            put(TYPE_DND, 1024)
            put(TYPE_WOMEN_HEALTH, 2048)
            put(TYPE_PROTECTION_REMINDER, 4096)
            put(TYPE_HAND_WASHING_REMINDER, 8192)
            put(TYPE_SCREEN_VIBRATE, 16384)
        }
    }

    private val sharedPreferences = internalStorage.sharedPreferences

    /**
     * Loaded at construction whatever cacheFlags says, and replaced only by applyDeviceBundle when
     * incoming bytes differ; feature checks in the setters and in applyWeatherFlag read this
     * current value.
     */
    private var deviceInfo: FcDeviceInfo = FcDeviceInfo(
        getByteArray(sharedPreferences, keyOf(TYPE_DEVICE_INFO))
    )

    override fun getDeviceInfo(): FcDeviceInfo = deviceInfo
    /**
     * Latest bytes per config type. A missing key makes the getters build configs from null; only
     * cached types are restored at startup, so the others stay absent until the first refresh or
     * successful set.
     */
    private val configBytes = HashMap<Byte, ByteArray>()

    /**
     * Emits the type byte of whatever changed. It has no replay, so subscribers see only changes
     * made after they subscribe.
     */
    private val refreshTypeSubject = PublishSubject.create<Byte>()
    private val messageSubscription: Disposable
    /**
     * Holds only the most recent refresh so that a new call can cancel an earlier one still in
     * progress.
     */
    private var refreshDisposable: Disposable? = null

    init {
        // With cacheFlags 0 no config is restored and configBytes starts empty.
        if (cacheFlags != 0) {
            for ((type, flag) in TYPE_FLAGS) {
                if (FlagUtil.isFlagEnabled(cacheFlags, flag)) {
                    configBytes[type] = getByteArray(sharedPreferences, keyOf(type))
                }
            }
        }

        // Any connector message of type 41 starts a refresh; the subscription lives until release.
        messageSubscription = connector.observerFcMessage()
            .filter { it.type == 41 }
            .subscribe { refresh() }
    }

    //<editor-fold desc="Base">

    private var lastKeyData: ByteArray? = null

    /**
     * Returns the key data of the last reply seen by updateAll, including null when that reply had
     * none.
     */
    override fun getBytes(): ByteArray? {
        return lastKeyData
    }

    /**
     * The request packet for a refresh; getReceive names the reply that updateAll insists on.
     */
    override fun getSend(): FcProtocolPacket {
        return FcProtocolPacket(2, 32, null)
    }

    override fun getReceive(): FcProtocolPacket {
        return FcProtocolPacket(2, 33, null)
    }

    /**
     * Each reply packet is mapped through updateAll, so a rejected packet throws inside the stream
     * and surfaces as an operation error.
     */
    override var receiveCompose: ObservableTransformer<FcProtocolPacket, Unit>? =
        ObservableTransformer { o -> o.map { updateAll(it) } }

    private fun updateAll(response: FcProtocolPacket) {
        // Accepts only the packet getReceive declares, cmdId 2 and keyId 33.
        if (response.cmdId.toInt() != 2 || response.keyId.toInt() != 33) {
            throw IllegalArgumentException()
        }
        // Recorded before the null check so that getBytes always reflects the latest reply.
        lastKeyData = response.keyData
        val data = response.keyData ?: return
        val edit = sharedPreferences.edit()
        val start = System.currentTimeMillis()
        // One editor collects the device-info write and is handed to each storeValue; the timing
        // below is only logged.
        val changed = applyDeviceBundle(edit, data)
        // changed is true when device info differed or a changed entry was persisted, so an
        // unchanged bundle writes nothing here.
        if (changed) {
            edit.apply()
        }
        val elapsed = System.currentTimeMillis() - start
        Timber.tag(TAG)
        Timber.d("updateAll %d,%b", elapsed, changed)
    }

    //</editor-fold>

    //<editor-fold desc="Info">

    override fun observerDeviceInfo(): Observable<FcDeviceInfo> {
        // Emits the current deviceInfo whenever applyDeviceBundle replaces it; subscribing alone
        // emits nothing.
        return observeChanges(TYPE_DEVICE_INFO) { deviceInfo }
    }

    //</editor-fold>

    //<editor-fold desc="Common">

    override fun observerAnyChanged(): Observable<Byte> {
        return refreshTypeSubject
    }

    /**
     * Cancels any refresh still running, then lets the connector run this object as an operation:
     * getSend is sent and the matching reply flows through receiveCompose into updateAll. Failures
     * go through ObservableRetryDelay(3, 3000), whose predicate singles out
     * BleDisconnectedException, and a final error is only logged.
     */
    override fun refresh() {
        refreshDisposable?.dispose()
        refreshDisposable = connector.operation(this)
            .retryWhen(ObservableRetryDelay(3, 3000) { it !is BleDisconnectedException })
            .subscribe({
                Timber.tag(TAG)
                Timber.d("refresh success")
            }, {
                Timber.tag(TAG)
                Timber.e(it, "refresh failed")
            })
    }

    /**
     * refreshTypeSubject is not completed here, so existing observers receive no completion
     * signal.
     */
    override fun release() {
        messageSubscription.dispose()
        refreshDisposable?.dispose()
    }

    //</editor-fold>

    //<editor-fold desc="Config">

    override fun getNotificationConfig(): FcNotificationConfig {
        // Built from whatever bytes are held, which is null before any cache load, refresh or
        // successful set; every getter below works the same way.
        return FcNotificationConfig(configBytes[TYPE_NOTIFICATION])
    }

    override fun observerNotificationConfig(): Observable<FcNotificationConfig> {
        return observeChanges(TYPE_NOTIFICATION) { getNotificationConfig() }
    }

    override fun setNotificationConfig(config: FcNotificationConfig): Completable {
        return sendConfig(TYPE_NOTIFICATION, config)
    }

    override fun getPageConfig(): FcPageConfig {
        return FcPageConfig(configBytes[TYPE_PAGE])
    }

    override fun observerPageConfig(): Observable<FcPageConfig> {
        return observeChanges(TYPE_PAGE) { getPageConfig() }
    }

    override fun setPageConfig(config: FcPageConfig): Completable {
        return sendConfig(TYPE_PAGE, config)
    }

    override fun getFunctionConfig(): FcFunctionConfig {
        return FcFunctionConfig(configBytes[TYPE_FUNCTION])
    }

    override fun observerFunctionConfig(): Observable<FcFunctionConfig> {
        return observeChanges(TYPE_FUNCTION) { getFunctionConfig() }
    }

    override fun setFunctionConfig(config: FcFunctionConfig): Completable {
        //Devices without this feature keep the weather switch locally
        if (!deviceInfo.isSupportFeature(279)) {
            // When the device lacks feature 279, flag 5 is mirrored into preferences so that later
            // refreshes can restore it through applyWeatherFlag; the write is skipped when the
            // stored value already matches.
            val switch = config.isFlagEnabled(5)
            if (switch != sharedPreferences.getBoolean(WEATHER_SWITCH_KEY, false)) {
                sharedPreferences.edit().putBoolean(WEATHER_SWITCH_KEY, switch).apply()
            }
        }
        // The local weather flag above is written before sending, whatever the outcome of the
        // send.
        return sendConfig(TYPE_FUNCTION, config)
    }

    override fun getHealthMonitorConfig(): FcHealthMonitorConfig {
        return FcHealthMonitorConfig(configBytes[TYPE_HEALTH_MONITOR])
    }

    override fun observerHealthMonitorConfig(): Observable<FcHealthMonitorConfig> {
        return observeChanges(TYPE_HEALTH_MONITOR) { getHealthMonitorConfig() }
    }

    override fun setHealthMonitorConfig(config: FcHealthMonitorConfig): Completable {
        return sendConfig(TYPE_HEALTH_MONITOR, config)
    }

    override fun getSedentaryConfig(): FcSedentaryConfig {
        return FcSedentaryConfig(configBytes[TYPE_SEDENTARY])
    }

    override fun observerSedentaryConfig(): Observable<FcSedentaryConfig> {
        return observeChanges(TYPE_SEDENTARY) { getSedentaryConfig() }
    }

    override fun setSedentaryConfig(config: FcSedentaryConfig): Completable {
        return sendConfig(TYPE_SEDENTARY, config)
    }

    override fun getDrinkWaterConfig(): FcDrinkWaterConfig {
        return FcDrinkWaterConfig(configBytes[TYPE_DRINK_WATER])
    }

    override fun observerDrinkWaterConfig(): Observable<FcDrinkWaterConfig> {
        return observeChanges(TYPE_DRINK_WATER) { getDrinkWaterConfig() }
    }

    override fun setDrinkWaterConfig(config: FcDrinkWaterConfig): Completable {
        return sendConfig(TYPE_DRINK_WATER, config)
    }

    override fun getBloodPressureConfig(): FcBloodPressureConfig {
        return FcBloodPressureConfig(configBytes[TYPE_BLOOD_PRESSURE])
    }

    override fun observerBloodPressureConfig(): Observable<FcBloodPressureConfig> {
        return observeChanges(TYPE_BLOOD_PRESSURE) { getBloodPressureConfig() }
    }

    override fun setBloodPressureConfig(config: FcBloodPressureConfig): Completable {
        return sendConfig(TYPE_BLOOD_PRESSURE, config)
    }

    override fun getTurnWristLightingConfig(): FcTurnWristLightingConfig {
        return FcTurnWristLightingConfig(configBytes[TYPE_TURN_WRIST_LIGHTING])
    }

    override fun observerTurnWristLightingConfig(): Observable<FcTurnWristLightingConfig> {
        return observeChanges(TYPE_TURN_WRIST_LIGHTING) { getTurnWristLightingConfig() }
    }

    override fun setTurnWristLightingConfig(config: FcTurnWristLightingConfig): Completable {
        return sendConfig(TYPE_TURN_WRIST_LIGHTING, config)
    }

    override fun getHeartRateAlarmConfig(): FcHeartRateAlarmConfig {
        return FcHeartRateAlarmConfig(configBytes[TYPE_HEART_RATE_ALARM])
    }

    override fun observerHeartRateAlarmConfig(): Observable<FcHeartRateAlarmConfig> {
        return observeChanges(TYPE_HEART_RATE_ALARM) { getHeartRateAlarmConfig() }
    }

    override fun setHeartRateAlarmConfig(config: FcHeartRateAlarmConfig): Completable {
        // When feature 260 is reported unsupported, an error Completable is returned and no packet
        // is sent; the later guarded setters follow this pattern with their own feature numbers.
        if (isUnSupportFeature(deviceInfo, 260)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_HEART_RATE_ALARM, config)
    }

    override fun getBloodPressureAlarmConfig(): FcBloodPressureAlarmConfig {
        return FcBloodPressureAlarmConfig(configBytes[TYPE_BLOOD_PRESSURE_ALARM])
    }

    override fun observerBloodPressureAlarmConfig(): Observable<FcBloodPressureAlarmConfig> {
        return observeChanges(TYPE_BLOOD_PRESSURE_ALARM) { getBloodPressureAlarmConfig() }
    }

    override fun setBloodPressureAlarmConfig(config: FcBloodPressureAlarmConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 261)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_BLOOD_PRESSURE_ALARM, config)
    }

    override fun getDNDConfig(): FcDNDConfig {
        return FcDNDConfig(configBytes[TYPE_DND])
    }

    override fun observerDNDConfig(): Observable<FcDNDConfig> {
        return observeChanges(TYPE_DND) { getDNDConfig() }
    }

    override fun setDNDConfig(config: FcDNDConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 264)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_DND, config)
    }

    override fun getWomenHealthConfig(): FcWomenHealthConfig {
        return FcWomenHealthConfig(configBytes[TYPE_WOMEN_HEALTH])
    }

    override fun observerWomenHealthConfig(): Observable<FcWomenHealthConfig> {
        return observeChanges(TYPE_WOMEN_HEALTH) { getWomenHealthConfig() }
    }

    override fun setWomenHealthConfig(config: FcWomenHealthConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 11)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_WOMEN_HEALTH, config)
    }

    override fun getProtectionReminderConfig(): FcProtectionReminderConfig {
        return FcProtectionReminderConfig(configBytes[TYPE_PROTECTION_REMINDER])
    }

    override fun observerProtectionReminderConfig(): Observable<FcProtectionReminderConfig> {
        return observeChanges(TYPE_PROTECTION_REMINDER) { getProtectionReminderConfig() }
    }

    override fun setProtectionReminderConfig(config: FcProtectionReminderConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 273)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_PROTECTION_REMINDER, config)
    }

    override fun getHandWashingReminderConfig(): FcHandWashingReminderConfig {
        return FcHandWashingReminderConfig(configBytes[TYPE_HAND_WASHING_REMINDER])
    }

    override fun observerHandWashingReminderConfig(): Observable<FcHandWashingReminderConfig> {
        return observeChanges(TYPE_HAND_WASHING_REMINDER) { getHandWashingReminderConfig() }
    }

    override fun setHandWashingReminderConfig(config: FcHandWashingReminderConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 277)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_HAND_WASHING_REMINDER, config)
    }

    override fun getScreenVibrateConfig(): FcScreenVibrateConfig {
        return FcScreenVibrateConfig(configBytes[TYPE_SCREEN_VIBRATE])
    }

    override fun observerScreenVibrateConfig(): Observable<FcScreenVibrateConfig> {
        return observeChanges(TYPE_SCREEN_VIBRATE) { getScreenVibrateConfig() }
    }

    override fun setScreenVibrateConfig(config: FcScreenVibrateConfig): Completable {
        if (isUnSupportFeature(deviceInfo, 17)) {
            return unSupportFeatureCompletable("error(FcUnSupportFeatureException())")
        }
        return sendConfig(TYPE_SCREEN_VIBRATE, config)
    }

    /**
     * Each matching type byte is turned into a freshly read value, and distinctUntilChanged drops
     * it when equals() matches the previously emitted value. Nothing is emitted on subscription,
     * only on later changes.
     */
    private fun <T : Any> observeChanges(type: Byte, valueOf: () -> T): Observable<T> {
        return refreshTypeSubject
            .filter { it == type }
            .map { valueOf() }
            .distinctUntilChanged()
    }

    /**
     * The set key comes from the type: screen vibrate 122 becomes 123, and every other type uses
     * type - 2, e.g. notification 20 becomes 18 and DND 78 becomes 76. The payload is the protocol
     * form built against the current deviceInfo, while the cache keeps config.bytes.
     */
    private fun sendConfig(type: Byte, config: BaseConfig): Completable {
        // The set key is derived from the config type
        val setKey = if (type == TYPE_SCREEN_VIBRATE) type + 1 else type - 2
        return connector.noResponseOperation(
            FcProtocolPacket(
                2,
                setKey.toByte(),
                config.getProtocolBytes(deviceInfo)
            )
        ).doOnComplete {
            // Runs only after the connector completes, so a failed send leaves configBytes and
            // observers untouched. Passing no editor makes storeValue open and apply its own.
            storeValue(type, config.bytes, null)
        }
    }

    /**
     * Updates one type when its bytes differ and reports whether a persistent write happened. A
     * null old value never matches, so the first bytes for a type always count as a change and
     * notify observers.
     */
    private fun storeValue(type: Byte, bytes: ByteArray, editor: SharedPreferences.Editor?): Boolean {
        val old = configBytes[type]
        if (!old.contentEquals(bytes)) {
            configBytes[type] = bytes
            refreshTypeSubject.onNext(type)

            // type must be a key of TYPE_FLAGS for this lookup.
            val flag = TYPE_FLAGS[type]!!
            // Memory and the subject are updated for every type, but preferences only for types
            // enabled in cacheFlags.
            if (FlagUtil.isFlagEnabled(cacheFlags, flag)) {
                (editor ?: sharedPreferences.edit()).putByteArray(keyOf(type), bytes).apply()
                // With the editor from updateAll this applies it at once, which also persists any
                // device-info write already queued on it.
                return true
            }
        }
        // Returns false both when nothing changed and when a change was kept only in memory.
        return false
    }

    //</editor-fold>

    //<editor-fold desc="Bytes Unpack">

    private fun applyEntry(reader: TlvReader, type: Byte, editor: SharedPreferences.Editor): Boolean {
        // A missing entry of the expected type raises IllegalStateException, which
        // applyDeviceBundle catches to stop unpacking.
        val tl = reader.readItemOfType(type) ?: throw IllegalStateException()
        // The function entry goes through applyWeatherFlag first, so the locally kept weather
        // switch replaces the device's flag before the comparison.
        if (type == TYPE_FUNCTION) {
            return storeValue(tl.type, applyWeatherFlag(tl.data), editor)
        }
        return storeValue(tl.type, tl.data, editor)
    }

    /**
     * Unpacks a reply in a fixed order: device info first, then eight required entries, then any
     * remaining items until readItem returns null. If a required entry is missing, the exception
     * is logged and earlier changes stay in place. For example, if the function entry is not
     * found, notification and page have already been stored and changed reflects them.
     */
    private fun applyDeviceBundle(editor: SharedPreferences.Editor, bytes: ByteArray): Boolean {
        var changed = false
        val reader = TlvReader(bytes)
        try {
            val deviceInfoTl = reader.readItemOfType(TYPE_DEVICE_INFO) ?: throw IllegalStateException()
            // Compared by content. The new bytes go only into the shared editor, which is
            // persisted by updateAll or by a storeValue that applies it.
            if (!deviceInfo.bytes.contentEquals(deviceInfoTl.data)) {
                deviceInfo = FcDeviceInfo(deviceInfoTl.data)
                refreshTypeSubject.onNext(deviceInfoTl.type)
                editor.putByteArray(keyOf(TYPE_DEVICE_INFO), deviceInfoTl.data)
                changed = true
            }

            Timber.tag(TAG)
            Timber.d("_deviceInfo:%s", deviceInfo.toString())

            // Kotlin's or evaluates both operands, so every applyEntry runs even after an earlier
            // one reports a change, and the reader advances through all eight entries.
            changed = changed or
                    applyEntry(reader, TYPE_NOTIFICATION, editor) or
                    applyEntry(reader, TYPE_PAGE, editor) or
                    applyEntry(reader, TYPE_FUNCTION, editor) or
                    applyEntry(reader, TYPE_HEALTH_MONITOR, editor) or
                    applyEntry(reader, TYPE_SEDENTARY, editor) or
                    applyEntry(reader, TYPE_DRINK_WATER, editor) or
                    applyEntry(reader, TYPE_BLOOD_PRESSURE, editor) or
                    applyEntry(reader, TYPE_TURN_WRIST_LIGHTING, editor)

            while (true) {
                // Entries after the fixed eight are stored under their own type byte, in whatever
                // order they arrive.
                val tl = reader.readItem() ?: return changed
                changed = changed or storeValue(tl.type, tl.data, editor)
            }
        } catch (e: IllegalStateException) {
            Timber.tag(TAG)
            Timber.w(e)
        }
        return changed
    }

    /**
     * For devices without feature 279, overwrites flag 5 of incoming function bytes with the value
     * under WEATHER_SWITCH_KEY (default false), so the switch set through setFunctionConfig
     * survives refreshes. Otherwise the bytes pass through unchanged.
     */
    private fun applyWeatherFlag(bytes: ByteArray): ByteArray {
        //Devices without this feature keep the weather switch locally
        if (!deviceInfo.isSupportFeature(279)) {
            return FcFunctionConfig.Builder(bytes).apply {
                setFlagEnabled(
                    5,
                    sharedPreferences.getBoolean(WEATHER_SWITCH_KEY, false)
                )
            }.create().bytes
        }
        return bytes
    }

    //</editor-fold>
}
