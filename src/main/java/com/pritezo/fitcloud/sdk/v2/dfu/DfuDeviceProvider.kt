/*
 * Given a DFU mode and type, one Single call yields the Bluetooth device to update, or an error.
 */
package com.pritezo.fitcloud.sdk.v2.dfu

import android.bluetooth.BluetoothDevice
import io.reactivex.rxjava3.core.Single

/** Puts the watch into update mode and gives the device to update. */
interface DfuDeviceProvider {
    fun enterDfu(dfuMode: FcDfuManager.DfuMode, dfuType: FcDfuManager.DfuType): Single<BluetoothDevice>
}
