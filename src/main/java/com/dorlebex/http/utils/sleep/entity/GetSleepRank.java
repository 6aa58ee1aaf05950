package com.dorlebex.http.utils.sleep.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.network.model.ApiResponse;

import java.io.Serializable;

/**
 * Reply of analysis/sleep: where the user's deep sleep and wake-up stand among all users, in
 * percent.
 */
public class GetSleepRank extends ApiResponse implements Serializable {

    /** Null on malformed JSON. */
    public ItemData getData2() {
        // Only JSON syntax errors are caught, and callers get null in that case.
        try {
            return new Gson().fromJson(parseStringByData(data), ItemData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class ItemData implements Serializable {
        /**
         * Whole percentages. A value of 0 can mean either absent or truly zero.
         */
        public int deepSleep;
        public int wakeUp;

        public int getDeepSleep() {
            return deepSleep;
        }

        public int getWakeUp() {
            return wakeUp;
        }
    }
}
