/*
 * Describes one watch-face style variant: ids, name, colour and pictures, the bin file's link,
 * size and MD5, and local flags and paths such as isAI, isDiy, rawable and rawablePath. Public and
 * private fields sit side by side, each with a getter and setter, and no method derives one field
 * from another.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchFaceStyleItem implements Serializable {
    /**
     * id and styleId are separate values; setId never changes styleId, and setStyleId never
     * changes id.
     */
    private int id;
    public int styleId;
    private int count;
    private String name;
    private String colour;
    public int classifyId;

    /**
     * 蓝牙标示id
     */
    public int bluetoothId;


    private String picUrl;

    /**
     * bin文件的下载链接
     */
    private String binUrl;

    public long binSize;

    /**
     * binSize and binMd5 are only stored; nothing here checks a downloaded file against them, so
     * any size or digest check belongs to the caller.
     */
    private String binMd5;

    /**
     * 表盘类型
     */
    public int dialType;

    public int history;

    public int tagType;

    /**
     * volume is kept as text, not as a number.
     */
    private String volume;

    private String originalPic;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getBluetoothId() {
        return bluetoothId;
    }

    public void setBluetoothId(int bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public int getDialType() {
        return dialType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public long getBinSize() {
        return binSize;
    }

    public void setBinSize(long binSize) {
        this.binSize = binSize;
    }

    public String getBinMd5() {
        return binMd5;
    }

    public void setBinMd5(String binMd5) {
        this.binMd5 = binMd5;
    }

    /**
     * These fields are declared below the first accessors but are part of the same object; setAI
     * and setDiy drop the "is" prefix of the field names, while isAI and isDiy read them.
     */
    private boolean isAI;
    /**
     * 是否diy表盘样式
     *
     */
    private boolean isDiy;

    /**
     * time is a public long with no unit fixed here, and it is stored and returned unchanged.
     */
    public long time;

    /**
     * rawable is an int and rawablePath is text; they are set independently, so a record may carry
     * either, both or neither.
     */
    private int rawable;

    /**
     * 本地路径
     */
    private String rawablePath;

    /**
     * picUrl2 is a second picture link kept apart from picUrl and originalPic; none of the three
     * falls back to another when empty.
     */
    private String picUrl2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    public boolean isAI() {
        return isAI;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public boolean isDiy() {
        return isDiy;
    }

    public void setDiy(boolean diy) {
        isDiy = diy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getRawable() {
        return rawable;
    }

    public void setRawable(int rawable) {
        this.rawable = rawable;
    }

    public String getRawablePath() {
        return rawablePath;
    }

    public void setRawablePath(String rawablePath) {
        this.rawablePath = rawablePath;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getOriginalPic() {
        return originalPic;
    }

    public void setOriginalPic(String originalPic) {
        this.originalPic = originalPic;
    }
}
