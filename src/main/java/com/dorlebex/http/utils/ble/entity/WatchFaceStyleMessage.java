/*
 * A watch face style as text fields plus its variant items and modules; WatchFaceShopMessage.style
 * holds one. Every scalar field is a String, including id, count and price.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFaceStyleMessage implements Serializable {
    /**
     * Only field with a starting value, "0", which it keeps until setStyleType replaces it; the
     * other fields start null.
     */
    private String styleType = "0";

    private String id;
    private String name;
    private String description;
    /**
     * count and price are strings, so arithmetic or ordering on them needs parsing first: as text,
     * "9.9" sorts after "10".
     */
    private String count;
    private String price;

    private List<WatchFaceStyleItem> items;
    private List<WatchFaceModules> modules;

    public String getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public List<WatchFaceStyleItem> getItems() {
        return items;
    }

    public List<WatchFaceModules> getModules() {
        return modules;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<WatchFaceStyleItem> items) {
        this.items = items;
    }

    public void setModules(List<WatchFaceModules> modules) {
        this.modules = modules;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }
}
