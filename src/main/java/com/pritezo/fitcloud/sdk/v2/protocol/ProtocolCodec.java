/*
 * Stateless static conversions between model objects and FcProtocolPacket key data. Encoders build
 * bytes in a fixed array or a ByteArrayOutputStream and wrap them with a command and key byte.
 * List encoders that can outgrow one packet pass their records through group() and return several
 * packets. Every date-time goes through encodeDateTime or readTimestamp, and every text goes
 * through writeText. Decoders read getKeyData(), check lengths, and turn missing or truncated data
 * into FcFormatException; decodeHabits is the exception, returning null for empty data.
 */
package com.pritezo.fitcloud.sdk.v2.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;
import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult;
import com.pritezo.fitcloud.sdk.v2.model.data.FcTimestampData;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcContacts;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherForecast;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherToday;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialPushInfo;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialSpace;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcLcdShape;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Encodes the app's requests and decodes the watch's answers.
 * <p>
 * Times: a date-time is 4 bytes big-endian, bit-packed in the watch's local time:
 * year - 2000 (6 bits), month 1..12 (4), day (5), hour (5), minute (6), second (6).
 * Texts are UTF-8 with a one-byte length before them.
 */
public final class ProtocolCodec {

    /** Largest key data the group encoders put in one packet. */
    public static final int MAX_PACKET_DATA = 387;
    /**
     * Cap in UTF-8 bytes for alarm labels, habit names and the weather city; the cut is made in
     * bytes, not characters.
     */
    public static final int MAX_LABEL_BYTES = 32;

    private ProtocolCodec() {
    }

    // ------------------------------------------------------------------ time

    @NonNull
    public static byte[] encodeDateTime(int year, int zeroBasedMonth, int day, int hour, int minute, int second) {
        // Example: 2024, zeroBasedMonth 2, day 15, 10:30:45 packs as 24<<26 | 3<<22 | 15<<17 |
        // 10<<12 | 30<<6 | 45 = 0x60DEA7AD, sent as 60 DE A7 AD. Years before 2000 clamp to 0, and
        // from 2064 on the 6-bit mask wraps (2064 becomes 0). Other fields are masked too, so
        // out-of-range values lose their high bits.
        long packed = ((long) (Math.max(0, year - 2000) & 0x3F) << 26)
                | ((long) ((zeroBasedMonth + 1) & 0x0F) << 22)
                | ((long) (day & 0x1F) << 17)
                | ((long) (hour & 0x1F) << 12)
                | ((long) (minute & 0x3F) << 6)
                | (second & 0x3F);
        return BytesUtil.int2Bytes((int) packed, true);
    }

