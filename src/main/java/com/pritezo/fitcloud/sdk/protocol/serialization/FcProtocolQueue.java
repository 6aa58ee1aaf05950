package com.pritezo.fitcloud.sdk.protocol.serialization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.polidea.rxandroidble3.RxBleConnection;
import com.pritezo.fitcloud.sdk.exception.FcAckException;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * Frames packets onto one open connection and back.
 * <p>
 * Frame (the same both ways): an 8 byte header, then the payload.
 * <pre>
 *   [0xAB][flags][length hi][length lo][crc16 hi][crc16 lo][seq hi][seq lo] payload...
 *   flags:   0x00 data, 0x10 ack, 0x30 error ack (the receiver could not take the frame)
 *   length:  payload length; crc16: CRC-16/CCITT-FALSE of the payload; seq: sender's frame number
 *   payload: [cmdId][0x00][keyId][keyData length hi][keyData length lo] keyData...
 * </pre>
 * A frame is written in pieces of at most MTU - 3 bytes and put together again by its length.
 * The receiver of a data frame answers with an ack frame (no payload) carrying the same seq; the
 * sender waits for it. In raw mode (setReceiveRawData(true)) every notification is handed out as it
 * came, unparsed and unacked, for transfers that stream bytes without frames.
 * <p>
 * Acks are taken on the notification thread; packets and raw data are handed out, in order, on
 * a thread of the queue, and a packet is acked only after its receivers ran. So a receiver may
 * send (and wait for acks) and may switch to raw mode before the other side sends more.
 */
public final class FcProtocolQueue {

    public static final int HEADER_SIZE = 8;
    public static final byte MAGIC = (byte) 0xAB;
    public static final int FLAG_ACK = 0x10;
    public static final int FLAG_ERROR = 0x20;
    /** How long a sender waits for the ack of one frame. */
    public static final long ACK_TIMEOUT_MS = 5000;

    private final RxBleConnection connection;
    private final UUID writeCharacteristic;
    private final String address;
    private final Subject<FcProtocolPacket> packets = PublishSubject.<FcProtocolPacket>create().toSerialized();
    private final Subject<byte[]> raw = PublishSubject.<byte[]>create().toSerialized();
    private final Map<Integer, AckWaiter> ackWaiters = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private final Object writeLock = new Object();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ExecutorService dispatch;
    private volatile boolean receiveRawData;
    private volatile Throwable closed;

    public FcProtocolQueue(@NonNull RxBleConnection connection, @NonNull UUID writeCharacteristic, @NonNull String address) {
        this.connection = connection;
        this.writeCharacteristic = writeCharacteristic;
        this.address = address;
        this.dispatch = Executors.newSingleThreadExecutor(r -> new Thread(r, "fc-protocol-receive-" + address));
    }

    // ------------------------------------------------------------------ sending

