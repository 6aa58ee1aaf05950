/*
 * Names one module of a watch face style, with an id kept as text, a sort number and a list of
 * position entries; WatchFaceStyleMessage.modules holds a list of these.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFaceModules implements Serializable {
    private String id;

    /**
     * 模块名称
     */
    private String name;
    /**
     * Null until set; setPos stores the caller's list itself, so later changes to that list show
     * through getPos.
     */
    private List<WatchFacePosMessage> pos;
    private int sn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<WatchFacePosMessage> getPos() {
        return pos;
    }

    public int getSn() {
        return sn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(List<WatchFacePosMessage> pos) {
        this.pos = pos;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }
}
