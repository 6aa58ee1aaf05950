/*
 * Serializable record for one watch face. Nearly all fields, including ids, prices, counts, times
 * and statuses, are kept as strings; only userType and styleId are ints. The class converts and
 * checks nothing, so callers needing numbers must parse the strings themselves and handle null or
 * malformed text. Values go in and out unchanged through the getters and setters.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;

public class WatchFaceData implements Serializable {

    /**
     * There is no constructor here, so every string field stays null until its setter runs.
     */
    private String name;

    private String id;
    private String delStatus;
    private String createTime;
    private String updateTime;
    private String bluetoothId;
    private String watchfaceId;
    /**
     * The sale fields (status, price, start, end) and the tag fields (status, price, start, end)
     * are stored exactly as given, with no ordering or presence rules applied between them.
     */
    private String saleStatus;
    private String salePrice;
    private String saleStart;
    private String saleEnd;
    private String tagStatus;
    private String tagPrice;
    private String tagStart;
    private String tagEnd;
    /**
     * Held as one opaque string that nothing in this class reads into.
     */
    private String watchFaceContent;
    private String price;
    private String count;
    private String watchfaceTypeId;
    private String img;
    /**
     * These field names are capitalised. Their setters assign without a this qualifier because the
     * lowercase parameter names do not shadow them.
     */
    private String Pic_url;
    private String Bin_url;
    private String colour;

    private String binMd5;
    /**
     * The only two int fields. Both default to 0 when never set, so a stored 0 cannot be told
     * apart from a missing value.
     */
    private int userType;
    private int styleId;
    public String getBinMd5() {
        return binMd5;
    }

    public String getBin_url() {
        return Bin_url;
    }

    public String getBluetoothId() {
        return bluetoothId;
    }

    public String getColour() {
        return colour;
    }

    public String getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return Pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleEnd() {
        return saleEnd;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSaleStart() {
        return saleStart;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTagEnd() {
        return tagEnd;
    }

    public String getTagPrice() {
        return tagPrice;
    }

    public String getTagStart() {
        return tagStart;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserType() {
        return userType;
    }

    public String getWatchFaceContent() {
        return watchFaceContent;
    }

    public String getWatchfaceId() {
        return watchfaceId;
    }

    public String getWatchfaceTypeId() {
        return watchfaceTypeId;
    }

    public void setBinMd5(String binMd5) {
        this.binMd5 = binMd5;
    }

    public void setBin_url(String bin_url) {
        // The parameter differs from the field only by case, so the plain assignment reaches the
        // field.
        Bin_url = bin_url;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic_url(String pic_url) {
        Pic_url = pic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSaleEnd(String saleEnd) {
        this.saleEnd = saleEnd;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaleStart(String saleStart) {
        this.saleStart = saleStart;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setTagEnd(String tagEnd) {
        this.tagEnd = tagEnd;
    }

    public void setTagPrice(String tagPrice) {
        this.tagPrice = tagPrice;
    }

    public void setTagStart(String tagStart) {
        this.tagStart = tagStart;
    }

    public void setTagStatus(String tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWatchFaceContent(String watchFaceContent) {
        this.watchFaceContent = watchFaceContent;
    }

    public void setWatchfaceId(String watchfaceId) {
        this.watchfaceId = watchfaceId;
    }

    public void setWatchfaceTypeId(String watchfaceTypeId) {
        this.watchfaceTypeId = watchfaceTypeId;
    }

    @Override
    public String toString() {
        // Prints most fields in single quotes, with name near the end rather than first. colour,
        // binMd5, userType and styleId are left out, so two objects that differ only in those
        // print the same text.
        return "WatchFaceData{" +
                "id='" + id + '\'' +
                ", delStatus='" + delStatus + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", bluetoothId='" + bluetoothId + '\'' +
                ", watchfaceId='" + watchfaceId + '\'' +
                ", saleStatus='" + saleStatus + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", saleStart='" + saleStart + '\'' +
                ", saleEnd='" + saleEnd + '\'' +
                ", tagStatus='" + tagStatus + '\'' +
                ", tagPrice='" + tagPrice + '\'' +
                ", tagStart='" + tagStart + '\'' +
                ", tagEnd='" + tagEnd + '\'' +
                ", watchFaceContent='" + watchFaceContent + '\'' +
                ", price='" + price + '\'' +
                ", count='" + count + '\'' +
                ", watchfaceTypeId='" + watchfaceTypeId + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", Pic_url='" + Pic_url + '\'' +
                ", Bin_url='" + Bin_url + '\'' +
                '}';
    }
}
