/*
 * Maps a device name to one of the TYPE_ codes. An instance can also carry a single type value,
 * which is -1 when built with no argument.
 */
package com.drasara.fatbird.entity;

public class DeviceType {
    private int type = -1;
    public static final int TYPE_All = 20;
    public static final int TYPE_HEADSET = 2;
    public static final int TYPE_MASK = 10;
    public static final int TYPE_STIMULATE = 11;

    public DeviceType(){

    }

    public DeviceType(int type){
        this.type=type;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * return devicetType
     */
    public static int getDeviceType(String name) {
        // Matching is exact and case-sensitive. "SL60" gives TYPE_MASK, but "sl60", a longer name
        // or null falls through to TYPE_All.
        String[] namemask = {"VVe", "SL60"};
        String[] nameheader = {"VVF3", "DRASARA", "SL70"};
        String[] namestimulate = {"VVs"};
        for (String maskname : namemask) {
            if (maskname.equals(name))
                return TYPE_MASK;
        }
        for (String headername : nameheader) {
            if (headername.equals(name))
                return TYPE_HEADSET;
        }
        for (String stimulatename : namestimulate) {
            if (stimulatename.equals(name))
                return TYPE_STIMULATE;
        }
        return TYPE_All;
    }

}
