/*
 * Searcher that uses the base SeacherHelper but stores a DataHSBLHelper as its dataHelper once the
 * base constructor returns.
 */
package com.drasara.fatbird.app.sync;

import android.content.Context;

public class SeacherHSBLHelper extends SeacherHelper {
	
	private static final String name = "binddevicezhq";

	public SeacherHSBLHelper(Context mContext ) {
		super(mContext);
		dataHelper = new DataHSBLHelper(mContext);
	}

}
