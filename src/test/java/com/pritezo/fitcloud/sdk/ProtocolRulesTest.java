/*
 * Tests the framing of FcProtocolQueue and the decoding of FcSyncData with plain JUnit and no
 * Android runtime. Wire implements RxBleConnection by recording each write. Once linked to a
 * queue, it answers every data frame with an ack that carries the same sequence number and the
 * current ackFlags. The framing tests feed notifications into the queue and read the ack it
 * writes, or send a packet and count the pieces written at an MTU of 23. The record tests build
 * sync data from byte chunks, check the decoded steps, and check that an empty sync decodes to
 * null.
 */
package com.pritezo.fitcloud.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.polidea.rxandroidble3.RxBleConnection;
import com.pritezo.fitcloud.sdk.exception.FcAckException;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue;
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;
import com.pritezo.fitcloud.sdk.v2.model.data.FcStepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/** Framing rules of the link and the record rules of synced data. */
public class ProtocolRulesTest {

    /** A connection that keeps what is written; acknowledge() plays the other side's ack. */
    private static final class Wire implements RxBleConnection {
        /**
         * A thread-safe list, because waitForWrite polls it from the test thread while writes may
         * come from another thread.
         */
        final List<byte[]> written = new CopyOnWriteArrayList<>();
        /**
         * Stays null unless a test sets it; once set, each data frame written is acked back into
         * this queue.
         */
        FcProtocolQueue queue;
        /**
         * The flags of each ack sent back; a test adds FLAG_ERROR here to make sends fail.
         */
        int ackFlags = FcProtocolQueue.FLAG_ACK;

        @Override
        public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
            // The link itself never notifies; the tests feed notifications in through
            // onNotification.
            return Observable.never();
        }

        @Override
        public Single<byte[]> writeCharacteristic(UUID uuid, byte[] data) {
            written.add(data);
            // Only a write whose byte 0 is MAGIC and whose flag byte lacks FLAG_ACK gets an
            // answer, so the acks the queue writes are never answered back.
            if (data[0] == FcProtocolQueue.MAGIC && (data[1] & FcProtocolQueue.FLAG_ACK) == 0 && queue != null) {
                // The sequence number is big-endian in bytes 6 and 7, masked against sign
                // extension; for example 0x00 and 0x07 give 7.
                int seq = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
                // The ack is fed in during the write itself, before the Single is returned.
                queue.onNotification(FcProtocolQueue.encodeFrame(ackFlags, seq, new byte[0]));
            }
            return Single.just(data);
        }

        @Override
        public Single<Integer> requestMtu(int mtu) {
            return Single.just(mtu);
        }

