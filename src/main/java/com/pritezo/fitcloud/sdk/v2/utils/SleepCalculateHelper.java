/*
 * Totals deep, light and awake sleep time from a list of timed items and returns the totals in
 * seconds. The list is edited in place while it is walked.
 */
package com.pritezo.fitcloud.sdk.v2.utils;

import java.util.List;

/**
 * calculate sleep duration
 */
public class SleepCalculateHelper {

    /**
     * Items with a non-positive duration are removed from the list.
     *
     * @return [deep, light, awake]
     */
    public static int[] calculateDuration(List<? extends ICalculateSleepItem> items) {
        long deep = 0;
        long light = 0;
        long awake = 0;
        long awakePending = 0;
        boolean firstValidSleep = false;
        for (int i = 0; i < items.size(); i++) {
            ICalculateSleepItem item = items.get(i);
            int status = item.getCalculateStatus();
            // Status 3 is counted as awake. Leading awake items are skipped before the duration
            // check, so they stay in the list even with a zero duration.
            if ((status == 3) && !firstValidSleep) {
                // Leading awake items are skipped
                continue;
            }

            long duration = item.getCalculateEndTime() - item.getCalculateStartTime();
            if (duration <= 0) {
                // Removing shifts the next item into slot i, so i is stepped back to revisit it.
                items.remove(i);
                i--;
            } else {
                if (status == 3) {
                    // Awake time is held back and only counted once a later non-awake item
                    // follows. Trailing awake time is never added, so deep, awake 60 s, light
                    // counts 60 s, but deep, awake 60 s counts 0.
                    awakePending += duration;
                } else {
                    awake += awakePending;
                    if (status == 1) {
                        deep += duration;
                    } else if (status == 2) {
                        light += duration;
                    }
                    awakePending = 0;
                }
            }
            firstValidSleep = true;
        }

        // Durations are divided by 1000 and truncated, so 1999 becomes 1.
        return new int[]{(int) (deep / 1000), (int) (light / 1000), (int) (awake / 1000)};
    }
}
