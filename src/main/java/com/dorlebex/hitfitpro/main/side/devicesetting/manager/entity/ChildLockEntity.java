/*
 * Holds a child-lock setting as a pwd string, empty by default, and an open flag, false by
 * default, with plain getters and setters.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class ChildLockEntity implements Serializable {

    public String pwd = "";
    public boolean open = false;

    public ChildLockEntity() {
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
