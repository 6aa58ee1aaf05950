/*
 * connect() stores the address and startConnecting() chains the GATT connection, an MTU request,
 * notification setup, a fresh FcProtocolQueue and the registered pre-connected operations; any
 * failure reaches onLinkError, which tears the link down and schedules a retry with a growing
 * delay unless authentication failed. Caller operations wait in operation() for CONNECTED, then
 * become Entry objects on the shared operation executor, each holding its executor thread until
 * its semaphore is released or its link is replaced. Packets from the watch are republished on
 * packetSubject and, through the MessageHandler, on messageSubject.
 */
package com.pritezo.fitcloud.sdk.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDevice;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble3.exceptions.BleScanException;
import com.pritezo.fitcloud.sdk.adapter.FcProtocolOperation;
import com.pritezo.fitcloud.sdk.core.FcCore;
import com.pritezo.fitcloud.sdk.exception.FcAuthException;
import com.pritezo.fitcloud.sdk.operation.FcOperation;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue;
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;
import com.pritezo.fitcloud.sdk.util.ObservableRetryStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import app.ble.component.BleDevice;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import timber.log.Timber;

/**
 * The link to one watch: connects through the RxBleClient, keeps the connection (reconnecting
 * after errors), runs the registered pre-connected operations (login, settings sync) and then the
 * callers' operations one at a time, highest priority first.
 * <p>
 * GATT: service {@link #SERVICE_UUID}; the app writes frames to {@link #WRITE_UUID} and receives
 * them as notifications of {@link #NOTIFY_UUID}. The frame format is described in FcProtocolQueue.
 * States: DISCONNECTED -> PRE_CONNECTING (waiting to connect) -> CONNECTING (link up) ->
 * PRE_CONNECTED (pre-connected operations running) -> CONNECTED.
 */
public final class FcBaseConnector {

    private static final String TAG = "Fc#BaseConnector";

    public static final UUID SERVICE_UUID = UUID.fromString("0000fc00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fc01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fc02-0000-1000-8000-00805f9b34fb");

    /** MTU asked for on each connection. */
    public static final int REQUEST_MTU = 247;
    /** How long an operation may wait for the link to finish its pre-connected operations. */
    public static final long WAIT_CONNECTED_SECONDS = 30;

    /** Turns a packet the watch sent on its own into a message, or null when it is none. */
    public interface MessageHandler {
        @Nullable
        Object handle(@NonNull FcProtocolPacket packet);
    }

    private final FcCore core;
    /**
     * Only stored and handed out through getMaxBatchSize; nothing in this class acts on it.
     */
    private final int maxBatchSize;
    private final boolean testStrictMode;
    /**
     * Compiled once from the builder's regex; the name check in startConnecting runs only when
     * testStrictMode is also set.
     */
    @Nullable
    private final Pattern testDeviceNamePattern;
    @Nullable
    private final MessageHandler messageHandler;

    /**
     * A BehaviorSubject so getState can read the latest state synchronously and a new observer
     * gets the current state at once; it starts at DISCONNECTED and is completed by release().
     */
    private final BehaviorSubject<FcConnectorState> stateSubject = BehaviorSubject.createDefault(FcConnectorState.DISCONNECTED);
    /**
     * Serialized so that emissions from different threads, such as link callbacks and the caller's
     * thread, reach subscribers one at a time.
     */
    private final Subject<FcConnectorError> errorSubject = PublishSubject.<FcConnectorError>create().toSerialized();
    private final Subject<FcProtocolPacket> packetSubject = PublishSubject.<FcProtocolPacket>create().toSerialized();
    private final Subject<Object> messageSubject = PublishSubject.create().toSerialized();
    /**
     * Guarded by its own monitor rather than this, so registering does not contend with connection
     * changes.
     */
    private final List<PreConnected> preConnected = new ArrayList<>();
    /**
     * Gives each enqueued Entry a rising number that breaks ties between equal priorities, so they
     * run in submission order.
     */
    private final AtomicLong operationOrder = new AtomicLong();

