/*
 * Reads the inherited payload as one DataItem holding md5, url and four int fields. getData2 runs
 * parseStringByData and Gson on every call and keeps nothing between calls, so each call returns a
 * new item or null.
 */
package com.dorlebex.http.utils.dial.entity;

import com.google.gson.Gson;

import app.network.model.ApiResponse;

import java.io.Serializable;

public class DiyEntity extends ApiResponse implements Serializable {



    public DataItem getData2() {
        try {
            String stringByData = parseStringByData(data);
            DataItem item = new Gson().fromJson(stringByData, DataItem.class);
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Non-static inner class; Java serialization of an item also writes its enclosing DiyEntity.
     */
    public class DataItem implements Serializable {
        public String md5;
        public int screenId;
        public int sdkId;
        public int type;
        public int uiId;
        public String url;

        public String getMd5() {
            return md5;
        }

        public int getScreenId() {
            return screenId;
        }

        public int getSdkId() {
            return sdkId;
        }

        public int getType() {
            return type;
        }

        public int getUiId() {
            return uiId;
        }

        public String getUrl() {
            return url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setScreenId(int screenId) {
            this.screenId = screenId;
        }

        public void setSdkId(int sdkId) {
            this.sdkId = sdkId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUiId(int uiId) {
            this.uiId = uiId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
