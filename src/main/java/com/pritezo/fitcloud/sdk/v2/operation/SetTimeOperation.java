/*
 * Sends a caller-given date and time to the device at high priority. The construction time is
 * recorded, and when the packet is built the requested time is moved forward by the whole seconds
 * that have passed since then, so a delay in the queue does not leave the device's clock behind.
 * The times before and after the shift are logged with the SetTime tag.
 */
package com.pritezo.fitcloud.sdk.v2.operation;

import timber.log.Timber;
import com.pritezo.fitcloud.sdk.adapter.FcAbsResponseOperation;
import com.pritezo.fitcloud.sdk.operation.FcPriority;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设置时间
 */
public final class SetTimeOperation extends FcAbsResponseOperation<Unit> {

    public final int year;
    public final int month;
    public final int dayOfMonth;
    public final int hour;
    public final int minute;
    public final int second;

    /**
     * Wall-clock time at construction, used as the base for the delay added in getSend.
     */
    public final long startMillis;

    public SetTimeOperation(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.startMillis = System.currentTimeMillis();
    }

    @NotNull
    @Override
    public FcPriority definedPriority() {
        return FcPriority.Companion.getHIGH();
    }

    @NotNull
    @Override
    public FcProtocolPacket getSend() {
        long nowMillis = System.currentTimeMillis();
        // Integer division drops partial seconds, so less than one second of waiting gives 0 and
        // the fields are sent unchanged.
        int deltaSecond = (int) ((nowMillis - startMillis) / 1000);
        byte[] data;
        if (deltaSecond > 0) {
            // Shift the requested time by the seconds elapsed since this operation was created
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // The month goes into Calendar.MONTH and is read back from it, so both branches give
            // encodeDateTime the same month convention the caller used.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            Timber.Forest logger = Timber.Forest;
            // Timber's tag applies only to the next log call, so it is set again before each one.
            logger.tag("SetTime");
            logger.d("src:%s", dateFormat.format(calendar.getTime()));
            // Calendar is lenient by default, so a second beyond 59 rolls over into the minute,
            // hour and date. For example, 23:59:50 with a delta of 15 becomes 00:00:05 the next
            // day.
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + deltaSecond);
            logger.tag("SetTime");
            logger.d("dst:%s", dateFormat.format(calendar.getTime()));
            data = ProtocolCodec.encodeDateTime(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND));
        } else {
            data = ProtocolCodec.encodeDateTime(year, month, dayOfMonth, hour, minute, second);
        }
        return new FcProtocolPacket((byte) 2, (byte) 1, data);
    }

    @Nullable
    @Override
    public FcProtocolPacket getReceive() {
        return null;
    }

    @NotNull
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
}
