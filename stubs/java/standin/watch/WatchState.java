// Part of the stand-in for the smart watch: what the watch knows and keeps, and how it answers
// each request of the watch protocol (see StandInWatch). Settings the app sends are stored as
// they came and given back when asked; health data is kept as records
// [start date-time 4][interval s 2][count 2] items... (a sport and its route with a time block
// [6][start date-time 4][sport id 2] after the header; single measurements with the date-time of
// each item first), and a type's records are dropped once the app has confirmed their sync.
package standin.watch;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WatchState {

    public static final int TYPE_STEP = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_GPS = 10;
    public static final int TYPE_SPORT = 16;
    public static final int TYPE_TEMPERATURE = 17;
    /** Stress. */
    public static final int TYPE_PRESSURE = 18;
    /** A type's single measurements, each item with its own time, are the type with this bit. */
    public static final int MEASURE = 0x80;
    /** The sport the watch records a run as. */
    public static final int SPORT_RUN = 1;
    public static final int SLEEP_DEEP = 1;
    public static final int SLEEP_LIGHT = 2;
    public static final int SLEEP_AWAKE = 3;
    /** Data per (5,48) packet of a sync. */
    static final int SYNC_CHUNK = 180;

    /** Config types in the order the watch lists them in its config block. */
    static final int[] CONFIG_ORDER = {20, 23, 26, 36, 39, 42, 48, 45, 72, 75, 78, 89, 92, 100, 122};

    private final Object lock = new Object();
    private final byte[] deviceInfo;
    private final Map<Integer, byte[]> configs = new LinkedHashMap<>();
    private final Map<Integer, List<byte[]>> records = new LinkedHashMap<>();
    private final Map<Integer, byte[]> stored = new LinkedHashMap<>();
    private final List<String> notifications = new ArrayList<>();
    private final List<byte[]> gameRecords = new ArrayList<>();
    private String boundUser;
    private long clockOffset;
    /**
     * The level stays at 80 until setBattery is called; a real watch's level falls as it runs.
     */
    private int batteryLevel = 80;
    private boolean charging;
    private int syncingType = -1;
    private int sportCount;
    private ByteArrayOutputStream dfuFile;
    private byte[] dfuHeader;

    /** A watch with a day of data before the day of now (see addHealthDay for the day's measurements). */
    public WatchState(long now) {
        deviceInfo = buildDeviceInfo();
        configs.put(20, new byte[]{0, 0, 0, 0x1F});
        configs.put(23, new byte[]{0, 0x3F});
        configs.put(26, new byte[]{0, 0x01});
        configs.put(36, new byte[]{1, 0x01, (byte) 0xE0, 0x05, (byte) 0x46, 0, 30});
        configs.put(39, new byte[]{0, 0x02, 0x1C, 0x04, (byte) 0x38, 0, 60});
        configs.put(42, new byte[]{0, 0, 60, 0x02, 0x1C, 0x04, (byte) 0x38, 0, 0});
        configs.put(48, new byte[]{0, 120, 80, 0, 0, 0, 0, 0, 0, 0});
        configs.put(45, new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0});
        configs.put(72, new byte[]{0, (byte) 160, 0, 0});
        configs.put(78, new byte[]{0, 0, 0, 0, 0, 0});
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long morning = day.getTimeInMillis();
        int[] steps = new int[12];
        for (int i = 0; i < 12; i++) {
            steps[i] = 300 + (i % 4) * 250;
        }
        addSteps(morning, 3600, steps);
        byte[] sleep = new byte[96];
        for (int i = 0; i < sleep.length; i++) {
            sleep[i] = (byte) (i < 2 || i >= 94 ? SLEEP_AWAKE : (i / 12) % 2 == 0 ? SLEEP_LIGHT : SLEEP_DEEP);
        }
        addRecord(TYPE_SLEEP, morning - 9 * 3600_000L, 300, sleep.length, sleep);
        byte[] rates = new byte[72];
        for (int i = 0; i < rates.length; i++) rates[i] = (byte) (62 + (i * 7) % 30);
        addRecord(TYPE_HEART_RATE, morning, 600, rates.length, rates);
        addHealthDay(morning);
    }

    // ------------------------------------------------------------------ state the app and tests see

    /**
     * Adds a record of items of the type's size: steps 6 bytes, sleep 1, heart rate 1, oxygen 1,
     * blood pressure 2 (systolic, diastolic), temperature 4, stress 1, a sport's minute 13 (sport,
     * elapsed s, steps, metres, calories, 2 spare, heart rate) and a route's point 14 (s from the
     * start, lng and lat * 100000, altitude, satellites, a jump); a single measurement 4 more.
     */
    public void addRecord(int type, long start, int intervalSeconds, int count, byte[] items) {
        byte[] record = new byte[8 + items.length];
        System.arraycopy(packTime(start), 0, record, 0, 4);
        put16(record, 4, intervalSeconds);
        put16(record, 6, count);
        System.arraycopy(items, 0, record, 8, items.length);
        synchronized (lock) {
            records.computeIfAbsent(type, k -> new ArrayList<>()).add(record);
        }
    }

    /**
     * Steps the wearer walked from start, a count for each interval, as the watch records them: the
     * meters (0.7 a step) and tenths of a kilocalorie (0.4 a step) with them.
     */
    public void addSteps(long start, int intervalSeconds, int... steps) {
        byte[] items = new byte[steps.length * 6];
        for (int i = 0; i < steps.length; i++) {
            put16(items, i * 6, steps[i]);
            put16(items, i * 6 + 2, steps[i] * 7 / 10);
            put16(items, i * 6 + 4, steps[i] * 4 / 10);
        }
        addRecord(TYPE_STEP, start, intervalSeconds, steps.length, items);
    }

    /**
     * A day's measurements from morning (08:00) on, as the watch takes them: every hour four of blood
     * oxygen, blood pressure, temperature and stress, each kind five minutes after the one before;
     * a single measurement of each that the wearer started at 12:00 (the same order); and a run at
     * 18:00 with its route.
     */
    public void addHealthDay(long morning) {
        long minute = 60_000L;
        addRecord(TYPE_OXYGEN, morning, 3600, 4, new byte[]{97, 95, 98, 96});
        addRecord(TYPE_BLOOD_PRESSURE, morning + 5 * minute, 3600, 4, new byte[]{118, 76, 124, 80, 121, 79, 127, 83});
        addRecord(TYPE_TEMPERATURE, morning + 10 * minute, 3600, 4, temperatures(364, 331, 366, 334, 369, 338, 367, 335));
        addRecord(TYPE_PRESSURE, morning + 15 * minute, 3600, 4, new byte[]{28, 45, 62, 37});
        long noon = morning + 4 * 60 * minute;
        addMeasure(TYPE_OXYGEN, noon, new byte[]{93});
        addMeasure(TYPE_BLOOD_PRESSURE, noon + 5 * minute, new byte[]{(byte) 132, 86});
        addMeasure(TYPE_TEMPERATURE, noon + 10 * minute, temperatures(372, 340));
        addMeasure(TYPE_PRESSURE, noon + 15 * minute, new byte[]{70});
        addRun(morning + 10 * 60 * minute, 10, 52.5145, 13.3501);
    }

    /**
     * A run of the minutes given from start, as the watch records it: each minute's steps, metres,
     * calories and heart rate, and a position every 20 s (from 10 s on) going north-east from lat,
     * lng, each point a metre higher than the one before, every fifth back at 35 m.
     */
    public void addRun(long start, int minutes, double lat, double lng) {
        int id;
        synchronized (lock) {
            id = ++sportCount;
        }
        byte[] items = new byte[minutes * 13];
        for (int i = 0; i < minutes; i++) {
            int at = i * 13;
            put16(items, at, SPORT_RUN);
            put16(items, at + 2, (i + 1) * 60);
            put16(items, at + 4, 150 + 2 * i);
            put16(items, at + 6, 200 + 5 * i);
            put16(items, at + 8, 12000);
            items[at + 12] = (byte) (120 + 3 * i);
        }
        addRecord(TYPE_SPORT, start, 60, minutes, withTimeBlock(start, id, items));
        int count = minutes * 3;
        byte[] points = new byte[count * 14];
        for (int i = 0; i < count; i++) {
            int at = i * 14;
            put16(points, at, 10 + 20 * i);
            System.arraycopy(int32((int) Math.round(lng * 100000) + 10 * i), 0, points, at + 2, 4);
            System.arraycopy(int32((int) Math.round(lat * 100000) + 10 * i), 0, points, at + 6, 4);
            put16(points, at + 10, 35 + i % 5);
            points[at + 12] = 9;
        }
        addRecord(TYPE_GPS, start, 20, count, withTimeBlock(start, id, points));
    }

    /** A single measurement of the type that the wearer started at time: its item after its date-time. */
    public void addMeasure(int type, long time, byte[] item) {
        byte[] items = new byte[4 + item.length];
        System.arraycopy(packTime(time), 0, items, 0, 4);
        System.arraycopy(item, 0, items, 4, item.length);
        addRecord(type | MEASURE, time, 0, 1, items);
    }

    /** Body and wrist temperatures in tenths of a degree C, pairs as the items hold them. */
    static byte[] temperatures(int... tenths) {
        byte[] b = new byte[tenths.length * 2];
        for (int i = 0; i < tenths.length; i++) put16(b, i * 2, tenths[i]);
        return b;
    }

    /** A sport's or route's items after the time block that names the sport: its start and id. */
    static byte[] withTimeBlock(long start, int id, byte[] items) {
        byte[] b = new byte[7 + items.length];
        b[0] = 6;
        System.arraycopy(packTime(start), 0, b, 1, 4);
        put16(b, 5, id);
        System.arraycopy(items, 0, b, 7, items.length);
        return b;
    }

    /** Records of the type not yet synced. */
    public int pendingRecords(int type) {
        synchronized (lock) {
            List<byte[]> list = records.get(type);
            return list == null ? 0 : list.size();
        }
    }

    /** The config block of the type as the watch keeps it (a copy), or null. */
    public byte[] getConfig(int type) {
        synchronized (lock) {
            byte[] b = configs.get(type);
            return b == null ? null : b.clone();
        }
    }

    /** A setting the watch keeps under its request key (not a config block), or null. */
    public byte[] getSetting(int key) {
        synchronized (lock) {
            byte[] b = stored.get(key);
            return b == null ? null : b.clone();
        }
    }

    public String getBoundUser() {
        synchronized (lock) {
            return boundUser;
        }
    }

    /** The watch's clock. */
    public long currentTime() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void setBattery(int level, boolean charging) {
        synchronized (lock) {
            this.batteryLevel = level;
            this.charging = charging;
        }
    }

    /** Adds the best record of a game played on the watch: its type, when, seconds played, score and level. */
    public void addGameRecord(int type, long time, int seconds, int score, int level) {
        byte[] r = new byte[12];
        System.arraycopy(packTime(time), 0, r, 0, 4);
        put16(r, 4, type);
        put16(r, 6, seconds);
        put16(r, 8, score);
        put16(r, 10, level);
        synchronized (lock) {
            gameRecords.add(r);
        }
    }

    /** Whether the app has put the watch in camera mode (the watch's shutter works then). */
    public boolean isCameraOpen() {
        synchronized (lock) {
            byte[] b = stored.get(0x400 | 0x01);
            return b != null && b.length > 0 && b[0] == 1;
        }
    }

    /** Notifications shown, as "type:sender:message". */
    public List<String> getNotifications() {
        synchronized (lock) {
            return new ArrayList<>(notifications);
        }
    }

    /** The last file received by update, or null. */
    public byte[] getUpdateFile() {
        synchronized (lock) {
            return dfuFile == null ? null : dfuFile.toByteArray();
        }
    }

    // ------------------------------------------------------------------ requests

    List<StandInWatch.Packet> handle(StandInWatch.Packet p, StandInWatch watch) {
        synchronized (lock) {
            switch (p.cmd) {
                case 1:
                    return update(p);
                case 2:
                    return settings(p);
                case 3:
                    return user(p);
                case 4:
                    return message(p);
                case 5:
                    return data(p);
                default:
                    return none();
            }
        }
    }

    private List<StandInWatch.Packet> user(StandInWatch.Packet p) {
        String user = new String(p.data, StandardCharsets.UTF_8);
        switch (p.key) {
            case 1: // bind
                boundUser = user;
                return answer(3, 2, 0);
            case 3: // login: only the bound user
                return answer(3, 4, user.equals(boundUser) ? 0 : 1);
            case 21: // unbind
                boundUser = null;
                return answer(3, 22, 0);
            default:
                return none();
        }
    }

    private List<StandInWatch.Packet> settings(StandInWatch.Packet p) {
        int key = p.key;
        for (int type : CONFIG_ORDER) {
            int setKey = type == 122 ? type + 1 : type - 2;
            if (key == setKey) {
                configs.put(type, p.data.clone());
                return none();
            }
        }
        switch (key) {
            case 0x01: // time
                if (p.data.length >= 4) clockOffset = unpackTime(p.data, 0) - System.currentTimeMillis();
                return none();
            case 0x20: // config block
                return answer(2, 0x21, configBlock());
            case 0x03:
                return answer(2, 0x04, storedOr(0x02, new byte[]{0}));
            case 0x1B:
                return answer(2, 0x1C, new byte[]{(byte) (charging ? 1 : 0), (byte) batteryLevel, 38});
            case 0x37:
                return answer(2, 0x38, new byte[]{0, 0, 0, 0});
            case 0x43:
                return answer(2, 0x44, new byte[]{0, (byte) 240, 1, 24, 0, 1});
            case 0x52:
                return answer(2, 0x53, dialInfo());
            case 0x68: // screen lock
                stored.put(key, p.data.clone());
                return answer(2, 0x69, 0);
            case 0x6B:
                return answer(2, 0x6C, storedOr(0x6A, new byte[]{0}));
            case 0x76:
                return answer(2, 0x77, new byte[]{1, 1, 0, 0x40, 0, 1});
            case 0x7D:
                return answer(2, 0x7E, new byte[]{2, 0, 0, (byte) 240, 1, 24, 40});
            case 0x74: { // the best game records: [count], then 12 bytes each
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(gameRecords.size());
                for (byte[] r : gameRecords) out.write(r, 0, r.length);
                return answer(2, 0x75, out.toByteArray());
            }
            case 0x8D: // game lock
                stored.put(key, p.data.clone());
                return answer(2, 0x8E, 0);
            case 0x99:
                return answer(2, 0x9A, storedOr(0x98, new byte[16]));
            case 0xA5:
                return answer(2, 0xA6, storedOr(0x3A, new byte[]{1, 0, 0, 0}));
            case 0x40: // reset: back to no user and the first settings
                boundUser = null;
                stored.clear();
                return none();
            default:
                stored.put(key, p.data.clone());
                return none();
        }
    }

    private List<StandInWatch.Packet> message(StandInWatch.Packet p) {
        if (p.key == 0x02 && p.data.length >= 2) {
            int type = p.data[0] & 0xFF;
            int senderLength = p.data[1] & 0xFF;
            String sender = new String(p.data, 2, senderLength, StandardCharsets.UTF_8);
            int at = 2 + senderLength;
            int messageLength = ((p.data[at] & 0xFF) << 8) | (p.data[at + 1] & 0xFF);
            String text = new String(p.data, at + 2, messageLength, StandardCharsets.UTF_8);
            notifications.add(type + ":" + sender + ":" + text);
        } else {
            stored.put(0x400 | p.key, p.data.clone());
        }
        return none();
    }

    private List<StandInWatch.Packet> data(StandInWatch.Packet p) {
        switch (p.key) {
            case 0x05: { // size of all data not yet synced
                int total = 0;
                for (List<byte[]> list : records.values()) for (byte[] r : list) total += r.length;
                return answer(5, 0x06, int32(total));
            }
            case 0x01: { // send one type
                int type = p.data.length > 0 ? p.data[0] & 0xFF : 0;
                syncingType = type;
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                List<byte[]> list = records.getOrDefault(type, Collections.emptyList());
                for (byte[] r : list) all.write(r, 0, r.length);
                byte[] bytes = all.toByteArray();
                List<StandInWatch.Packet> out = new ArrayList<>();
                out.add(new StandInWatch.Packet(5, 0x07, int32(bytes.length)));
                for (int offset = 0; offset < bytes.length; offset += SYNC_CHUNK) {
                    out.add(new StandInWatch.Packet(5, 0x30, Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + SYNC_CHUNK))));
                }
                out.add(new StandInWatch.Packet(5, 0x08, int32(bytes.length)));
                return out;
            }
            case 0x20: // the app's result: 0 = received whole, so the watch may drop it
                if (p.data.length > 0 && p.data[0] == 0 && syncingType >= 0) {
                    records.remove(syncingType);
                }
                syncingType = -1;
                return none();
            case 0x21:
                return answer(5, 0x22, todayTotal());
            case 0x42:
                return answer(5, 0x43, latestHealth());
            case 0x11: { // live measurement: count results
                int count = p.data.length > 1 ? Math.max(1, p.data[1] & 0xFF) : 1;
                List<StandInWatch.Packet> out = new ArrayList<>();
                for (int i = 0; i < count; i++) out.add(new StandInWatch.Packet(5, 0x12, latestHealth()));
                return out;
            }
            default:
                return none();
        }
    }

    /**
     * A received file is only kept for getUpdateFile and checked at the end; a real watch would
     * install it.
     */
    private List<StandInWatch.Packet> update(StandInWatch.Packet p) {
        switch (p.key) {
            case 0x01: // enter update mode
                return answer(1, 0x02, new byte[]{0, 0});
            case 0x10:
                dfuHeader = p.data.clone();
                dfuFile = new ByteArrayOutputStream();
                return answer(1, 0x11, 0);
            case 0x12:
                if (dfuFile != null && p.data.length > 4) dfuFile.write(p.data, 4, p.data.length - 4);
                return none();
            case 0x13: {
                boolean ok = dfuFile != null && dfuHeader != null && dfuHeader.length >= 8
                        && dfuFile.size() == int32At(dfuHeader, 2)
                        && StandInWatch.crc16(dfuFile.toByteArray()) == (((dfuHeader[6] & 0xFF) << 8) | (dfuHeader[7] & 0xFF));
                return answer(1, 0x14, ok ? 0 : 1);
            }
            default:
                return none();
        }
    }

    // ------------------------------------------------------------------ blocks

    /**
     * Device info: bytes 0..5 project, 6..9 basic features (bit n in byte 9 - n/8), 10..13
     * pages, 14..19 patch, 20..23 flash, 24..27 app, 32..37 more features (id 256 + n, bit n in
     * byte 37 - n/8), 38 count of extended feature bytes, then those (id 512 + n, bit n in byte
     * 39 + n/8).
     */
    private static byte[] buildDeviceInfo() {
        byte[] b = new byte[41];
        byte[] project = {0x53, 0x54, 0x41, 0x4E, 0x44, 0x31};
        System.arraycopy(project, 0, b, 0, 6);
        // heart rate, blood oxygen and pressure, weather, sports (their heart rates), temperature,
        // women's health, stress, games, single measurements, sports' routes
        for (int feature : new int[]{0, 1, 2, 4, 6, 9, 10, 11, 13, 14, 22, 24}) b[9 - feature / 8] |= 1 << (feature % 8);
        b[13] = 0x3F;
        b[19] = 0x01;
        b[23] = 0x02;
        b[27] = 0x03;
        for (int feature : new int[]{259, 260, 263, 264, 265, 271, 276, 277, 279, 280, 282, 284, 286, 287, 290, 300}) {
            int bit = feature - 256;
            b[37 - bit / 8] |= 1 << (bit % 8);
        }
        b[38] = 2;
        int extended = 520 - 512;
        b[39 + extended / 8] |= 1 << (extended % 8);
        return b;
    }

    private byte[] configBlock() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(17);
        out.write(deviceInfo.length);
        out.write(deviceInfo, 0, deviceInfo.length);
        for (int type : CONFIG_ORDER) {
            byte[] c = configs.get(type);
            if (c == null || c.length == 0) continue;
            out.write(type);
            out.write(c.length);
            out.write(c, 0, c.length);
        }
        return out.toByteArray();
    }

    /** LCD 2, tool 1.0, one dial space (normal dial, flag 0x31, dial 1, version 1, 512 KB). */
    private static byte[] dialInfo() {
        return new byte[]{2, 1, 0, 1, 0x10, 0x31, 0, 1, 0, 1, 0, 0x08, 0, 0};
    }

    private byte[] todayTotal() {
        int steps = 0;
        List<byte[]> list = records.getOrDefault(TYPE_STEP, Collections.emptyList());
        for (byte[] r : list) {
            int count = ((r[6] & 0xFF) << 8) | (r[7] & 0xFF);
            for (int i = 0; i < count; i++) steps += ((r[8 + i * 6] & 0xFF) << 8) | (r[9 + i * 6] & 0xFF);
        }
        byte[] b = new byte[30];
        System.arraycopy(int32(steps), 0, b, 0, 4);
        System.arraycopy(int32(steps * 4 / 10), 0, b, 4, 4);
        System.arraycopy(int32(steps * 7 / 10), 0, b, 8, 4);
        System.arraycopy(int32(steps), 0, b, 12, 4);
        System.arraycopy(int32(steps * 4 / 10), 0, b, 16, 4);
        System.arraycopy(int32(steps * 7 / 10), 0, b, 20, 4);
        put16(b, 24, steps / 100);
        return b;
    }

    /**
     * Every request and every live measurement gets this same fixed reading; a real watch reports
     * what it has measured.
     */
    private static byte[] latestHealth() {
        return new byte[]{72, 98, 78, 118, 16, 0x01, 0x5E, 0x01, 0x6D, 30};
    }

    private byte[] storedOr(int key, byte[] fallback) {
        byte[] b = stored.get(key);
        return b == null ? fallback : b.clone();
    }

    private static List<StandInWatch.Packet> none() {
        return Collections.emptyList();
    }

    private static List<StandInWatch.Packet> answer(int cmd, int key, int result) {
        return answer(cmd, key, new byte[]{(byte) result});
    }

    private static List<StandInWatch.Packet> answer(int cmd, int key, byte[] data) {
        return Collections.singletonList(new StandInWatch.Packet(cmd, key, data));
    }

    // ------------------------------------------------------------------ encodings

    /** Local date-time, bit-packed: year-2000 (6), month (4), day (5), hour (5), minute (6), second (6). */
    static byte[] packTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int packed = ((c.get(Calendar.YEAR) - 2000) & 0x3F) << 26 | ((c.get(Calendar.MONTH) + 1) & 0x0F) << 22
                | (c.get(Calendar.DAY_OF_MONTH) & 0x1F) << 17 | (c.get(Calendar.HOUR_OF_DAY) & 0x1F) << 12
                | (c.get(Calendar.MINUTE) & 0x3F) << 6 | (c.get(Calendar.SECOND) & 0x3F);
        return int32(packed);
    }

    static long unpackTime(byte[] b, int offset) {
        int packed = int32At(b, offset);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + ((packed >>> 26) & 0x3F), ((packed >>> 22) & 0x0F) - 1, (packed >>> 17) & 0x1F,
                (packed >>> 12) & 0x1F, (packed >>> 6) & 0x3F, packed & 0x3F);
        return c.getTimeInMillis();
    }

    static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static int int32At(byte[] b, int offset) {
        return (b[offset] & 0xFF) << 24 | (b[offset + 1] & 0xFF) << 16 | (b[offset + 2] & 0xFF) << 8 | (b[offset + 3] & 0xFF);
    }

    static void put16(byte[] b, int offset, int v) {
        b[offset] = (byte) (v >> 8);
        b[offset + 1] = (byte) v;
    }
}