    @NonNull
    public static byte[] encodeTimestamp(long millis) {
        // Calendar.getInstance uses the default time zone, so the fields are those of the phone's
        // local time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return encodeDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    @NonNull
    public static byte[] encodeTime(long millis) {
        return encodeTimestamp(millis);
    }

    /** The time to the second: millis is rounded down to whole seconds. */
    @NonNull
    public static byte[] encodeTimestampSecondLevel(long millis) {
        // The bytes are the same as from encodeTimestamp for non-negative millis, since no field
        // finer than a second is packed.
        return encodeTimestamp(millis / 1000 * 1000);
    }

    /** The time at offset as epoch milliseconds, read in the calendar's time zone. */
    public static long readTimestamp(@NonNull byte[] bytes, int offset, @NonNull GregorianCalendar calendar) {
        // clear() wipes fields left over from earlier use, including milliseconds, so the result
        // always ends in 000 ms, while the calendar's time zone is kept. The month bits minus one
        // give Calendar's zero-based month. With the default lenient calendar, a month field of 0
        // becomes -1, which rolls back to December of the previous year. Since the calendar is
        // changed on each call, it should not be shared across threads.
        int packed = BytesUtil.bytes2Int(bytes, offset, 4, true);
        calendar.clear();
        calendar.set(2000 + ((packed >>> 26) & 0x3F), ((packed >>> 22) & 0x0F) - 1, (packed >>> 17) & 0x1F,
                (packed >>> 12) & 0x1F, (packed >>> 6) & 0x3F, packed & 0x3F);
        return calendar.getTimeInMillis();
    }

    public static long decodeTimestamp(@NonNull byte[] bytes, int offset, @NonNull GregorianCalendar calendar) {
        return readTimestamp(bytes, offset, calendar);
    }

    @NonNull
    public static FcProtocolPacket setTime(long millis) {
        // Command 2, key 1, carrying the 4-byte local time of millis.
        return new FcProtocolPacket((byte) 2, (byte) 1, encodeTimestamp(millis));
    }

    // ------------------------------------------------------------------ login and user

    /** The app's capabilities the watch may use: bit 0 weather, bit 1 notifications, bit 2 music, bit 3 camera. */
    public static final int SDK_FUNCTION_FLAGS = 0x0F;

    @NonNull
    public static FcProtocolPacket setSdkFunction() {
        // The flags go out as 4 bytes, 00 00 00 0F.
        return new FcProtocolPacket((byte) 2, (byte) 0x0A, BytesUtil.int2Bytes(SDK_FUNCTION_FLAGS, true));
    }

    /** [sex: 1 male, 0 female][age][height, 0.1 cm, 2 bytes][weight, 0.1 kg, 2 bytes] */
    @NonNull
    public static FcProtocolPacket setUserInfo(boolean sex, int age, float height, float weight) {
        // Height and weight are sent in tenths, high byte first: 175.5 cm becomes 1755 = 06 DB,
        // and 70.2 kg becomes 702 = 02 BE. Values over 65535 and ages over 255 keep only their low
        // bits.
        int h = Math.round(height * 10);
        int w = Math.round(weight * 10);
        byte[] data = {(byte) (sex ? 1 : 0), (byte) age, (byte) (h >> 8), (byte) h, (byte) (w >> 8), (byte) w};
        return new FcProtocolPacket((byte) 2, (byte) 0x05, data);
    }

    // ------------------------------------------------------------------ alarms and schedules

    /** [count] then per alarm: [id][year-2000][month][day][hour][minute][repeat][enabled][label length][label] */
    @NonNull
    public static FcProtocolPacket encodeAlarms(@Nullable List<? extends FcAlarm> alarms) {
        // Key 2 carries plain alarms, with no type byte.
        return new FcProtocolPacket((byte) 2, (byte) 2, encodeAlarmList(alarms, false));
    }

    @NonNull
    public static List<FcAlarm> parseAlarms(@NonNull FcProtocolPacket packet) {
        List<FcAlarm> list = new ArrayList<>();
        for (FcAlarm alarm : decodeAlarmList(packet, false)) list.add(alarm);
        return list;
    }

    /** As the alarms, with the schedule type after the enabled byte. */
    @NonNull
    public static FcProtocolPacket encodeSchedules(@Nullable List<FcSchedule> schedules) {
        return new FcProtocolPacket((byte) 2, (byte) 0x6A, encodeAlarmList(schedules, true));
    }

    @NonNull
    public static List<FcSchedule> parseScheduleList(@NonNull FcProtocolPacket packet) {
        List<FcSchedule> list = new ArrayList<>();
        // The cast holds because decodeAlarmList with schedule true creates an FcSchedule for
        // every entry.
        for (FcAlarm alarm : decodeAlarmList(packet, true)) list.add((FcSchedule) alarm);
        return list;
    }

    private static byte[] encodeAlarmList(@Nullable List<? extends FcAlarm> alarms, boolean schedule) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The count is one byte, so only the first 255 alarms are sent; a null list gives the
        // single byte 00.
        int count = alarms == null ? 0 : Math.min(alarms.size(), 255);
        out.write(count);
        for (int i = 0; i < count; i++) {
            FcAlarm a = alarms.get(i);
            // out.write(int) keeps the low 8 bits of each field, and the year is sent even for
            // repeating alarms. Example: id 3, 2024-03-15 07:30, repeat 0, enabled, label "Gym"
            // gives 03 18 03 0F 07 1E 00 01 03 47 79 6D.
            out.write(a.getId());
            out.write(Math.max(0, a.getYear() - 2000));
            out.write(a.getMonth());
            out.write(a.getDay());
            out.write(a.getHour());
            out.write(a.getMinute());
            out.write(a.getRepeat());
            out.write(a.isEnabled() ? 1 : 0);
            // Only encodeSchedules passes true, and its list holds FcSchedule items.
            if (schedule) out.write(((FcSchedule) a).getType());
            writeText(out, a.getLabel(), MAX_LABEL_BYTES);
        }
        return out.toByteArray();
    }

