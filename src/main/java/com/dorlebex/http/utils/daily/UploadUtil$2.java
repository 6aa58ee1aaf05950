package com.dorlebex.http.utils.daily;

import app.http.daily.DailyApi;

import java.util.HashMap;
import java.util.List;

/**
 * Map with the single key "SleepDay" bound to the given list; the DailyApi reference is kept but
 * never read here.
 */
public class UploadUtil$2 extends HashMap<String, Object> {
    public final DailyApi this$0;
    public final List val$list;

    public UploadUtil$2(DailyApi dailyApi, List list) {
        this.this$0 = dailyApi;
        this.val$list = list;
        put("SleepDay", list);
    }
}
