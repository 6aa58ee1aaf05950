/*
 * Holds a game-lock setting: a pwd string, an open flag, and start and end values that default to
 * 8 * 60 = 480 and 18 * 60 = 1080. All of them are settable without validation.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity;

import java.io.Serializable;

public class GameLockEntity implements Serializable {

    public String pwd = "";
    public boolean open = false;
    public int start = 8 * 60;
    public int end = 18 * 60;


    public GameLockEntity() {
    }

    public int getEnd() {
        return end;
    }

    public String getPwd() {
        return pwd;
    }

    public int getStart() {
        return start;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
