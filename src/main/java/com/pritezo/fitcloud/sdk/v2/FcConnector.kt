/*
 * Declares one connection to a Bluetooth device: connecting with a token, bind and login flags and
 * body data, then reconnecting, disconnecting and closing. Connection state and errors come both
 * as RxJava streams and as current-value getters. Device functions are reached through feature
 * objects returned by the accessor methods, and firmware updates through an FcDfuManager.
 */
package com.pritezo.fitcloud.sdk.v2

import android.bluetooth.BluetoothDevice
import android.service.notification.NotificationListenerService
import app.ble.component.BleDevice
import com.pritezo.fitcloud.sdk.connector.FcConnectorError
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.connector.FcDisconnectedReason
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import com.pritezo.fitcloud.sdk.v2.features.FcConfigFeature
import com.pritezo.fitcloud.sdk.v2.features.FcDataFeature
import com.pritezo.fitcloud.sdk.v2.features.FcMessageFeature
import com.pritezo.fitcloud.sdk.v2.features.FcProductionFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSensorGameFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSettingsFeature
import com.pritezo.fitcloud.sdk.v2.features.FcSpecialFeature
import io.reactivex.rxjava3.core.Observable
import java.io.File

interface FcConnector {

    /**
     * The three connect overloads take the same session arguments and differ only in how the
     * target is given: an address string, an Android BluetoothDevice or a BleDevice.
     */
    fun connect(address: String, token: String, bind: Boolean, login: Boolean, gender: Int, height: Float, weight: Float)

    fun connect(device: BluetoothDevice, token: String, bind: Boolean, login: Boolean, gender: Int, height: Float, weight: Float)

    fun connect(bleDevice: BleDevice, token: String, bind: Boolean, login: Boolean, gender: Int, height: Float, weight: Float)

    fun reconnect()

    fun isBindOrLogin(): Boolean

    fun disconnect()

    fun close()

    fun getDevice(): BluetoothDevice?

    fun observerConnectorState(): Observable<FcConnectorState>

    /**
     * Gives the current state as one value, for callers that do not subscribe to
     * observerConnectorState.
     */
    fun getConnectorState(): FcConnectorState

    fun observerConnectorError(): Observable<FcConnectorError>

    fun getDisconnectedReason(): FcDisconnectedReason

    fun getNextRetryTime(): Long

    fun settingsFeature(): FcSettingsFeature

    fun messageFeature(): FcMessageFeature

    fun telephonyControlPhoneStatePermission()

    fun musicControlNotificationListenerService(service: NotificationListenerService?)

    fun mediaControlExitSilentMode()

    fun dataFeature(): FcDataFeature

    fun specialFeature(): FcSpecialFeature

    fun productionFeature(): FcProductionFeature

    fun configFeature(): FcConfigFeature

    fun sensorGameFeature(): FcSensorGameFeature

    fun newDfuManager(resume: Boolean = true, firmwareFile: File? = null): FcDfuManager
}
