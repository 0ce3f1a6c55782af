/*
 * Wraps a BluetoothDevice together with the int type inherited from DeviceType, so both can travel
 * in an Intent or Bundle as one Parcelable.
 */
package com.drasara.fatbird.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scanned device with the type taken from its name (see DeviceType); handed to
 * BluetoothService as the "device" extra.
 */
public class BluetoothDeviceType extends DeviceType implements Parcelable {
    private BluetoothDevice bluetoothDevice;

    public BluetoothDeviceType(BluetoothDevice bluetoothDevice, int type) {
        super(type);
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Reads the type first and then the device, the same order writeToParcel writes them. Changing
     * one order without the other mixes up the fields.
     */
    protected BluetoothDeviceType(Parcel in) {
        super(in.readInt());
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getType());
        dest.writeParcelable(bluetoothDevice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<BluetoothDeviceType> CREATOR = new Creator<BluetoothDeviceType>() {
        @Override
        public BluetoothDeviceType createFromParcel(Parcel in) {
            return new BluetoothDeviceType(in);
        }

        @Override
        public BluetoothDeviceType[] newArray(int size) {
            return new BluetoothDeviceType[size];
        }
    };
}
