/*
 * Deprecated holder of device, serial, binding and version fields. It declares no methods, so
 * ordinary calls cannot read or set those fields.
 */
package com.drasara.fatbird.entity;

@Deprecated
public class DeviceInfor11 {
    private int id;
    private String Pro_id;
    private String Device_id;
    private String Serial_number;
    private int Up_flag;
    private int User_id;
    private String Binding_date;
    private String Device_type;
    private String Hd_version;
    private String Fw_version;
    private String Production;


}
