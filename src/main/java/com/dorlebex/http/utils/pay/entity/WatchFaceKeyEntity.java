package com.dorlebex.http.utils.pay.entity;

import java.io.Serializable;

/**
 * A purchase record of a watch face: the item it unlocks.
 */
public class WatchFaceKeyEntity implements Serializable {
    /**
     * This is 0 when the record names no item.
     */
    private int itemId;

    public int getItemId() {
        return itemId;
    }
}
