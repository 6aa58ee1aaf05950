/*
 * Describes one dial style as received in a ranking entry: its name, picture, two prices, a sale
 * window and a tag window, each with a status or type code. Gson fills the fields by name, and
 * nothing here checks or converts the values; getters and setters read and write the same public
 * fields.
 */
package com.dorlebex.http.utils.dial.entity;

import java.io.Serializable;

public class DialStyleEntity implements Serializable {
    public int id;
    public String name;
    public String pic;
    /**
     * salePrice and price are float, so decimal amounts are stored to float precision; 0.1, for
     * example, is held as the nearest float, not exactly.
     */
    public float salePrice;
    public int saleStatus;
    /**
     * saleStart and saleEnd, like tagStart and tagEnd, are long, so values beyond the int range
     * are kept whole; no code here compares them with each other or with the clock.
     */
    public long saleStart;
    public long saleEnd;
    public int tagStatus;
    public int tagType;
    public String tagValue;
    public long tagStart;
    public long tagEnd;
    public float price;
    public int keysType;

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