        @Override
        public int getMtu() {
            // An MTU of 23 leaves 20 bytes per write, the size the send test checks.
            return 23;
        }
    }

    @Test
    public void framesSplitAcrossNotificationsAfterNoiseArriveWholeAndAreAcked() {
        Wire wire = new Wire();
        FcProtocolQueue queue = new FcProtocolQueue(wire, UUID.randomUUID(), "AA:BB:CC:DD:EE:FF");
        byte[] data = new byte[40];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Sequence 7 and a 40-byte payload make a frame longer than one 20-byte notification.
        byte[] frame = FcProtocolQueue.encodeFrame(0, 7, FcProtocolQueue.encodePayload(new FcProtocolPacket((byte) 5, (byte) 0x30, data)));
        // Two noise bytes ahead of the frame check that the reader skips bytes before a frame
        // starts.
        byte[] withNoise = new byte[frame.length + 2];
        withNoise[0] = 0x11;
        withNoise[1] = 0x22;
        System.arraycopy(frame, 0, withNoise, 2, frame.length);

        // With replay and autoConnect(0) the subscription starts at once, before any notification
        // is fed, and keeps the one packet for blockingFirst below.
        Observable<FcProtocolPacket> received = queue.receiveProtocolPacket().take(1).replay().autoConnect(0);
        // The input is fed in 20-byte slices: the first holds the 2 noise bytes and 18 frame
        // bytes, and the last slice is shorter.
        for (int offset = 0; offset < withNoise.length; offset += 20) {
            queue.onNotification(Arrays.copyOfRange(withNoise, offset, Math.min(withNoise.length, offset + 20)));
        }
        FcProtocolPacket packet = received.timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals(5, packet.getCmdId());
        assertEquals(0x30, packet.getKeyId());
        assertArrayEquals(data, packet.getKeyData());
        // This Wire has no queue set and so writes nothing itself, which makes the first write the
        // queue's ack.
        byte[] ack = waitForWrite(wire);
        assertEquals(FcProtocolQueue.FLAG_ACK, ack[1]);
        // Byte 7 is the low byte of the sequence number, which is 7 here.
        assertEquals(7, ack[7]);
    }

    @Test
    public void aFrameWithABadChecksumIsRefusedAndNotHandedOut() {
        Wire wire = new Wire();
        FcProtocolQueue queue = new FcProtocolQueue(wire, UUID.randomUUID(), "AA:BB:CC:DD:EE:FF");
        byte[] frame = FcProtocolQueue.encodeFrame(0, 3, FcProtocolQueue.encodePayload(new FcProtocolPacket((byte) 2, (byte) 4, new byte[]{1, 2})));
        // XOR with 0x55 changes the last byte, so the frame no longer checks out.
        frame[frame.length - 1] ^= 0x55;
        List<FcProtocolPacket> got = new ArrayList<>();
        queue.receiveProtocolPacket().subscribe(got::add);
        queue.onNotification(frame);
        byte[] ack = waitForWrite(wire);
        // The refusal is answered with both FLAG_ACK and FLAG_ERROR set.
        assertEquals(FcProtocolQueue.FLAG_ACK | FcProtocolQueue.FLAG_ERROR, ack[1]);
        assertTrue(got.isEmpty());
    }

    @Test
    public void aSendIsWrittenInMtuPiecesAndFailsOnAnErrorAck() throws Exception {
        Wire wire = new Wire();
        FcProtocolQueue queue = new FcProtocolQueue(wire, UUID.randomUUID(), "AA:BB:CC:DD:EE:FF");
        // Linking the queue turns on Wire's automatic acks, so every send below is answered.
        wire.queue = queue;
        queue.sendProtocolPacket(new FcProtocolPacket((byte) 2, (byte) 0x0E, new byte[50]), new FcReleaseSemaphore());
        assertEquals(4, wire.written.size()); // 8 + 5 + 50 bytes in pieces of 20
        // The 63 bytes are split into pieces of 20, 20, 20 and 3, and no piece may be longer than
        // 20.
        for (byte[] piece : wire.written) assertTrue(piece.length <= 20);

        // From here on, every ack comes back with FLAG_ERROR set.
        wire.ackFlags = FcProtocolQueue.FLAG_ACK | FcProtocolQueue.FLAG_ERROR;
        try {
            queue.sendProtocolPacket(new FcProtocolPacket((byte) 2, (byte) 1), new FcReleaseSemaphore());
            fail("error ack accepted");
        } catch (FcAckException expected) {
            // getTransportData holds the ack frame that was received, whose byte 1 carries the
            // flags.
            assertEquals(FcProtocolQueue.FLAG_ACK | FcProtocolQueue.FLAG_ERROR, expected.getTransportData()[1]);
        }
    }

    @Test
    public void stepRecordsAreReadAcrossChunkBordersAndEmptyIntervalsLeftOut() {
        Calendar c = Calendar.getInstance();
        // Yesterday at exactly 09:00:00.000, so that the decoded timestamps can be compared
        // exactly.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The first four bytes of the encoded time begin the record below.
        byte[] time = ProtocolCodec.encodeTimestamp(c.getTimeInMillis());
        // header: start, 1800 s, 3 items of [steps][meters][0.1 kcal]
        byte[] record = {time[0], time[1], time[2], time[3], 0x07, 0x08, 0, 3,
                0x01, (byte) 0xF4, 0x01, 0x5E, 0, (byte) 200,
                0, 0, 0, 0, 0, 0,
                0x03, (byte) 0xE8, 0x02, (byte) 0xBC, 1, (byte) 0x90};
        // The chunks break at 5 and 17, so the interval field (bytes 4 and 5) is split between the
        // first two chunks and the all-zero item (bytes 14 to 19) is cut between the last two.
        List<byte[]> chunks = Arrays.asList(Arrays.copyOfRange(record, 0, 5), Arrays.copyOfRange(record, 5, 17),
                Arrays.copyOfRange(record, 17, record.length));
        byte[] info = new byte[40];
        // Integer division makes 3 / 8 zero, so this sets bit 3 of byte 37.
        info[37 - 3 / 8] |= 1 << 3; // feature 259: steps carry distance and calories
        List<FcStepData> steps = new FcSyncData(1, chunks, new FcDeviceInfo(info)).toStep();

        // Three intervals go in, but the all-zero middle one is left out, giving two records.
        assertEquals(2, steps.size());
        assertEquals(c.getTimeInMillis(), steps.get(0).getTimestamp());
        assertEquals(500, steps.get(0).getStep());
        // The first item's 350 meters come out as 0.35, and its 200 tenths of a kcal as 20.
        assertEquals(0.35f, steps.get(0).getDistance(), 0.0001f);
        assertEquals(20f, steps.get(0).getCalories(), 0.0001f);
        // The second kept record is the third interval, two 1800-second steps after the start, so
        // its time still counts the dropped interval.
        assertEquals(c.getTimeInMillis() + 2 * 1800_000L, steps.get(1).getTimestamp());
        assertEquals(1000, steps.get(1).getStep());
    }

    @Test
    public void aSyncWithNoBytesDecodesToNothing() {
        // Type 3 with no chunks and device info built from null decodes to null, not to an empty
        // list.
        assertNull(new FcSyncData(3, new ArrayList<>(), new FcDeviceInfo(null)).toHeartRate());
    }

    /**
     * Polls every 10 ms for up to 5 seconds, restoring the interrupt flag if a sleep is
     * interrupted; it fails the test if nothing was written, and otherwise returns the first
     * write.
     */
    private static byte[] waitForWrite(Wire wire) {
        long end = System.currentTimeMillis() + 5000;
        while (wire.written.isEmpty() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("nothing written", !wire.written.isEmpty());
        return wire.written.get(0);
    }
}
