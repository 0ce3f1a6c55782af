/*
 * Deletes cached Bluetooth device entries according to the device type of the latest snore record:
 * run() reads that type from SnoreDetailsDB and clears two of the three preference helpers.
 */
package com.drasara.fatbird.version;

import android.content.Context;

import com.drasara.fatbird.app.utils.SharedPreferences_DJ;
import com.drasara.fatbird.app.utils.SharedPreferences_HSBL;
import com.drasara.fatbird.app.utils.SharedPreferences_ZHQ;
import com.drasara.fatbird.db.SnoreDetailsDB;

/**  
 *  根据上次的设备类型删除对应的蓝牙缓存数据
 */ 
public class Update_31 implements Runnable{

	private Context mContext;

	public Update_31(Context mContext) {
		this.mContext = mContext;
	}
	@Override
	public void run() {
		int uploadDeviceSource = new SnoreDetailsDB().getLastDeviceType();//用于删除缓存的数据用
		// Each listed type leaves one cache alone: 2 keeps ZHQ, 10 keeps HSBL, 11 keeps DJ; any
		// other value deletes nothing.
		switch (uploadDeviceSource) {
		case 2:
			SharedPreferences_HSBL.deletBluetoothDevice(mContext);
			SharedPreferences_DJ.deletBluetoothDevice(mContext);
			break;
		case 10:
			SharedPreferences_ZHQ.deletBluetoothDevice(mContext);
			SharedPreferences_DJ.deletBluetoothDevice(mContext);
			break;
		case 11:
			SharedPreferences_HSBL.deletBluetoothDevice(mContext);
			SharedPreferences_ZHQ.deletBluetoothDevice(mContext);
			break;
		default:
			break;
		}
	}

}
