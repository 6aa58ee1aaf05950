/*
 * Brief record for one watch face in a classify group: ids, name, picture, a price and a sale
 * price, and sale and tag windows with their status codes. WatchFaceClassMessage.styleBriefs holds
 * a list of these, and no method derives one field from another.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchFaceItemMessage implements Serializable {
    public int classifyId;
    public int id;
    public int keysType;
    public String name;
    public String pic;
    /**
     * Prices are float, while the shop record uses double for the same kind of value; the detail
     * screen carries them over by their decimal text.
     */
    public float price;
    /**
     * saleStart and saleEnd are longs kept as delivered; nothing compares them with the clock or
     * with each other, so an end before the start is stored unchanged.
     */
    public long saleEnd;
    /**
     * Separate from price, and no method looks at saleStatus or the sale window before either one
     * is read, so choosing which price applies is left to the caller.
     */
    public float salePrice;
    public long saleStart;
    public int saleStatus;
    /**
     * tagStart and tagEnd, like the sale window, are raw longs, and tagStatus and tagType are
     * plain ints that are not mapped to any meaning here.
     */
    public long tagEnd;
    public long tagStart;
    public int tagStatus;
    public int tagType;
    /**
     * tagValue is free text; nothing ties it to tagType or tagStatus.
     */
    public String tagValue;

    public int getClassifyId() {
        return classifyId;
    }

    public int getId() {
        return id;
    }

    public int getKeysType() {
        return keysType;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public float getPrice() {
        return price;
    }

    public long getSaleEnd() {
        return saleEnd;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public long getSaleStart() {
        return saleStart;
    }

    public int getSaleStatus() {
        return saleStatus;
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

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeysType(int keysType) {
        this.keysType = keysType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSaleEnd(long saleEnd) {
        this.saleEnd = saleEnd;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaleStart(long saleStart) {
        this.saleStart = saleStart;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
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
