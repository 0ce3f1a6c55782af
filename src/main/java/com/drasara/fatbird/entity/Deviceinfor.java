/*
 * Plain data holder for one device record: an optional row id, device and user identifiers,
 * hardware and firmware versions, serial, type, a flag, the MAC address and a name, with getters
 * and setters.
 */
package com.drasara.fatbird.entity;

/**
 * A bound device, as stored in the DeviceInfo table and in the device preferences.
 */
public class Deviceinfor {
    /**
     * A boxed Long so it can be null, unlike the other numeric fields.
     */
    private Long _id;
    private String device_id;
    /**
     * proId and userId are primitives, so an unset value reads as 0, not null.
     */
    private int proId;
    private long userId;
    private boolean bindingUpdate;
    private String device_date;
    private String hwversions;
    private String fwversion;
    private String device_serial;
    private String deviceType;
    private int Up_flag;
    private String mac;
    private String name;

    /**
     * Leaves every field at its default: null for objects, 0 for numbers, false for bindingUpdate.
     */
    public Deviceinfor() {
    }

    /**
     * Sets every field except name, which stays null until setName is called.
     */
    public Deviceinfor(Long _id, String device_id, int proId, long userId, boolean bindingUpdate, String device_date, String hwversions, String fwversion, String device_serial, String deviceType, int Up_flag, String mac) {
        this._id = _id;
        this.device_id = device_id;
        this.proId = proId;
        this.userId = userId;
        this.bindingUpdate = bindingUpdate;
        this.device_date = device_date;
        this.hwversions = hwversions;
        this.fwversion = fwversion;
        this.device_serial = device_serial;
        this.deviceType = deviceType;
        this.Up_flag = Up_flag;
        this.mac = mac;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean getBindingUpdate() {
        return bindingUpdate;
    }

    public void setBindingUpdate(boolean bindingUpdate) {
        this.bindingUpdate = bindingUpdate;
    }

    public String getDevice_date() {
        return device_date;
    }

    public void setDevice_date(String device_date) {
        this.device_date = device_date;
    }

    public String getHwversions() {
        return hwversions;
    }

    public void setHwversions(String hwversions) {
        this.hwversions = hwversions;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public String getDevice_serial() {
        return device_serial;
    }

    public void setDevice_serial(String device_serial) {
        this.device_serial = device_serial;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getUp_flag() {
        return Up_flag;
    }

    public void setUp_flag(int Up_flag) {
        this.Up_flag = Up_flag;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * name can be set, but this class has no getter for it.
     */
    public void setName(String name) {
        this.name = name;
    }
}
