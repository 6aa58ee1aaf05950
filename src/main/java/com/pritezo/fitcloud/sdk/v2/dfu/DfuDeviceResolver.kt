/*
 * Supplies the device to update for DFU. If the connector is connected, it first asks the device
 * to enter DFU mode; otherwise it skips that step. It then emits the connector's device, or fails
 * if there is none, and failures of the request become FcDfuException mode codes.
 */
package com.pritezo.fitcloud.sdk.v2.dfu

import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.exception.FcDfuException
import com.pritezo.fitcloud.sdk.util.mapError
import com.pritezo.fitcloud.sdk.v2.FcConnector
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

/**
 * 已连接时先请求设备进入DFU模式，再获取当前设备
 */
class DfuDeviceResolver constructor(
    private val connector: FcConnector
) : DfuDeviceProvider {

    private fun requestDfuMode(): Single<Int> {
        // The one-second delay applies to the reply before it is checked. A reply of 0 passes, 1
        // becomes mode(2), and any other value becomes mode(Int.MAX_VALUE).
        return connector.settingsFeature().requestEnterDfu().delay(1000, TimeUnit.MILLISECONDS)
            //0表示成功，1及其它值为失败
            .map {
                when (it) {
                    0 -> it
                    1 -> throw FcDfuException.mode(2)
                    else -> throw FcDfuException.mode(Int.MAX_VALUE)
                }
            }.mapError {
                //断开连接及其它错误统一转换为FcDfuException
                when (it) {
                    is BleDisconnectedException -> {
                        FcDfuException.mode(3)
                    }
                    is FcDfuException -> {
                        it
                    }
                    else -> {
                        FcDfuException.mode(1, cause = it)
                    }
                }
            }
    }

    private fun findDevice(): Single<BluetoothDevice> {
        val device = connector.getDevice()
        return if (device == null) {
            Single.error(FcDfuException.device(FcDfuException.ERROR_CODE_DFU_DEVICE_NOT_FOUND))
        } else {
            Single.just(device)
        }
    }

    override fun enterDfu(dfuMode: FcDfuManager.DfuMode,
                          dfuType: FcDfuManager.DfuType): Single<BluetoothDevice> {
        val enterDfuCompletable = if (connector.getConnectorState() == FcConnectorState.CONNECTED) {
            //先发送enterDfu命令
            requestDfuMode().ignoreElement()
        } else {
            //没有连接则不需要enterDfu
            Completable.complete()
        }
        // findDevice() is evaluated here, when enterDfu is called. The device is therefore read
        // before the DFU request is sent, not after it completes.
        return enterDfuCompletable.andThen(findDevice())
    }
}