    private static List<FcAlarm> decodeAlarmList(FcProtocolPacket packet, boolean schedule) {
        byte[] v = packet.getKeyData();
        // Data holding only a zero count returns an empty list; bytes after the last record are
        // ignored.
        if (v == null || v.length == 0) throw new FcFormatException(packet);
        int count = v[0] & 0xFF;
        List<FcAlarm> list = new ArrayList<>(count);
        int p = 1;
        try {
            for (int i = 0; i < count; i++) {
                // Each record is 8 fixed bytes, then one type byte for schedules, then a length
                // byte and that many label bytes; p advances past each part in that order.
                FcAlarm a = schedule ? new FcSchedule(v[p] & 0xFF) : new FcAlarm(v[p] & 0xFF);
                a.setYear(2000 + (v[p + 1] & 0xFF));
                a.setMonth(v[p + 2] & 0xFF);
                a.setDay(v[p + 3] & 0xFF);
                a.setHour(v[p + 4] & 0xFF);
                a.setMinute(v[p + 5] & 0xFF);
                a.setRepeat(v[p + 6] & 0xFF);
                a.setEnabled(v[p + 7] != 0);
                p += 8;
                if (schedule) ((FcSchedule) a).setType(v[p++] & 0xFF);
                int len = v[p] & 0xFF;
                a.setLabel(new String(v, p + 1, len, StandardCharsets.UTF_8));
                p += 1 + len;
                list.add(a);
            }
        } catch (IndexOutOfBoundsException e) {
            // Any read past the end, whether from a short fixed field or a label length that runs
            // beyond the data, lands here as an IndexOutOfBoundsException.
            throw new FcFormatException(packet);
        }
        return list;
    }

    // ------------------------------------------------------------------ goals

    /** [step 4][distance 4][calorie 4][date-time 4] */
    @NonNull
    public static FcProtocolPacket encodeExerciseGoal(@NonNull FcExerciseGoal goal) {
        // Three 4-byte big-endian counts followed by the goal's date-time, 16 bytes in all.
        byte[] data = new byte[16];
        System.arraycopy(BytesUtil.int2Bytes(goal.getStep(), true), 0, data, 0, 4);
        System.arraycopy(BytesUtil.int2Bytes(goal.getDistance(), true), 0, data, 4, 4);
        System.arraycopy(BytesUtil.int2Bytes(goal.getCalorie(), true), 0, data, 8, 4);
        System.arraycopy(encodeTimestamp(goal.getTimestamp()), 0, data, 12, 4);
        return new FcProtocolPacket((byte) 2, (byte) 0x98, data);
    }

    @NonNull
    public static FcExerciseGoal parseExerciseGoal(@NonNull FcProtocolPacket packet) {
        byte[] v = packet.getKeyData();
        // Fewer than 16 bytes is rejected; extra bytes are ignored, and the time is read in the
        // default time zone.
        if (v == null || v.length < 16) throw new FcFormatException(packet);
        return new FcExerciseGoal(BytesUtil.bytes2Int(v, 0, 4, true), BytesUtil.bytes2Int(v, 4, 4, true),
                BytesUtil.bytes2Int(v, 8, 4, true), readTimestamp(v, 12, new GregorianCalendar()));
    }

