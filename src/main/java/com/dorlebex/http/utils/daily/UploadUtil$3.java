package com.dorlebex.http.utils.daily;

import app.http.daily.DailyApi;

import java.util.HashMap;
import java.util.List;

/**
 * Map with the single key "SportDay" bound to the given list; the DailyApi reference is kept but
 * never read here.
 */
public class UploadUtil$3 extends HashMap<String, Object> {
    public final DailyApi this$0;
    public final List val$list;

    public UploadUtil$3(DailyApi dailyApi, List list) {
        this.this$0 = dailyApi;
        this.val$list = list;
        put("SportDay", list);
    }
}