    /**
     * Sends one packet and waits for the other side's ack. Throws FcAckException on an error ack,
     * TimeoutException when no ack comes, IllegalStateException when the operation was released.
     */
    public void sendProtocolPacket(@NonNull FcProtocolPacket packet, @NonNull FcReleaseSemaphore releaseSemaphore) throws TimeoutException {
        if (releaseSemaphore.isReleased()) {
            throw new IllegalStateException("operation already released");
        }
        // Frame numbers wrap at 16 bits. A counter value of 65536 sends 0, and the mask still
        // holds after the int overflows.
        int frameSeq = seq.getAndIncrement() & 0xFFFF;
        byte[] frame = encodeFrame(0, frameSeq, encodePayload(packet));
        AckWaiter waiter = new AckWaiter();
        // Registered before writing, so an ack that arrives during the write still finds its
        // waiter.
        ackWaiters.put(frameSeq, waiter);
        try {
            writeFrame(frame);
            boolean acked;
            try {
                acked = waiter.latch.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            // Checked before acked, because close() counts the latches down and a closed queue
            // would otherwise look acked.
            if (closed != null) {
                throw asRuntime(closed);
            }
            if (!acked) {
                throw new TimeoutException("no ack for " + packet);
            }
            if (waiter.error != null) {
                throw new FcAckException(waiter.error);
            }
        } finally {
            // After removal, a late ack for this number finds no waiter and is dropped.
            ackWaiters.remove(frameSeq);
        }
    }

    /** Sends an ack (or error ack) for the frame numbered seq. */
    @NonNull
    public Completable sendAckPacketAsync(boolean error, int seq) {
        // The payload is empty, so the length is 0 and the crc is 0xFFFF. Flags are 0x10, or 0x30
        // for an error ack.
        return Completable.fromAction(() -> writeFrame(encodeFrame(FLAG_ACK | (error ? FLAG_ERROR : 0), seq, new byte[0])));
    }

    private void writeFrame(byte[] frame) {
        if (closed != null) {
            throw asRuntime(closed);
        }
        // Acks are written from the dispatch thread while senders write frames. The lock keeps the
        // pieces of two frames from interleaving.
        synchronized (writeLock) {
            // MTU minus the 3-byte ATT header, never below 20, which is the default MTU of 23. For
            // example, with MTU 247 a 300-byte frame goes out as 244 bytes then 56 bytes.
            int chunk = Math.max(20, connection.getMtu() - 3);
            for (int offset = 0; offset < frame.length; offset += chunk) {
                int len = Math.min(chunk, frame.length - offset);
                byte[] piece = new byte[len];
                System.arraycopy(frame, offset, piece, 0, len);
                // Waits for each piece before writing the next, so the pieces stay in order.
                connection.writeCharacteristic(writeCharacteristic, piece).blockingGet();
            }
        }
    }

    // ------------------------------------------------------------------ receiving

    @NonNull
    public Observable<FcProtocolPacket> receiveProtocolPacket() {
        return packets;
    }

    @NonNull
    public Observable<byte[]> receiveProtocolRaw() {
        return raw;
    }

    public boolean getReceiveRawData() {
        return receiveRawData;
    }

    public void setReceiveRawData(boolean receiveRawData) {
        this.receiveRawData = receiveRawData;
        // Entering raw mode drops any partial frame bytes; leaving it keeps the buffer empty.
        if (receiveRawData) {
            synchronized (pending) {
                pending.reset();
            }
        }
    }

    /** Feeds one notification of the connection; called on one thread, in order. */
    public void onNotification(@NonNull byte[] value) {
        if (receiveRawData) {
            // Goes through dispatch so raw data stays in order with packets handed out before it.
            dispatch(() -> raw.onNext(value));
            return;
        }
        synchronized (pending) {
            pending.write(value, 0, value.length);
            byte[] buffer = pending.toByteArray();
            int start = 0;
            while (buffer.length - start >= HEADER_SIZE) {
                // Bytes before a 0xAB are dropped to find the next frame start.
                if (buffer[start] != MAGIC) {
                    start++; // not at a frame start: skip the byte
                    continue;
                }
                int length = ((buffer[start + 2] & 0xFF) << 8) | (buffer[start + 3] & 0xFF);
                // An incomplete frame waits for more notifications; its bytes are kept from start
                // onward.
                if (buffer.length - start < HEADER_SIZE + length) {
                    break;
                }
                byte[] frame = new byte[HEADER_SIZE + length];
                System.arraycopy(buffer, start, frame, 0, frame.length);
                start += frame.length;
                onFrame(frame);
            }
            // Keeps only the unconsumed tail, for example the first 5 bytes of the next header.
            pending.reset();
            pending.write(buffer, start, buffer.length - start);
        }
    }

    private void onFrame(byte[] frame) {
        int flags = frame[1] & 0xFF;
        int frameSeq = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
        // Acks are handled here, not on the dispatch thread. A receiver running on dispatch may
        // itself send and wait for an ack, which would otherwise never arrive.
        if ((flags & FLAG_ACK) != 0) {
            AckWaiter waiter = ackWaiters.get(frameSeq);
            // An ack with no waiter, whether late or unknown, is ignored.
            if (waiter != null) {
                if ((flags & FLAG_ERROR) != 0) waiter.error = frame;
                waiter.latch.countDown();
            }
            return;
        }
        byte[] payload = new byte[frame.length - HEADER_SIZE];
        System.arraycopy(frame, HEADER_SIZE, payload, 0, payload.length);
        int crc = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        // A crc mismatch or a malformed payload gets an error ack and is never handed out.
        FcProtocolPacket packet = crc == crc16(payload, 0, payload.length) ? decodePayload(payload) : null;
        if (packet == null) {
            // A failed ack write is ignored.
            sendAckPacketAsync(true, frameSeq).onErrorComplete().subscribe();
            return;
        }
        // Handed out before the ack, so that a receiver can switch to raw mode before the other
        // side, waiting for this ack, starts streaming.
        dispatch(() -> {
            packets.onNext(packet);
            sendAckPacketAsync(false, frameSeq).onErrorComplete().subscribe();
        });
    }

    /**
     * After close() the executor rejects new work, and anything arriving then is dropped.
     */
    private void dispatch(Runnable r) {
        try {
            dispatch.execute(r);
        } catch (RejectedExecutionException ignored) {
            // queue closed
        }
    }

    /** Ends the queue: waiting senders and receivers get the error. */
    public void close(@NonNull Throwable error) {
        // Set before the latches are released, so woken senders see the error.
        closed = error;
        for (AckWaiter waiter : ackWaiters.values()) {
            waiter.latch.countDown();
        }
        // Queued behind earlier dispatches, so receivers get the packets already taken before the
        // error.
        dispatch(() -> {
            packets.onError(error);
            raw.onError(error);
        });
        // shutdown, not shutdownNow, so the queued hand-outs and the error still run.
        dispatch.shutdown();
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    // ------------------------------------------------------------------ codec

    @NonNull
    public static byte[] encodePayload(@NonNull FcProtocolPacket packet) {
        byte[] keyData = packet.getKeyData();
        int length = keyData == null ? 0 : keyData.length;
        // Example: cmd 0x01, key 0x02 and 3 data bytes give 8 bytes: 01 00 02 00 03 followed by
        // the data.
        byte[] payload = new byte[5 + length];
        payload[0] = packet.getCmdId();
        payload[1] = 0;
        payload[2] = packet.getKeyId();
        payload[3] = (byte) (length >> 8);
        payload[4] = (byte) length;
        if (keyData != null) {
            System.arraycopy(keyData, 0, payload, 5, length);
        }
        return payload;
    }

    /** The packet in a payload, or null when the payload is malformed. */
    @Nullable
    public static FcProtocolPacket decodePayload(@NonNull byte[] payload) {
        // The version byte at index 1 is not checked.
        if (payload.length < 5) return null;
        int length = ((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF);
        // A payload with trailing or missing bytes is rejected.
        if (payload.length != 5 + length) return null;
        byte[] keyData = null;
        // Zero length yields null keyData, the same as a packet built without data.
        if (length > 0) {
            keyData = new byte[length];
            System.arraycopy(payload, 5, keyData, 0, length);
        }
        return new FcProtocolPacket(payload[0], payload[2], keyData);
    }

    @NonNull
    public static byte[] encodeFrame(int flags, int seq, @NonNull byte[] payload) {
        byte[] frame = new byte[HEADER_SIZE + payload.length];
        int crc = crc16(payload, 0, payload.length);
        frame[0] = MAGIC;
        frame[1] = (byte) flags;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
        frame[6] = (byte) (seq >> 8);
        frame[7] = (byte) seq;
        System.arraycopy(payload, 0, frame, HEADER_SIZE, payload.length);
        return frame;
    }

    /** CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF). */
    public static int crc16(@NonNull byte[] data, int offset, int length) {
        // Check value: the ASCII string "123456789" gives 0x29B1.
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                // Bits above 16 build up in the int but never move down, so the one mask at the
                // end is enough.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static RuntimeException asRuntime(Throwable t) {
        // Checked throwables are wrapped so they can leave methods that do not declare them.
        return t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
    }

    private static final class AckWaiter {
        final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Holds the whole error-ack frame, which is handed to FcAckException.
         */
        volatile byte[] error;
    }
}
