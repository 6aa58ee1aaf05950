/*
 * One entry for WristbandManager.setContactsList: a name and a number as plain strings, neither
 * checked nor formatted here.
 */
package com.garmetor.wristband2.bean;

/**
 * A phone book entry for the watch.
 */
public class WristbandContacts {
    public String name;
    public String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