    // ------------------------------------------------------------------ contacts and habits

    /** Packets of [total count] then per contact: [index][name length][name][number length][number]. */
    @NonNull
    public static List<FcProtocolPacket> encodeContacts(@Nullable List<FcContacts> contacts) {
        // Indexes are 0-based positions in the list. A record is at most 1 + 1 + 64 + 1 + 32 = 99
        // bytes, so group() fits at least 3 records in each packet.
        List<byte[]> records = new ArrayList<>();
        int count = contacts == null ? 0 : Math.min(contacts.size(), 255);
        for (int i = 0; i < count; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(i);
            writeText(out, contacts.get(i).getName(), 64);
            writeText(out, contacts.get(i).getNumber(), 32);
            records.add(out.toByteArray());
        }
        return group((byte) 2, (byte) 84, count, records);
    }

    /** Packets of [total count] then per habit: [id][type][start 2][duration 2][repeat][enabled], extended adds [name length][name]. */
    @NonNull
    public static List<FcProtocolPacket> encodeHabits(@Nullable List<FcHabit> habits, boolean extended) {
        // start and duration go out high byte first; for example, start 450 (07:30) becomes 01 C2.
        // Records are 8 bytes, or 9 to 41 with a name.
        List<byte[]> records = new ArrayList<>();
        int count = habits == null ? 0 : Math.min(habits.size(), 255);
        for (int i = 0; i < count; i++) {
            FcHabit h = habits.get(i);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(h.getId());
            out.write(h.getType());
            out.write(h.getStart() >> 8);
            out.write(h.getStart());
            out.write(h.getDuration() >> 8);
            out.write(h.getDuration());
            out.write(h.getRepeat());
            out.write(h.isEnabled() ? 1 : 0);
            if (extended) writeText(out, h.getName(), MAX_LABEL_BYTES);
            records.add(out.toByteArray());
        }
        return group((byte) 2, (byte) 0xA2, count, records);
    }

    @Nullable
    public static List<FcHabit> decodeHabits(@NonNull FcProtocolPacket packet, boolean extended) {
        // Returns null, not an exception, for empty data. Byte 0 holds the total count across all
        // packets, so it is skipped, and records are read until the data ends. A partial last
        // record ends in FcFormatException, and extended must match the layout the data was
        // encoded with, or the fields shift.
        byte[] v = packet.getKeyData();
        if (v == null || v.length == 0) return null;
        List<FcHabit> list = new ArrayList<>();
        int p = 1;
        try {
            while (p < v.length) {
                int id = v[p] & 0xFF;
                int type = v[p + 1] & 0xFF;
                int start = BytesUtil.bytes2Int(v, p + 2, 2, true);
                int duration = BytesUtil.bytes2Int(v, p + 4, 2, true);
                int repeat = v[p + 6] & 0xFF;
                boolean enabled = v[p + 7] != 0;
                p += 8;
                String name = null;
                if (extended) {
                    int len = v[p] & 0xFF;
                    name = new String(v, p + 1, len, StandardCharsets.UTF_8);
                    p += 1 + len;
                }
                list.add(new FcHabit(id, type, start, duration, repeat, enabled, name));
            }
        } catch (IndexOutOfBoundsException e) {
            throw new FcFormatException(packet);
        }
        return list;
    }

    // ------------------------------------------------------------------ weather

