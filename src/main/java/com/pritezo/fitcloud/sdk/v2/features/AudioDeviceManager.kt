package com.pritezo.fitcloud.sdk.v2.features

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageType
import com.pritezo.fitcloud.sdk.v2.utils.BondHelper
import com.pritezo.fitcloud.sdk.v2.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The watch's audio (classic Bluetooth) part: the watch tells its address after connecting
 * (message AUDIO_DEVICE_ADDRESS); it is kept in the preferences, bonded when autoBond is on, and
 * unbound on request. Watches that tell no address have no audio part.
 */
internal class AudioDeviceManager(
    connector: FcBaseConnector,
    private val configFeature: FcConfigFeature,
    private val context: Context,
    private val adapter: BluetoothAdapter?,
    private val preferences: SharedPreferences
) {
    companion object {
        private const val KEY_ADDRESS = "audio_device_address"
        private const val KEY_AUTO_BOND = "audio_device_auto_bond"
    }

    /**
     * Seeded from the preferences, so the last known address is there before the watch reports it.
     * Optional carries the null, which RxJava does not allow.
     */
    private val address = BehaviorSubject.createDefault(Optional(preferences.getString(KEY_ADDRESS, null)))

    var autoBond: Boolean
        get() = preferences.getBoolean(KEY_AUTO_BOND, true)
        set(value) {
            preferences.edit().putBoolean(KEY_AUTO_BOND, value).apply()
        }

    /**
     * Listens from construction until release(); payloads that are not a String are ignored.
     */
    private val subscription: Disposable = connector.observerFcMessage()
        .filter { it.type == FcMessageType.AUDIO_DEVICE_ADDRESS && it.data is String }
        .subscribe { onAddress(it.data as String) }

    private fun onAddress(mac: String) {
        // Only a changed address is stored and published, but bonding below is tried on every
        // report.
        if (mac != address.value?.value) {
            preferences.edit().putString(KEY_ADDRESS, mac).apply()
            address.onNext(Optional(mac))
        }
        // checkBluetoothAddress wants upper-case, colon-separated hex, the form macOf in
        // AutoSkinManager builds.
        if (autoBond && adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
            try {
                // Without permission bonding is skipped and the address stays stored.
                BondHelper.createBond(adapter.getRemoteDevice(mac))
            } catch (e: SecurityException) {
                // no Bluetooth permission: the user bonds by hand
            }
        }
    }

    fun observerAudioDeviceAddress(): Observable<Optional<String>> = address.distinctUntilChanged()

    fun getAudioDeviceAddress(): String? = address.value?.value

    fun isAudioDeviceSupport(): Boolean = getAudioDeviceAddress() != null

    /**
     * Emits only when support turns on or off.
     */
    fun observerAudioDeviceSupport(): Observable<Boolean> = address.map { it.value != null }.distinctUntilChanged()

    /** Removes the bond of the given address and forgets it. */
    fun setAudioDeviceAddress(mac: String?): Completable = Completable.fromAction {
        // The bond goes only for a valid address with an adapter; the stored address is cleared in
        // every case, even for null.
        if (mac != null && adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
            try {
                BondHelper.removeBond(adapter.getRemoteDevice(mac))
            } catch (e: SecurityException) {
                // no Bluetooth permission
            }
        }
        preferences.edit().remove(KEY_ADDRESS).apply()
        // Observers then see support as false.
        address.onNext(Optional(null))
    }

    fun release() {
        // Stops taking new addresses; the address subject is not completed.
        subscription.dispose()
    }
}