    /**
     * Volatile because Entry.run and getDevice read it without the lock; null after close().
     */
    private volatile String address;
    /**
     * NONE while a link is wanted; stopConnection sets a reason, and onLinkError then ignores any
     * later error, so a deliberate disconnect never triggers a retry.
     */
    private volatile FcDisconnectedReason disconnectedReason = FcDisconnectedReason.NONE;
    private volatile long nextRetryTime;
    /**
     * Set only once notifications are up and cleared by stopConnection; Entry.run compares it by
     * identity to notice that its link was replaced.
     */
    private volatile FcProtocolQueue queue;
    /**
     * Guarded by this; reset by connect, reconnect and a completed pre-connect run, so the backoff
     * starts over from the shortest delay.
     */
    private int retryNumber;
    private Disposable connection;
    private Disposable retryTimer;

    private FcBaseConnector(Builder builder) {
        core = builder.core;
        maxBatchSize = builder.maxBatchSize;
        testStrictMode = builder.testStrictMode;
        testDeviceNamePattern = builder.testDeviceNameRegex == null ? null : Pattern.compile(builder.testDeviceNameRegex);
        messageHandler = builder.messageHandler;
    }

    // ------------------------------------------------------------------ state

    @NonNull
    public FcConnectorState getState() {
        return stateSubject.getValue();
    }

    @NonNull
    public Observable<FcConnectorState> observerState() {
        // Repeats are dropped, for example the PRE_CONNECTING that startConnecting emits after
        // onLinkError already emitted PRE_CONNECTING for the retry.
        return stateSubject.distinctUntilChanged();
    }

    @NonNull
    public Observable<FcConnectorError> observerError() {
        return errorSubject;
    }

    /** Every packet the watch sends, while connected. */
    @NonNull
    public Observable<FcProtocolPacket> observerProtocolPacket() {
        return packetSubject;
    }

    /** Messages made by the MessageHandler from the packets the watch sends. */
    @NonNull
    public Observable<Object> observerMessage() {
        return messageSubject;
    }

    @Nullable
    public BluetoothDevice getDevice() {
        String a = address;
        if (a == null) return null;
        BluetoothAdapter adapter = core.getEnvironmentHelper().getBluetoothAdapter();
        return adapter == null ? null : adapter.getRemoteDevice(a);
    }

    @NonNull
    public FcDisconnectedReason getDisconnectedReason() {
        return disconnectedReason;
    }

    /** When the next automatic connect attempt is due (System.currentTimeMillis), or 0. */
    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    // ------------------------------------------------------------------ connecting

    /** Connects to address; a live (connecting or connected) link to the same address is kept. */
    public void connect(@NonNull String address) {
        synchronized (this) {
            // checkBluetoothAddress accepts only upper-case hex, so a valid lower-case address is
            // stored upper-cased; a string that is not a valid address even upper-cased is kept
            // exactly as given.
            String target = BluetoothAdapter.checkBluetoothAddress(address.toUpperCase()) ? address.toUpperCase() : address;
            // The comparison uses FcConnectorState's declaration order; a same-address connector
            // in a state ordered before CONNECTING starts over.
            if (target.equals(this.address) && getState().compareTo(FcConnectorState.CONNECTING) >= 0) return;
            this.address = target;
            retryNumber = 0;
            startConnecting();
        }
    }

    public void connect(@NonNull BluetoothDevice device) {
        connect(device.getAddress());
    }

    public void connect(@NonNull BleDevice device) {
        connect(device.getAddress());
    }

    /** Connects again to the last device, after disconnect() or an error. */
    public void reconnect() {
        synchronized (this) {
            if (address == null) return;
            retryNumber = 0;
            startConnecting();
        }
    }

    public void disconnect(@NonNull FcDisconnectedReason reason) {
        synchronized (this) {
            // Setting a reason makes onLinkError ignore whatever error still comes from the old
            // link, so no retry follows until connect or reconnect.
            stopConnection(reason, new BleDisconnectedException(String.valueOf(address)));
        }
    }

    /** Disconnects and forgets the device. */
    public void close() {
        synchronized (this) {
            stopConnection(FcDisconnectedReason.CLOSE, new BleDisconnectedException(String.valueOf(address)));
            address = null;
        }
    }

    public void release() {
        close();
        // After this, new states pushed into the completed subject reach no observer.
        stateSubject.onComplete();
    }

