/*
 * Implements the SDK's base services. Foreground and adapter state live in BehaviorSubjects, so a
 * new observer gets the latest value at once, and distinctUntilChanged drops repeats. The thread
 * provider fixes which single thread runs queued operations, protocol receiving and each kind of
 * callback. The held and cached device sets are guarded by the instance lock. Each class frees
 * what it registered or started in release.
 */
package com.pritezo.fitcloud.sdk.core

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build
import app.ble.component.BleDeviceImpl
import com.pritezo.fitcloud.sdk.base.ConnectorThreadProvider
import com.pritezo.fitcloud.sdk.base.EnvironmentHelper
import com.pritezo.fitcloud.sdk.base.InternalStorage
import com.pritezo.fitcloud.sdk.base.ProcessVisibilityManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Foreground state as set by the app (FcSDK.setForeground); "recently" covers the last minute. */
internal class ProcessVisibilityManagerImpl : ProcessVisibilityManager {
    /**
     * Starts as background until setForeground is called.
     */
    private val foreground = BehaviorSubject.createDefault(false)
    @Volatile
    private var lastForegroundTime = 0L

    override fun release() {
        // Completing the subject ends every observer's stream, and later setForeground values
        // aren't emitted.
        foreground.onComplete()
    }

    override fun observerIsForeground(): Observable<Boolean> = foreground.distinctUntilChanged()

    override fun isForeground(): Boolean = foreground.value == true

    /**
     * Example: the app goes to the background at time T. Until T + 60 s this still returns true;
     * after that it returns false until setForeground(true).
     */
    override fun isForegroundRecently(): Boolean =
        isForeground() || System.currentTimeMillis() - lastForegroundTime < 60_000L

    override fun setForeground(foreground: Boolean) {
        // The time is stamped only on a change from foreground to background, so repeated false
        // calls don't push the minute forward.
        if (this.foreground.value == true && !foreground) {
            lastForegroundTime = System.currentTimeMillis()
        }
        this.foreground.onNext(foreground)
    }
}

/** Bluetooth and location state from the platform, plus the devices the SDK holds on to. */
internal class EnvironmentHelperImpl(private val context: Application) : EnvironmentHelper {
    /**
     * Seeded with the adapter's state at construction; the receiver keeps it current afterwards.
     */
    private val adapterEnabled = BehaviorSubject.createDefault(readAdapterEnabled())
    /**
     * add returns false for a device that is already present, which addDeviceHold passes back to
     * its caller.
     */
    private val held = LinkedHashSet<BleDeviceImpl>()
    private val cached = LinkedHashSet<BleDeviceImpl>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-reads the adapter rather than the intent's extras, so the value emitted is always
            // the adapter's state when the broadcast arrives.
            adapterEnabled.onNext(readAdapterEnabled())
        }
    }

    /**
     * Kotlin runs initialisers in declaration order, so this block must stay below receiver; above
     * it, the field would not yet be set when it is registered.
     */
    init {
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * Without Bluetooth permission the adapter calls can throw SecurityException. That case, and a
     * missing adapter, both read as disabled.
     */
    private fun readAdapterEnabled(): Boolean = try {
        getBluetoothAdapter()?.isEnabled == true
    } catch (e: SecurityException) {
        false
    }

    override fun release() {
        context.unregisterReceiver(receiver)
    }

    override fun hasAdapter(): Boolean = getBluetoothAdapter() != null

    /**
     * Reads the adapter directly rather than the subject's last value.
     */
    override fun isAdapterEnabled(): Boolean = readAdapterEnabled()

    override fun observerAdapterEnabled(): Observable<Boolean> = adapterEnabled.distinctUntilChanged()

    override fun getBluetoothManager(): BluetoothManager? =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?

    override fun getBluetoothAdapter(): BluetoothAdapter? = getBluetoothManager()?.adapter

    /**
     * null covers both a missing adapter and a SecurityException.
     */
    override fun getBondedDevices(): Set<BluetoothDevice>? = try {
        getBluetoothAdapter()?.bondedDevices
    } catch (e: SecurityException) {
        null
    }

    override fun getConnectedDevices(): List<BluetoothDevice>? = try {
        // Only GATT connections are listed.
        getBluetoothManager()?.getConnectedDevices(BluetoothProfile.GATT)
    } catch (e: SecurityException) {
        null
    }

    @Synchronized
    override fun addDeviceHold(deviceImpl: BleDeviceImpl): Boolean = held.add(deviceImpl)

    @Synchronized
    override fun removeDeviceHold(deviceImpl: BleDeviceImpl): Boolean = held.remove(deviceImpl)

    @Synchronized
    override fun addDeviceCached(deviceImpl: BleDeviceImpl) {
        cached.add(deviceImpl)
    }

    @Synchronized
    override fun isDeviceCached(deviceImpl: BleDeviceImpl): Boolean = cached.contains(deviceImpl)

    override fun isLocationEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        // From API 28 the manager reports the overall location switch. Earlier versions count
        // location as on when either the GPS or the network provider is enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.isLocationEnabled
        } else {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }
}

/**
 * One thread runs the operation queue (in priority order), one the protocol receive work; the
 * operations' results are delivered on a scheduler of their own.
 */
internal class DefaultConnectorThreadProvider : ConnectorThreadProvider {
    /**
     * Core and maximum size are 1, so operations never run in parallel. The PriorityBlockingQueue
     * orders waiting tasks by their natural order, so tasks must be Comparable Runnables passed to
     * execute.
     */
    private val operationQueue: ExecutorService = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS, PriorityBlockingQueue()
    ) { r -> Thread(r, "fc-operation-queue") }
    private val operationCallback: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "fc-operation-callback") }
    private val protocolReceive: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "fc-protocol-receive") }
    private val protocolCallback: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "fc-protocol-callback") }
    /**
     * Rx schedulers over the single-thread callback executors, so callbacks of one kind arrive in
     * order on one thread.
     */
    private val operationCallbackScheduler = Schedulers.from(operationCallback)
    private val protocolCallbackScheduler = Schedulers.from(protocolCallback)

    override fun release() {
        // shutdownNow interrupts running operation and receive work and drops what is queued.
        // shutdown lets pending callbacks finish. None of the executors accept work afterwards.
        operationQueue.shutdownNow()
        operationCallback.shutdown()
        protocolReceive.shutdownNow()
        protocolCallback.shutdown()
    }

    override fun getOperationQueueExecutor(): ExecutorService = operationQueue

    override fun getOperationCallbackScheduler(): Scheduler = operationCallbackScheduler

    override fun getProtocolReceiveQueueExecutor(): ExecutorService = protocolReceive

    override fun getProtocolReceiveCallbackScheduler(): Scheduler = protocolCallbackScheduler
}

/** The SDK's own preferences file. */
internal class InternalStorageImpl(application: Application) : InternalStorage {
    private val preferences: SharedPreferences = application.getSharedPreferences("fc_sdk_storage", Context.MODE_PRIVATE)

    override fun getSharedPreferences(): SharedPreferences = preferences

    override fun setScannableAnyTime(scannableAnyTime: Boolean) {
        // apply writes to disk in the background, and getScannableAnyTime sees the new value at
        // once.
        preferences.edit().putBoolean(KEY_SCANNABLE_ANY_TIME, scannableAnyTime).apply()
    }

    /**
     * false when the key has never been set.
     */
    override fun getScannableAnyTime(): Boolean = preferences.getBoolean(KEY_SCANNABLE_ANY_TIME, false)

    private companion object {
        const val KEY_SCANNABLE_ANY_TIME = "scannable_any_time"
    }
}
