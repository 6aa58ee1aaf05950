/*
 * Decodes the inherited data payload into DialHistory records with Gson and a TypeToken list type.
 * Each DialHistory has public fields that Gson fills, but callers get only getters.
 */
package com.dorlebex.http.utils.ble.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.network.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDialHistoryBean extends ApiResponse implements Serializable {


    public List<DialHistory> getData2() {
        try {
            // An exception yields a new empty list. A null result from fromJson is returned as is,
            // since the success path has no null check.
            return new Gson().fromJson(parseStringByData(data), new TypeToken<List<DialHistory>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Static nested, so Gson can create it without an outer GetDialHistoryBean instance. Absent
     * keys leave ints and longs at 0 and strings null.
     */
    public static class DialHistory {
        public int id;
        public String macAddr;
        public String bluetoothName;
        public int classifyId;
        public int styleId;
        public int itemId;
        public int projectId;
        /**
         * Only the three timestamps and fileSize are longs. A JSON value too large for an int
         * field such as id makes the whole parse fail and return an empty list.
         */
        public long createTime;
        public long startTime;
        public long updateTime;
        public int type;
        public String previewUrl;
        public String binUrl;
        public String binMd5;
        public long fileSize;

        public String getBluetoothName() {
            return bluetoothName;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getBinUrl() {
            return binUrl;
        }

        public String getBinMd5() {
            return binMd5;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getStyleId() {
            return styleId;
        }

        public int getClassifyId() {
            return classifyId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getMacAddr() {
            return macAddr;
        }

        public int getItemId() {
            return itemId;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getProjectId() {
            return projectId;
        }

        public int getType() {
            return type;
        }
    }
}
