// Stands in for the smart watch itself (a device; no watch is at hand in a build or test).
// It sits under the RxAndroidBle3 stand-in as a Bluetooth LE peripheral (BleAir), speaks the
// frame format of FcProtocolQueue (8 byte header 0xAB, flags, length, CRC-16, seq; payload
// [cmd][0][key][length 2][data]) on the FcBaseConnector characteristics, and answers the SDK's
// requests from its own state (see WatchState): bind and login, device info and the config block,
// battery, time, user info, settings, alarms and schedules it stores (the women's health cycle
// among them), the data sync of steps, sleep, heart rate, blood oxygen, blood pressure,
// temperature, stress, its sports and their routes, its best game records, and messages of its
// own (the camera shutter).
package standin.watch;

import com.polidea.rxandroidble3.internal.BleAir;
import com.polidea.rxandroidble3.internal.BleLink;
import com.polidea.rxandroidble3.internal.BlePeripheral;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInWatch implements BlePeripheral {

    public static final UUID WRITE_UUID = UUID.fromString("0000fc01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fc02-0000-1000-8000-00805f9b34fb");
    /** Company identifier the watch advertises its manufacturer data under. */
    public static final int COMPANY_ID = 0x5448;
    /** Bytes per notification the watch sends (the smallest MTU). */
    static final int NOTIFY_SIZE = 20;
    static final int FLAG_ACK = 0x10;
    static final int FLAG_ERROR = 0x20;
    static final long ACK_TIMEOUT_MS = 5000;

    private final String macAddress;
    private final String name;
    private final WatchState state;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final Map<Integer, CountDownLatch> ackWaiters = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private volatile BleLink link;
    private volatile BlockingQueue<Packet> requests;
    private volatile Thread firmware;

    public StandInWatch(String macAddress, String name) {
        this(macAddress, name, new WatchState(System.currentTimeMillis()));
    }

    public StandInWatch(String macAddress, String name, WatchState state) {
        this.macAddress = macAddress.toUpperCase(java.util.Locale.US);
        this.name = name;
        this.state = state;
    }

    /** Puts the watch in range (it advertises and takes connections). */
    public StandInWatch switchOn() {
        BleAir.add(this);
        return this;
    }

    /** The watch leaves range: any link drops. */
    public void switchOff() {
        BleAir.remove(macAddress);
        BleLink l = link;
        if (l != null) l.drop();
    }

    public WatchState getState() {
        return state;
    }

    /**
     * The watch sends a message of its own (4,0x80) [type], e.g. 0x15 when its camera shutter is
     * pressed (from a thread of its own, as a button press comes).
     */
    public void sendMessage(int type) {
        new Thread(() -> {
            try {
                send(link, new Packet(4, 0x80, new byte[]{(byte) type}));
            } catch (InterruptedException e) {
                // switched off
            }
        }, "watch-button").start();
    }

    public boolean isConnected() {
        return link != null;
    }

    // ------------------------------------------------------------------ BlePeripheral

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getManufacturerId() {
        return COMPANY_ID;
    }

    @Override
    public byte[] getManufacturerData() {
        byte[] data = new byte[6];
        String[] parts = macAddress.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) data[i] = (byte) Integer.parseInt(parts[i], 16);
        return data;
    }

    @Override
    public int getRssi() {
        // The signal strength never changes here; a real watch's varies with distance.
        return -55;
    }

    @Override
    public boolean hasNotifyCharacteristic(UUID characteristic) {
        return NOTIFY_UUID.equals(characteristic);
    }

    @Override
    public synchronized void onConnected(BleLink link) {
        this.link = link;
        synchronized (incoming) {
            incoming.reset();
        }
        BlockingQueue<Packet> queue = new LinkedBlockingQueue<>();
        requests = queue;
        firmware = new Thread(() -> runFirmware(queue, link), "stand-in-watch-" + macAddress);
        firmware.setDaemon(true);
        firmware.start();
    }

    @Override
    public synchronized void onDisconnected() {
        link = null;
        Thread t = firmware;
        firmware = null;
        requests = null;
        if (t != null) t.interrupt();
        for (CountDownLatch latch : ackWaiters.values()) latch.countDown();
    }

    /** Frames from the app: acks are taken at once, requests go to the firmware thread. */
    @Override
    public void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE_UUID.equals(characteristic)) return;
        synchronized (incoming) {
            incoming.write(value, 0, value.length);
            byte[] buffer = incoming.toByteArray();
            int start = 0;
            while (buffer.length - start >= 8) {
                if (buffer[start] != (byte) 0xAB) {
                    start++;
                    continue;
                }
                int length = ((buffer[start + 2] & 0xFF) << 8) | (buffer[start + 3] & 0xFF);
                if (buffer.length - start < 8 + length) break;
                int flags = buffer[start + 1] & 0xFF;
                int frameSeq = ((buffer[start + 6] & 0xFF) << 8) | (buffer[start + 7] & 0xFF);
                int crc = ((buffer[start + 4] & 0xFF) << 8) | (buffer[start + 5] & 0xFF);
                byte[] payload = new byte[length];
                System.arraycopy(buffer, start + 8, payload, 0, length);
                start += 8 + length;
                if ((flags & FLAG_ACK) != 0) {
                    CountDownLatch latch = ackWaiters.get(frameSeq);
                    if (latch != null) latch.countDown();
                    continue;
                }
                Packet packet = crc == crc16(payload) ? Packet.decode(payload) : null;
                sendFrame(link, FLAG_ACK | (packet == null ? FLAG_ERROR : 0), frameSeq, new byte[0]);
                BlockingQueue<Packet> queue = requests;
                if (packet != null && queue != null) queue.add(packet);
            }
            incoming.reset();
            incoming.write(buffer, start, buffer.length - start);
        }
    }

    // ------------------------------------------------------------------ firmware

    /** Answers the requests of one link, on that link only (an ended link's answers are lost with it). */
    private void runFirmware(BlockingQueue<Packet> queue, BleLink own) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Packet request = queue.take();
                for (Packet answer : state.handle(request, this)) {
                    if (!send(own, answer)) break;
                }
            }
        } catch (InterruptedException e) {
            // switched off or disconnected
        }
    }

    /** Sends a packet to the app over the link and waits for its ack; false when the app did not ack. */
    boolean send(BleLink l, Packet packet) throws InterruptedException {
        int frameSeq = seq.getAndIncrement() & 0xFFFF;
        CountDownLatch latch = new CountDownLatch(1);
        ackWaiters.put(frameSeq, latch);
        try {
            if (!sendFrame(l, 0, frameSeq, packet.encode())) return false;
            return latch.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS) && link == l;
        } finally {
            ackWaiters.remove(frameSeq);
        }
    }

    private boolean sendFrame(BleLink l, int flags, int frameSeq, byte[] payload) {
        if (l == null) return false;
        byte[] frame = new byte[8 + payload.length];
        int crc = crc16(payload);
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) flags;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
        frame[6] = (byte) (frameSeq >> 8);
        frame[7] = (byte) frameSeq;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        for (int offset = 0; offset < frame.length; offset += NOTIFY_SIZE) {
            int len = Math.min(NOTIFY_SIZE, frame.length - offset);
            byte[] piece = new byte[len];
            System.arraycopy(frame, offset, piece, 0, len);
            l.notify(NOTIFY_UUID, piece);
        }
        return true;
    }

    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte d : data) {
            crc ^= (d & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** One request or answer: command, key and data. */
    public static final class Packet {
        public final int cmd;
        public final int key;
        public final byte[] data;

        public Packet(int cmd, int key, byte[] data) {
            this.cmd = cmd & 0xFF;
            this.key = key & 0xFF;
            this.data = data == null ? new byte[0] : data;
        }

        static Packet decode(byte[] payload) {
            if (payload.length < 5) return null;
            int length = ((payload[3] & 0xFF) << 8) | (payload[4] & 0xFF);
            if (payload.length != 5 + length) return null;
            byte[] data = new byte[length];
            System.arraycopy(payload, 5, data, 0, length);
            return new Packet(payload[0], payload[2], data);
        }

        byte[] encode() {
            byte[] payload = new byte[5 + data.length];
            payload[0] = (byte) cmd;
            payload[2] = (byte) key;
            payload[3] = (byte) (data.length >> 8);
            payload[4] = (byte) data.length;
            System.arraycopy(data, 0, payload, 5, data.length);
            return payload;
        }

        @Override
        public String toString() {
            return String.format(java.util.Locale.US, "(%d,0x%02X,%d bytes)", cmd, key, data.length);
        }
    }
}