    /**
     * [date-time 4][city length][city][code][temperature][low][high], with extra
     * [humidity][uv][air quality], then [forecast count] and per day [code][low][high].
     * Temperatures are signed bytes in degrees Celsius.
     */
    @NonNull
    public static FcProtocolPacket encodeWeather(@NonNull String city, long updateTime, @NonNull FcWeatherToday today,
                                                 @Nullable List<FcWeatherForecast> forecasts, boolean extra) {
        // Temperatures keep their low 8 bits, so -5 is sent as FB and reads back as -5 when taken
        // as a signed byte. For example, code 1, temperature -5, low -8 and high 2 give 01 FB F8
        // 02. Forecasts are capped at 7 days, and a null list sends count 0.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encodeTimestamp(updateTime), 0, 4);
        writeText(out, city, MAX_LABEL_BYTES);
        out.write(today.getCode());
        out.write(today.getTemperature());
        out.write(today.getLowTemperature());
        out.write(today.getHighTemperature());
        if (extra) {
            out.write(today.getHumidity());
            out.write(today.getUvIndex());
            out.write(today.getAirQuality());
        }
        List<FcWeatherForecast> days = forecasts == null ? Collections.emptyList() : forecasts;
        int count = Math.min(days.size(), 7);
        out.write(count);
        for (int i = 0; i < count; i++) {
            out.write(days.get(i).getCode());
            out.write(days.get(i).getLowTemperature());
            out.write(days.get(i).getHighTemperature());
        }
        return new FcProtocolPacket((byte) 2, (byte) 0x0E, out.toByteArray());
    }

    // ------------------------------------------------------------------ sport and health

    /** (5,0x46): [sport id, date-time 4][sport type][action: 0 stop, 1 start, 2 pause, 3 resume][steps 4] */
    @NonNull
    public static FcProtocolPacket getSportRealTimeStatusPacket(int sportTimeId, int sportType, int action, int steps) {
        // sportTimeId is in seconds; multiplying by 1000L keeps the product a long, since an int
        // product overflows once the id passes about 2.1 million seconds.
        byte[] data = new byte[10];
        System.arraycopy(encodeTimestampSecondLevel(sportTimeId * 1000L), 0, data, 0, 4);
        data[4] = (byte) sportType;
        data[5] = (byte) action;
        System.arraycopy(BytesUtil.int2Bytes(steps, true), 0, data, 6, 4);
        return new FcProtocolPacket((byte) 5, (byte) 0x46, data);
    }

    /**
     * [heart rate][oxygen][diastolic][systolic][respiratory rate][wrist temperature, 0.1 C, 2]
     * [body temperature, 0.1 C, 2][pressure]
     */
    @NonNull
    public static FcHealthDataResult decodeLatestHealthData(@NonNull FcProtocolPacket packet, @NonNull FcDeviceInfo info) {
        // The (short) cast binds before the division, so each 2-byte temperature is read as signed
        // tenths: 365 gives 36.5, and FF EC gives -20, that is -2.0. At least 10 bytes are needed.
        byte[] v = packet.getKeyData();
        if (v == null || v.length < 10) throw new FcFormatException(packet);
        return new FcHealthDataResult(v[0] & 0xFF, v[1] & 0xFF, v[2] & 0xFF, v[3] & 0xFF, v[4] & 0xFF,
                (short) BytesUtil.bytes2Int(v, 5, 2, true) / 10f, (short) BytesUtil.bytes2Int(v, 7, 2, true) / 10f, v[9] & 0xFF);
    }

    /** A 12 byte game record: [date-time 4][type 2][duration, s, 2][score 2][level 2]. */
    @NonNull
    public static FcGameData readGameData(@NonNull byte[] v, int offset, @NonNull GregorianCalendar calendar) {
        // offset is the start of a 12-byte record; no length check is made here, so the caller
        // must make sure offset + 12 fits in v.
        return new FcGameData(readTimestamp(v, offset, calendar), BytesUtil.bytes2Int(v, offset + 4, 2, true),
                BytesUtil.bytes2Int(v, offset + 6, 2, true), BytesUtil.bytes2Int(v, offset + 8, 2, true),
                BytesUtil.bytes2Int(v, offset + 10, 2, true));
    }

