/*
 * Carries a watch's descriptive record as a serializable bean: string identifiers, numeric ids for
 * the device, SDK, screen, chip and project, three long module fields and a screen-detail object.
 * Every field is private and reached only through its getter and setter. The string fields start
 * with non-null defaults, so callers reading an unset instance never get null for them. The screen
 * detail is created on first read by getInfo, so that getter never returns null even when nothing
 * was set.
 */
package com.dorlebex.hitfitpro.ble.entity;

import com.dorlebex.http.utils.ble.entity.ScreenInfo;

import java.io.Serializable;

/**
 * 手表设备信息
 */
public class DeviceWebInfo implements Serializable {

    /**
     * 手表名
     */
    private String Id = "0";
    /**
     * 蓝牙名
     */
    private String Bluetooth = "0";
    /**
     * 功能模块
     *   app独有模块
     * 其他功能模块
     */
    private long Module = 0;
    /**
     * Kept next to Module, but no code here links the three module fields; each is read and
     * written on its own.
     */
    private long appModule = 0;
    private long otherModule = 0;

    /**
     * app应用ID
     */
    private String App_id = "1";

    /**
     * 手表ID，用作功能控制
     */
    private int Device_id = 0;
    /**
     * SDK ID ，表示该手表用的是哪个SDK，对应SdkType
     */
    private int SdkId = 0;
    /**
     * 手表屏幕信息id，对应ScreenType
     */
    private int ScreenId = 0;
    /**
     * 型号
     */
    private String Model = "";
    /**
     * 芯片型号ID
     */
    private int chipId;
    /**
     * 屏幕详细信息，为空时创建默认值
     */
    private ScreenInfo info;

    public long getAppModule() {
        return appModule;
    }

    public String getApp_id() {
        return App_id;
    }

    public String getBluetooth() {
        return Bluetooth;
    }

    public int getChipId() {
        return chipId;
    }

    public int getDevice_id() {
        return Device_id;
    }

    public String getId() {
        return Id;
    }

    /**
     * Creates and stores a default ScreenInfo only when none is held, so repeated calls return the
     * same instance and a setInfo(null) is replaced on the next read.
     */
    public ScreenInfo getInfo() {
        if(info == null){
            info = new ScreenInfo();
        }
        return info;
    }

    public String getModel() {
        return Model;
    }

    public long getModule() {
        return Module;
    }

    public long getOtherModule() {
        return otherModule;
    }

    /**
     * projectId is declared further down with no initializer, so this returns 0 until setProjectId
     * runs.
     */
    public int getProjectId() {
        return projectId;
    }

    public int getScreenId() {
        return ScreenId;
    }

    public int getSdkId() {
        return SdkId;
    }

    public void setAppModule(long appModule) {
        this.appModule = appModule;
    }

    public void setApp_id(String app_id) {
        App_id = app_id;
    }

    public void setBluetooth(String bluetooth) {
        Bluetooth = bluetooth;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public void setDevice_id(int device_id) {
        Device_id = device_id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setInfo(ScreenInfo info) {
        this.info = info;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setModule(long module) {
        Module = module;
    }

    public void setOtherModule(long otherModule) {
        this.otherModule = otherModule;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setScreenId(int screenId) {
        ScreenId = screenId;
    }

    public void setSdkId(int sdkId) {
        SdkId = sdkId;
    }

    /**
     * 项目ID
     */
    private int projectId;

    /**
     * Every field keeps its declared default; chipId and projectId start at 0 and info stays null
     * until getInfo or setInfo.
     */
    public DeviceWebInfo(){}

    /**
     * Leaves out appModule, otherModule, Model, chipId, projectId and info, so two instances
     * differing only in those print the same text.
     */
    @Override
    public String toString() {
        return "DeviceWebInfo{" +
                "Id='" + Id + '\'' +
                ", Bluetooth='" + Bluetooth + '\'' +
                ", Module=" + Module +
                ", App_id='" + App_id + '\'' +
                ", Device_id=" + Device_id +
                ", SdkId=" + SdkId +
                ", ScreenId=" + ScreenId +
                '}';
    }
}
