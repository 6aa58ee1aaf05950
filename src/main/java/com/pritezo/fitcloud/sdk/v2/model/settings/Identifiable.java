/*
 * Contract for objects carrying a settable int ID. It also includes IdFinder, which scans a list
 * of such objects for the lowest unused ID in an inclusive range.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可识别
 */
public interface Identifiable {
    int getId();

    void setId(int id);

    final class IdFinder {
        public static final IdFinder INSTANCE = new IdFinder();

        /**
         * 寻找空闲ID
         * <p>
         * 返回[rangeFrom]-[rangeTo]范围内空闲的ID
         * <p>
         * 如果[sources]为空,返回0; 如果没找到,返回-1
         *
         * @param sources Identifiable列表
         * @param rangeFrom 范围FROM
         * @param rangeTo 范围TO
         */
        public final int findFreeId(@Nullable List<? extends Identifiable> sources, int rangeFrom, int rangeTo) {
            if (sources == null || sources.isEmpty()) return 0;
            // Checks each candidate from rangeFrom upward against every item, so the cost grows
            // with range size times list size. For IDs 1, 2 and 4 and range 1 to 5 it returns 3.
            // If rangeFrom exceeds rangeTo the loop never runs and -1 is returned.
            for (int i = rangeFrom; i <= rangeTo; i++) {
                boolean existed = false;
                for (Identifiable item : sources) {
                    if (i == item.getId()) {
                        existed = true;
                        break;
                    }
                }
                if (!existed) return i;
                // stop before incrementing past rangeTo (avoids overflow at Integer.MAX_VALUE)
                if (i == rangeTo) break;
            }
            return -1;
        }

    }

    @NotNull
    IdFinder Companion = IdFinder.INSTANCE;
}
