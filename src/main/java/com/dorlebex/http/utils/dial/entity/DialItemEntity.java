/*
 * Offers two readings of the same inherited payload, each made on demand after parseStringByData:
 * isData treats it as a JSON boolean, and getData2 treats it as an array of DataItem objects with
 * id, pic and updateTime. Callers pick the reading that fits the payload, and neither method
 * stores its result.
 */
package com.dorlebex.http.utils.dial.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class DialItemEntity extends ApiResponse implements Serializable {


    public boolean isData() {
        try {
            String stringByData = parseStringByData(data);
            boolean success = new Gson().fromJson(stringByData, Boolean.class);
            return success;
        } catch (Exception e) {
            return false;
        }
    }

    public List<DataItem> getData2() {
        try {
            String stringByData = parseStringByData(data);
            List<DataItem> list = new Gson().fromJson(stringByData, new TypeToken<List<DataItem>>() {
            }.getType());
            return list;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }


    public class DataItem implements Serializable {
        public int id;
        public String pic;
        public long updateTime;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