    private void startConnecting() {
        // Drops any previous link and pending retry first, so at most one link per connector is
        // alive; the reason goes back to NONE so this link's errors count again.
        disposeLink();
        disconnectedReason = FcDisconnectedReason.NONE;
        nextRetryTime = 0;
        // Captured so callbacks of this link can tell it apart from a later connect to another
        // address.
        final String target = address;
        stateSubject.onNext(FcConnectorState.PRE_CONNECTING);
        RxBleDevice device = core.getRxBleClient().getBleDevice(target);
        if (testStrictMode && testDeviceNamePattern != null) {
            String name = device.getName();
            // A device with no name fails the check too; the failure goes through onLinkError as
            // an ordinary error, so it is retried with backoff.
            if (name == null || !testDeviceNamePattern.matcher(name).matches()) {
                onLinkError(target, new IllegalStateException("device name " + name + " not allowed in test mode"));
                return;
            }
        }
        // autoConnect is false; CONNECTING is emitted when the connection is subscribed, and a
        // failed MTU request falls back to GATT_MTU_MINIMUM, whose value is not used further, so
        // notification setup proceeds either way.
        connection = device.establishConnection(false)
                .doOnSubscribe(d -> stateSubject.onNext(FcConnectorState.CONNECTING))
                .flatMap(conn -> conn.requestMtu(REQUEST_MTU).onErrorReturnItem(RxBleConnection.GATT_MTU_MINIMUM)
                        .flatMapObservable(mtu -> conn.setupNotification(NOTIFY_UUID))
                        .flatMap(notifications -> {
                            FcProtocolQueue q = new FcProtocolQueue(conn, WRITE_UUID, target);
                            // Received packets go to onPacket; errors and completion of this
                            // stream are ignored.
                            q.receiveProtocolPacket().subscribe(this::onPacket, e -> { }, () -> { });
                            // Published before the pre-connected operations start, since their
                            // Entry.run reads it and fails on null.
                            queue = q;
                            // Notifications are fed into the queue and their items dropped, so the
                            // merged stream never emits but stays open as long as notifications
                            // flow.
                            Observable<Object> feed = notifications.doOnNext(q::onNotification).ignoreElements().toObservable();
                            // An error from either the notification feed or a pre-connected step
                            // ends the whole link through onLinkError.
                            return Observable.merge(feed, runPreConnected().toObservable());
                        }))
                .subscribe(ignored -> { }, e -> onLinkError(target, e));
    }

    private Completable runPreConnected() {
        return Completable.defer(() -> {
            stateSubject.onNext(FcConnectorState.PRE_CONNECTED);
            List<Completable> steps = new ArrayList<>();
            synchronized (preConnected) {
                for (PreConnected p : preConnected) {
                    // preConnect true makes Entry.compareTo sort these ahead of caller operations.
                    Observable<?> run = enqueue(p.operation, true);
                    // A registered strategy retries just that step; without one, its first failure
                    // fails the link.
                    if (p.strategy != null) run = run.retryWhen(p.strategy.create());
                    steps.add(run.ignoreElements());
                }
            }
            // concat runs the steps one after another in registration order and stops at the first
            // failure; with none registered it completes at once and the state goes straight to
            // CONNECTED.
            return Completable.concat(steps);
        }).doOnComplete(() -> {
            synchronized (this) {
                retryNumber = 0;
            }
            stateSubject.onNext(FcConnectorState.CONNECTED);
            Timber.tag(TAG).d("connected %s", address);
        });
    }

    private void onLinkError(String target, Throwable error) {
        synchronized (this) {
            if (target == null || !target.equals(address) || disconnectedReason != FcDisconnectedReason.NONE) {
                return; // an old link, or one that was ended on purpose
            }
            // Only an FcAuthException stops retrying; it is reported with reason AUTH, anything
            // else with ERROR.
            boolean auth = error instanceof FcAuthException;
            stopConnection(auth ? FcDisconnectedReason.AUTH : FcDisconnectedReason.ERROR, error);
            retryNumber++;
            boolean retry = !auth;
            // retryNumber counts consecutive failures, so the first error reports 1 and, unless
            // reconnecting frequently, waits 2 s.
            errorSubject.onNext(new FcConnectorError(error, retryNumber, retry,
                    error instanceof BleScanException ? (BleScanException) error : null));
            Timber.tag(TAG).w(error, "link error, retry %b", retry);
            if (retry) {
                long delay = retryDelayMillis(retryNumber);
                nextRetryTime = System.currentTimeMillis() + delay;
                stateSubject.onNext(FcConnectorState.PRE_CONNECTING);
                // The timer starts a new attempt only if the address is unchanged and the reason
                // is still ERROR; a connect, disconnect or close in the meantime changes one of
                // them.
                retryTimer = Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribe(() -> {
                            synchronized (this) {
                                if (target.equals(address) && disconnectedReason == FcDisconnectedReason.ERROR) {
                                    startConnecting();
                                }
                            }
                        });
            }
        }
    }

