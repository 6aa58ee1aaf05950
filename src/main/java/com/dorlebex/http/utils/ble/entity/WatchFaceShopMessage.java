/*
 * Shop entry for one watch face: ids, prices as double, a picture URL, the nested
 * WatchFaceStyleMessage, tag and sale windows, and like and own flags. Every field is private and
 * reached through a getter and setter, and no method derives one value from another.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchFaceShopMessage implements Serializable {
    private int id;
    private int keysType;
    /**
     * originPrice and salePrice are both double; nothing here decides which one applies or checks
     * that salePrice is lower than originPrice.
     */
    private double originPrice;
    private String picUrl;
    private double salePrice;
    /**
     * Carries the full style with its items and modules, while styleId holds an id as an int;
     * WatchFaceStyleMessage keeps its own id as a String, and nothing keeps the two in step.
     */
    private WatchFaceStyleMessage style;
    private int styleId;
    private int tagStatus;
    private int tagType;
    private String tagValue;

    /**
     * saleStatue and saleStatus are two independent ints, each with its own getter and setter;
     * writing one leaves the other unchanged, so a caller must read the one its source actually
     * fills.
     */
    private int saleStatue,saleStatus;

    /**
     * All four times are longs held as given; no method compares them with each other or with the
     * current time.
     */
    private long tagStart,tagEnd,saleStart,saleEnd;

    /**
     * Both flags are false until their setters run.
     */
    private boolean like,own;

    public int getId() {
        return id;
    }

    public int getKeysType() {
        return keysType;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getSaleEnd() {
        return saleEnd;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public long getSaleStart() {
        return saleStart;
    }

    public int getSaleStatue() {
        return saleStatue;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public WatchFaceStyleMessage getStyle() {
        return style;
    }

    public int getStyleId() {
        return styleId;
    }

    public long getTagEnd() {
        return tagEnd;
    }

    public long getTagStart() {
        return tagStart;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public int getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isOwn() {
        return own;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeysType(int keysType) {
        this.keysType = keysType;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSaleEnd(long saleEnd) {
        this.saleEnd = saleEnd;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaleStart(long saleStart) {
        this.saleStart = saleStart;
    }

    public void setSaleStatue(int saleStatue) {
        this.saleStatue = saleStatue;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setStyle(WatchFaceStyleMessage style) {
        this.style = style;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setTagEnd(long tagEnd) {
        this.tagEnd = tagEnd;
    }

    public void setTagStart(long tagStart) {
        this.tagStart = tagStart;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }
}
