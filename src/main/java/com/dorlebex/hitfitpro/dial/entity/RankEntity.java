/*
 * Serializable data holder that pairs an id, a count and a url with a nested DataItem style
 * record. RankEntity and DataItem only store values, with no validation or conversion, and every
 * field is public besides having accessors.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;

public class RankEntity implements Serializable {

    public int count;
    public int id;
    /**
     * Because DataItem is an inner class, a value for this field can only be created from an
     * existing RankEntity instance.
     */
    public DataItem style;
    public String url;

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public DataItem getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStyle(DataItem style) {
        this.style = style;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Declared without static, so each DataItem keeps a hidden reference to the RankEntity that
     * created it and must be built as outer.new DataItem(). Java serialization of a DataItem
     * therefore also writes that enclosing RankEntity, so the outer class must stay Serializable.
     */
    public class DataItem implements Serializable {

        public int id;
        public int keysType;
        public String name;
        public String pic;
        /**
         * price and salePrice are floats. Nothing here compares them with each other or with the
         * sale window.
         */
        public float price;
        /**
         * saleStart, saleEnd, tagStart and tagEnd are longs with no unit fixed by this class.
         * saleStatus, tagStatus and tagType are ints whose meanings are not defined here.
         */
        public long saleEnd;
        public float salePrice;
        public long saleStart;
        public int saleStatus;
        public long tagEnd;
        public long tagStart;
        public int tagStatus;
        public int tagType;
        public String tagValue;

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
}
