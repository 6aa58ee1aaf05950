/*
 * Parses the response's data into BlogItemEntity objects with Gson, anew on every getData2 call.
 */
package com.dorlebex.http.utils.blog;

import app.network.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlogListEntity extends ApiResponse implements Serializable {

    public List<BlogItemEntity> getData2() {
        List<BlogItemEntity> data2 =null;
        try {
            data2 =new Gson().fromJson(parseStringByData(data),new TypeToken<List<BlogItemEntity>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a caught exception and a null parse end here, so callers get an empty list, never
        // null, and cannot tell a failure from no entries.
        if (data2 == null) {
            data2 = new ArrayList<>();
        }
        return data2;
    }
}