    @NonNull
    public static FcTimestampData readTimestampData(@NonNull byte[] v, int offset, @NonNull GregorianCalendar calendar) {
        // Reads the game record layout and returns it typed as FcTimestampData.
        return readGameData(v, offset, calendar);
    }

    // ------------------------------------------------------------------ dials

    /**
     * (2,0x53): [lcd][tool version major][tool version minor][space count], then per space
     * [dial type][bin flag][dial number 2][bin version 2][space size 4].
     */
    @NonNull
    public static FcDialPushInfo decodeDialPushInfo(@NonNull FcProtocolPacket packet, @Nullable FcLcdShape lcdShape, @NonNull FcDeviceInfo info) {
        // Unwraps the shape from lcdShape; a null lcdShape leaves buildDialPushInfo to work out
        // the shape from the LCD number.
        return buildDialPushInfo(packet, lcdShape == null ? null : lcdShape.getShape(), info);
    }

    @NonNull
    public static FcDialPushInfo buildDialPushInfo(@NonNull FcProtocolPacket packet, @Nullable FcShape shape, @NonNull FcDeviceInfo info) {
        byte[] v = packet.getKeyData();
        // The 4-byte header is checked first, then 10 bytes per space; for example, a count of 2
        // needs at least 24 bytes. Extra bytes are ignored.
        if (v == null || v.length < 4) throw new FcFormatException(packet);
        int lcd = v[0] & 0xFF;
        // Two header bytes form the version text; for example, 01 05 gives "1.5".
        String toolVersion = (v[1] & 0xFF) + "." + (v[2] & 0xFF);
        int count = v[3] & 0xFF;
        if (v.length < 4 + count * 10) throw new FcFormatException(packet);
        List<FcDialSpace> spaces = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int p = 4 + i * 10;
            // Passes the dial type byte, dial number, bin version, null, bin flag and 4-byte space
            // size, in that order.
            spaces.add(new FcDialSpace(v[p], BytesUtil.bytes2Int(v, p + 2, 2, true), BytesUtil.bytes2Int(v, p + 4, 2, true),
                    null, v[p + 1], BytesUtil.bytes2Int(v, p + 6, 4, true)));
        }
        // A shape given by the caller wins. Otherwise the shape comes from createFromLcd, for
        // example lcd 2 gives a 240x280 rectangle with 40 corners, and it is null for numbers
        // outside 0..7.
        return new FcDialPushInfo(lcd, shape != null ? shape : FcShape.Companion.createFromLcd(lcd), toolVersion, spaces);
    }

    // ------------------------------------------------------------------ helpers

    private static void writeText(ByteArrayOutputStream out, @Nullable String text, int maxBytes) {
        // Null is written as a single length byte 00. Text longer than maxBytes is cut to
        // maxBytes; for example, "Gym" gives 03 47 79 6D. The length must fit in one byte, and
        // every caller passes 64 or less.
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        int len = Math.min(bytes.length, maxBytes);
        out.write(len);
        out.write(bytes, 0, len);
    }

    /** Records packed into packets of at most MAX_PACKET_DATA bytes, each starting with the total count. */
    private static List<FcProtocolPacket> group(byte cmd, byte key, int count, List<byte[]> records) {
        // Every packet starts with the total count, not its own count. A new packet is begun only
        // when the next record would push the size past 387 and the current packet already holds a
        // record, so a single oversized record still goes out alone. No records gives one packet
        // holding just the count. With 99-byte records, 1 + 3 * 99 = 298, and a fourth record
        // would reach 397, so each packet holds 3.
        List<FcProtocolPacket> packets = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(count);
        for (byte[] record : records) {
            if (out.size() + record.length > MAX_PACKET_DATA && out.size() > 1) {
                packets.add(new FcProtocolPacket(cmd, key, out.toByteArray()));
                out = new ByteArrayOutputStream();
                out.write(count);
            }
            out.write(record, 0, record.length);
        }
        packets.add(new FcProtocolPacket(cmd, key, out.toByteArray()));
        return packets;
    }
}
