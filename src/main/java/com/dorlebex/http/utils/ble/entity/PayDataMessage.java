/*
 * Serializable holder for a WatchFaceKeyEntity list in a field named data, which Gson maps from a
 * JSON data key.
 */
package com.dorlebex.http.utils.ble.entity;

import com.dorlebex.http.utils.pay.entity.WatchFaceKeyEntity;

import java.io.Serializable;
import java.util.List;

public class PayDataMessage implements Serializable {

    public List<WatchFaceKeyEntity> data;

    public List<WatchFaceKeyEntity> getData() {
        return data;
    }

    public void setData(List<WatchFaceKeyEntity> data) {
        this.data = data;
    }
}
