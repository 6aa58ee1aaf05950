/*
 * Turns RxAndroidBle scans into a stream of watch results. Each subscription to scan() first
 * checks that the app is in the foreground (unless scanning at any time is allowed) and that there
 * is a Bluetooth adapter. It then runs a low-latency scan that reports every match. toResult
 * reduces each ScanResult to an address, name, RSSI and device. The optional base filter can drop
 * a result, and the optional name converter can rewrite its name. The scanner copies its
 * collaborators and hooks from the Builder once, so changing the Builder after build() leaves an
 * existing scanner as it was.
 */
package com.pritezo.fitcloud.sdk.scanner

import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.scan.ScanResult
import com.polidea.rxandroidble3.scan.ScanSettings
import com.pritezo.fitcloud.sdk.base.EnvironmentHelper
import com.pritezo.fitcloud.sdk.base.InternalStorage
import com.pritezo.fitcloud.sdk.base.ProcessVisibilityManager
import io.reactivex.rxjava3.core.Observable

/**
 * Scans for watches: each advertisement goes through the base filter (address, name, company id
 * of its manufacturer data, or 0 when it has none) and, when accepted, its name through the name
 * converter. Unless scanning is allowed at any time (InternalStorage.scannableAnyTime), a scan
 * runs only while the app is in the foreground.
 */
class FcScanner private constructor(builder: Builder) {

    /**
     * This runs for every advertisement, and returning false drops it. When no filter is set,
     * every advertisement passes.
     */
    interface BaseFilter {
        fun accept(address: String, name: String?, advertisementData: Int): Boolean
    }

    /**
     * This runs only when the advertisement has a name, and its result replaces that name in
     * FcScanResult.
     */
    interface NameConverter {
        fun convert(name: String, advertisementData: Int): String
    }

    /**
     * name holds the converted name when a converter is set.
     */
    data class FcScanResult(val address: String, val name: String?, val rssi: Int, val device: BluetoothDevice?)

    private val rxBleClient = builder.rxBleClient
    private val processVisibilityManager = builder.processVisibilityManager
    private val environmentHelper = builder.environmentHelper
    private val internalStorage = builder.internalStorage
    private val baseFilter = builder.baseFilter
    private val nameConverter = builder.nameConverter

    /**
     * defer runs the checks each time someone subscribes, not when scan() is called. If a check
     * fails, that stream ends with an IllegalStateException and no scan starts.
     */
    fun scan(): Observable<FcScanResult> = Observable.defer {
        if (!internalStorage.getScannableAnyTime() && !processVisibilityManager.isForeground()) {
            return@defer Observable.error<FcScanResult>(IllegalStateException("scanning only in the foreground"))
        }
        if (!environmentHelper.hasAdapter()) {
            return@defer Observable.error<FcScanResult>(IllegalStateException("no Bluetooth adapter"))
        }
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        // Rejected results travel as empty Optionals and are removed here, because RxJava streams
        // cannot emit null.
        rxBleClient.scanBleDevices(settings).map { toResult(it) }.filter { it.isPresent }.map { it.get() }
    }

    private fun toResult(result: ScanResult): java.util.Optional<FcScanResult> {
        val device = result.bleDevice
        val record = result.scanRecord
        val manufacturer = record?.manufacturerSpecificData
        // Only the first key of the sparse array is used, which is its smallest key. For example,
        // keys 0x0B and 0x0A give 0x0A. A record with no manufacturer data gives 0.
        val companyId = if (manufacturer != null && manufacturer.size() > 0) manufacturer.keyAt(0) else 0
        // The advertised name wins over the device's own name, and both may be null.
        val name = record?.deviceName ?: device.name
        // Comparing with false lets a missing filter accept: baseFilter?.accept gives null, which
        // is not false.
        if (baseFilter?.accept(device.macAddress, name, companyId) == false) return java.util.Optional.empty()
        // A null name skips the converter and stays null.
        val shownName = if (name != null && nameConverter != null) nameConverter.convert(name, companyId) else name
        return java.util.Optional.of(FcScanResult(device.macAddress, shownName, result.rssi, device.bluetoothDevice))
    }

    class Builder(
        internal val rxBleClient: RxBleClient,
        internal val processVisibilityManager: ProcessVisibilityManager,
        internal val environmentHelper: EnvironmentHelper,
        internal val internalStorage: InternalStorage
    ) {
        internal var baseFilter: BaseFilter? = null
        internal var nameConverter: NameConverter? = null

        /**
         * Calling this again replaces the earlier filter. It returns the Builder so calls can be
         * chained.
         */
        fun setBaseFilter(filter: BaseFilter): Builder {
            baseFilter = filter
            return this
        }

        fun setNameConverter(converter: NameConverter): Builder {
            nameConverter = converter
            return this
        }

        fun build(): FcScanner = FcScanner(this)
    }
}
