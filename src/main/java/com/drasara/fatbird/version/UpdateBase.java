/*
 * Abstract update step holding a Context; by default it reports version code -1 and check()
 * returns false.
 */
package com.drasara.fatbird.version;

import android.content.Context;

public abstract class UpdateBase implements UpdateImpl{

	private Context mContext;

	public UpdateBase(Context mContext) {
		this.mContext = mContext;
	}

	public int getVersionCode(){
		return -1;
	}

	public boolean check() {
		return false;
	}
}
