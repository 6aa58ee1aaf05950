/*
 * Maps a list response whose data key holds an array of dial descriptions; Gson fills the data
 * field with DataItem objects by matching JSON keys to field names. Unlike the ApiResponse
 * entities beside it, nothing here is parsed again on demand: the list is stored when the bean is
 * built and returned as is. getData and setData share that one list reference, so a list passed to
 * setData is the same one later callers see and can change.
 */
package com.dorlebex.http.utils.dial.entity;

import app.network.model.ListApiResponse;

import java.io.Serializable;
import java.util.List;

public class DialInfoBean extends ListApiResponse implements Serializable {
    /**
     * Declared with its element type so Gson builds DataItem objects for the array entries.
     */
    public List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    /**
     * Static, so an item holds no reference to an enclosing bean: Gson can create it on its own,
     * and Java serialization of one item writes only that item's own fields.
     */
    public static class DataItem implements Serializable {
        /**
         * binSize, binVersion, dialNum, hasComponent and lcd are read as int; a JSON value that
         * cannot be read as an int makes Gson throw JsonSyntaxException while the bean is being
         * built.
         */
        public int binSize;
        public String binUrl;
        public int binVersion;
        /**
         * createTime, creatorId and downloadCount are strings here, while other entities store
         * times as long. Gson keeps a JSON number that arrives for one of these fields as its
         * text, so 1200 becomes "1200".
         */
        public String createTime;
        public String creatorId;
        public String customer;
        public String deviceImgUrl;
        public int dialNum;
        public String downloadCount;
        public int hasComponent;
        public int id;
        public String imgUrl;
        public int lcd;
        public String name;
        public String previewImgUrl;
        public String toolVersion;
        public String type;

        public int getBinSize() {
            return binSize;
        }

        public String getBinUrl() {
            return binUrl;
        }

        public int getBinVersion() {
            return binVersion;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public String getCustomer() {
            return customer;
        }

        public String getDeviceImgUrl() {
            return deviceImgUrl;
        }

        public int getDialNum() {
            return dialNum;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public int getHasComponent() {
            return hasComponent;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLcd() {
            return lcd;
        }

        public String getName() {
            return name;
        }

        public String getPreviewImgUrl() {
            return previewImgUrl;
        }

        public String getToolVersion() {
            return toolVersion;
        }

        public String getType() {
            return type;
        }

        public void setBinSize(int binSize) {
            this.binSize = binSize;
        }

        public void setBinUrl(String binUrl) {
            this.binUrl = binUrl;
        }

        public void setBinVersion(int binVersion) {
            this.binVersion = binVersion;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setDeviceImgUrl(String deviceImgUrl) {
            this.deviceImgUrl = deviceImgUrl;
        }

        public void setDialNum(int dialNum) {
            this.dialNum = dialNum;
        }

        public void setDownloadCount(String downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setHasComponent(int hasComponent) {
            this.hasComponent = hasComponent;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLcd(int lcd) {
            this.lcd = lcd;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPreviewImgUrl(String previewImgUrl) {
            this.previewImgUrl = previewImgUrl;
        }

        public void setToolVersion(String toolVersion) {
            this.toolVersion = toolVersion;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