    /** 2 s, 4 s, 8 s ... up to 30 s between attempts; 2 s always when reconnecting frequently. */
    private long retryDelayMillis(int retry) {
        if (core.getReConnectFrequent()) return 2000;
        // Trace: retry 3 gives 1000 << 3 = 8000 ms; retry 5 gives 32000, capped to 30000, and the
        // shift stops at 5 so higher counts stay at 30000.
        return Math.min(30_000L, 1000L << Math.min(retry, 5));
    }

    private void stopConnection(FcDisconnectedReason reason, Throwable error) {
        // The reason is set first so that any error still arriving from the old link is dropped by
        // onLinkError's guard.
        disconnectedReason = reason;
        nextRetryTime = 0;
        disposeLink();
        FcProtocolQueue q = queue;
        queue = null;
        if (q != null) {
            // The queue is closed with a BleDisconnectedException; any other cause is replaced by
            // one naming the address.
            q.close(error instanceof BleDisconnectedException ? error : new BleDisconnectedException(String.valueOf(address)));
        }
        // DISCONNECTED also ends the wait of operation() callers, which then fail.
        stateSubject.onNext(FcConnectorState.DISCONNECTED);
    }

    private void disposeLink() {
        if (retryTimer != null) {
            retryTimer.dispose();
            retryTimer = null;
        }
        if (connection != null) {
            connection.dispose();
            connection = null;
        }
    }

    private void onPacket(FcProtocolPacket packet) {
        // Every packet is republished before the handler is asked; a null from the handler means
        // no message.
        packetSubject.onNext(packet);
        if (messageHandler != null) {
            Object message = messageHandler.handle(packet);
            if (message != null) {
                messageSubject.onNext(message);
            }
        }
    }

    // ------------------------------------------------------------------ operations

    /** Runs op on every connection, before the connector counts as CONNECTED, in the order registered. */
    public void registerPreConnectedOperation(@NonNull FcOperation<?> op, @Nullable ObservableRetryStrategy strategy) {
        synchronized (preConnected) {
            preConnected.add(new PreConnected(op, strategy));
        }
    }

    /**
     * Runs op when the connector is CONNECTED (waiting while the pre-connected operations run);
     * fails with BleDisconnectedException otherwise. Results arrive on the operation callback
     * scheduler.
     */
    @NonNull
    public <T> Observable<T> operation(@NonNull FcOperation<T> op) {
        // The state is read at subscription. CONNECTING or PRE_CONNECTED waits up to
        // WAIT_CONNECTED_SECONDS for CONNECTED or DISCONNECTED; since onLinkError emits
        // DISCONNECTED before its retry PRE_CONNECTING, a failed link ends the wait with an error.
        // A longer wait ends in a TimeoutException.
        return Observable.defer(() -> {
            FcConnectorState state = getState();
            if (state == FcConnectorState.CONNECTED) {
                return enqueue(op, false);
            }
            if (state == FcConnectorState.PRE_CONNECTED || state == FcConnectorState.CONNECTING) {
                return stateSubject
                        .filter(s -> s == FcConnectorState.CONNECTED || s == FcConnectorState.DISCONNECTED)
                        .firstOrError()
                        .timeout(WAIT_CONNECTED_SECONDS, TimeUnit.SECONDS)
                        .flatMapObservable(s -> s == FcConnectorState.CONNECTED ? enqueue(op, false)
                                : Observable.<T>error(new BleDisconnectedException(String.valueOf(address))));
            }
            // Any other state fails at once, including PRE_CONNECTING while a retry is pending.
            return Observable.<T>error(new BleDisconnectedException(String.valueOf(address)));
        }).observeOn(core.getConnectorThreadProvider().getOperationCallbackScheduler());
    }

