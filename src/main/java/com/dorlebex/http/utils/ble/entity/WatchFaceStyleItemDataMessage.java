/*
 * One downloadable style entry as parsed from a response: ids, a sort number, name, colour,
 * picture, the bin link with its size and MD5, a secret string and a delete status.
 * WatchFaceNewMessage.getData2 returns a list of these, and WatchFaceStyleItemMessage.items holds
 * them.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;

public class WatchFaceStyleItemDataMessage implements Serializable {
    /**
     * bin, binSize and binMd5 are stored apart; nothing here checks that a fetched file matches
     * the size or the digest.
     */
    public String bin;
    public String binMd5;
    public long binSize;
    public String colour;
    public int count;
    /**
     * delStatus is an int kept as delivered; no method filters entries by it.
     */
    public int delStatus;
    public int id;
    public String name;
    public String pic;
    /**
     * secret is held as plain text, and getSecret returns it as is.
     */
    public String secret;
    public int sn;
    public int styleId;

    public String getBin() {
        return bin;
    }

    public String getBinMd5() {
        return binMd5;
    }

    public long getBinSize() {
        return binSize;
    }

    public String getColour() {
        return colour;
    }

    public int getCount() {
        return count;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSecret() {
        return secret;
    }

    public int getSn() {
        return sn;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setBinMd5(String binMd5) {
        this.binMd5 = binMd5;
    }

    public void setBinSize(long binSize) {
        this.binSize = binSize;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
