/*
 * A style record with its item entries, a price, like and own flags and several ids;
 * WatchFaceShopMessageBean.getData2 yields one of these. Every field is public with a getter and
 * setter, and no method computes anything.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFaceStyleItemMessage implements Serializable {
    /**
     * The seven ints share one declaration but are independent; isMulti is an int, not a boolean,
     * so a flag check compares its value instead of calling a predicate.
     */
    public int delStatus,id,isMulti,screenId,sdkId,srcStyleId,uiId;
    public String description,name;
    public boolean like;
    /**
     * A single float price, with no separate sale price in this class.
     */
    public float price;
    public boolean own;
    /**
     * Null until set; setItems keeps the given list itself, so later changes to that list show
     * through getItems.
     */
    public List<WatchFaceStyleItemDataMessage> items;

    public int getDelStatus() {
        return delStatus;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIsMulti() {
        return isMulti;
    }

    public List<WatchFaceStyleItemDataMessage> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getScreenId() {
        return screenId;
    }

    public int getSdkId() {
        return sdkId;
    }

    public int getSrcStyleId() {
        return srcStyleId;
    }

    public int getUiId() {
        return uiId;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isOwn() {
        return own;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    public void setItems(List<WatchFaceStyleItemDataMessage> items) {
        this.items = items;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public void setSrcStyleId(int srcStyleId) {
        this.srcStyleId = srcStyleId;
    }

    public void setUiId(int uiId) {
        this.uiId = uiId;
    }
}