    private <T> Observable<T> enqueue(FcOperation<T> op, boolean preConnect) {
        // A fresh Entry with the next order number is built on each subscription and handed to the
        // operation queue executor.
        return Observable.create(emitter -> core.getConnectorThreadProvider().getOperationQueueExecutor()
                .execute(new Entry<>(op, emitter, operationOrder.getAndIncrement(), preConnect)));
    }

    /** One queued operation; the queue executor runs them one at a time in priority order. */
    private final class Entry<T> implements Runnable, Comparable<Entry<?>> {
        final FcOperation<T> op;
        final ObservableEmitter<T> emitter;
        final long order;
        final boolean preConnect;

        Entry(FcOperation<T> op, ObservableEmitter<T> emitter, long order, boolean preConnect) {
            this.op = op;
            this.emitter = emitter;
            this.order = order;
            this.preConnect = preConnect;
        }

        @Override
        public int compareTo(Entry<?> other) {
            // Pre-connected entries sort before caller entries, then the operations' own ordering
            // decides, then submission order; for two equal caller operations numbered 7 and 8, 7
            // comes first.
            if (preConnect != other.preConnect) return preConnect ? -1 : 1;
            int byPriority = op.compareTo(other.op);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            // An entry whose subscriber left while it waited is skipped.
            if (emitter.isDisposed()) return;
            FcProtocolQueue q = queue;
            if (q == null) {
                emitter.tryOnError(new BleDisconnectedException(String.valueOf(address)));
                return;
            }
            // The executor thread holds below until this semaphore is released, which keeps the
            // next entry from starting.
            FcReleaseSemaphore semaphore = new FcReleaseSemaphore();
            Observable<T> run;
            if (op instanceof FcProtocolOperation) {
                FcProtocolOperation<T> protocolOp = (FcProtocolOperation<T>) op;
                run = Observable.create(e -> {
                    try {
                        // Protocol operations get the semaphore and the queue directly, and an
                        // exception thrown by protectedRun becomes an error of this run.
                        protocolOp.protectedRun(e, semaphore, q);
                    } catch (Throwable t) {
                        e.tryOnError(t);
                    }
                });
            } else {
                run = op.run(semaphore);
            }
            // doFinally releases the semaphore however the run ends: completion, error or
            // disposal.
            Disposable d = run.doFinally(semaphore::release)
                    .subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete);
            emitter.setCancellable(() -> {
                d.dispose();
                semaphore.release();
            });
            try {
                // Checks once a second whether the link changed; if the queue was replaced or
                // cleared, the run is disposed and the caller gets a BleDisconnectedException.
                while (!semaphore.awaitRelease(1, TimeUnit.SECONDS)) {
                    if (queue != q) {
                        // the link this operation ran on is gone
                        d.dispose();
                        emitter.tryOnError(new BleDisconnectedException(String.valueOf(address)));
                        break;
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static final class PreConnected {
        final FcOperation<?> operation;
        @Nullable
        final ObservableRetryStrategy strategy;

        PreConnected(FcOperation<?> operation, @Nullable ObservableRetryStrategy strategy) {
            this.operation = operation;
            this.strategy = strategy;
        }
    }

    public static final class Builder {
        private final FcCore core;
        private int maxBatchSize = 188;
        private boolean testStrictMode;
        private String testDeviceNameRegex;
        private MessageHandler messageHandler;

        public Builder(@NonNull FcCore core) {
            this.core = core;
        }

        @NonNull
        public Builder setMaxBatchSize(int maxBatchSize) {
            this.maxBatchSize = maxBatchSize;
            return this;
        }

        @NonNull
        public Builder setTestStrictMode(boolean testStrictMode) {
            this.testStrictMode = testStrictMode;
            return this;
        }

        @NonNull
        public Builder setTestDeviceNameRegex(@Nullable String testDeviceNameRegex) {
            this.testDeviceNameRegex = testDeviceNameRegex;
            return this;
        }

        @NonNull
        public Builder setMessageHandler(@Nullable MessageHandler messageHandler) {
            this.messageHandler = messageHandler;
            return this;
        }

        @NonNull
        public FcBaseConnector build() {
            // An invalid test device name regex throws PatternSyntaxException here, from the
            // constructor.
            return new FcBaseConnector(this);
        }
    }
}
