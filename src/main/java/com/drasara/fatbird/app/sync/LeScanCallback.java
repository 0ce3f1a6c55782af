/*
 * Handles Android BLE scan results, keeping only named devices whose type (derived from the name)
 * is not 20 and whose advertisement carries the RX or DFU service UUID. With action 1 it gathers
 * each new address into list and CurrentApp.deviceList and reports it through onLeScanAll. With
 * any other action it compares against the addresses given to setAddress and reports a match
 * through onLeScanABind, flagged as OTA when found through the DFU UUID. list also serves as the
 * lock, so resetOfNoBind clears the shared state without racing a scan callback.
 */
package com.drasara.fatbird.app.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.entity.BluetoothDeviceType;
import com.drasara.fatbird.entity.DeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LeScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Set after a bound address is matched; later results skip the bind search until resetOfNoBind
     * clears it.
     */
    private boolean isScanBindDevice;

    private String TAG = "Dev_LeScanCallback";

    private String[] mAddress;

    private List<String> list = new ArrayList<String>();

    private int scanDeviceType = 2;//扫描的设备类型

    private int deviceType = scanDeviceType;

    /**
     * A value of 1 selects collect-all mode; every other value, including the default 0, selects
     * the bound-address search.
     */
    private int action;

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        Log.i(TAG, "当前需要搜索type=" + scanDeviceType + "   搜到:" + device.getName() + "  " + device.getAddress());
        int type = DeviceType.getDeviceType(device.getName());
        if(type == 20){
            return;
        }
        deviceType = type;
        // This local shadows the int field of the same name, so the subclass callbacks receive the
        // device object, not the number.
        BluetoothDeviceType deviceType = new BluetoothDeviceType(device, type);
        String str = "";
        // Prepending each byte reverses the byte order, so bytes 0x01, 0xAB give "AB01". BLE
        // carries 128-bit UUIDs little-endian, so the reversed text contains the UUID in its usual
        // written order.
        for (byte b : scanRecord) {
            str = String.format("%02X", b) + str;
        }
        str = str.toUpperCase(Locale.CHINA);
        // Dashes are removed and letters uppercased so the UUID text can be found by indexOf in
        // the hex string.
        String uuid = Constants.Uuid.RX_SERVICE_UUID.toString().replaceAll("-", "").toUpperCase(Locale.CHINA);
        String uuiddfu = Constants.Uuid.DFU_RX_SERVICE_UUID.toString().replaceAll("-", "").toUpperCase(Locale.CHINA);

        if (scanDeviceType != 20 && scanDeviceType != type) {
        }

        synchronized (list) {
            if (action == 1) {
                if (str.indexOf(uuid) >= 0 || str.indexOf(uuiddfu) >= 0) {
                    // Addresses are remembered until resetOfNoBind, so each device reaches
                    // onLeScanAll at most once per reset.
                    if (!isExsit(list, device.getAddress().toString())) {
                        list.add(device.getAddress());
                        //扫描到所有的设备
                        CurrentApp.deviceList.add(new BluetoothDeviceType(device, type));//将所有的设备加入到ArraryList中
                        Log.i(TAG, "扫描到新设备:" + device.getAddress());
                        onLeScanAll(deviceType);
                    }
                }
            } else {
                if (!isScanBindDevice) {
                    // If mAddress is null the loop throws, the empty catch absorbs it, and nothing
                    // is reported.
                    if (str.indexOf(uuid) >= 0) {
                        // 搜索到绑定设备
                        try {
                            for (String address : mAddress) {
                                if (address.equalsIgnoreCase(device.getAddress())) {
                                    Log.i(TAG, "搜索到绑定设备:" + mAddress);
                                    isScanBindDevice = true;
                                    onLeScanABind(deviceType, false);
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else if (str.indexOf(uuiddfu) >= 0 && mAddress != null) {
                        // 搜索到绑定设备
                        for (String address : mAddress) {
                            // Matches here come from the DFU UUID branch, so onLeScanABind gets
                            // isOta true.
                            if (address.equalsIgnoreCase(device.getAddress())) {
                                Log.i(TAG, "搜索到绑定设备处于升级模式:" + mAddress);
                                isScanBindDevice = true;
                                onLeScanABind(deviceType, true);
                            }
                        }
                    }

                }
            }
        }
    }

    protected abstract void onLeScanAll(BluetoothDeviceType deviceType);

    protected abstract void onLeScanABind(BluetoothDeviceType deviceType, boolean isOta);

    /**
     * Clears the bound addresses, the collected addresses, the bind flag and the global device
     * list together under the scan lock.
     */
    public void resetOfNoBind() {
        synchronized (list) {
            mAddress = null;
            list.clear();
            isScanBindDevice = false;
            CurrentApp.deviceList.clear();
        }
    }

    /**
     * Matching uses case-sensitive equals, unlike the bound-address match, which ignores case.
     */
    public boolean isExsit(List<String> list, String str) {
        for (String s : list) {
            if (s.equals(str)) {
                return true;
            }
        }
        return false;
    }

    public void setScanDeviceType(int scanDeviceType) {
        this.scanDeviceType = scanDeviceType;
    }

    /**
     * Accepts one or more MAC addresses; any of them counts as a bound device.
     */
    public void setAddress(String... mac) {
        mAddress = mac;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
