/*
 * Searcher that uses the base SeacherHelper with a DataZHQHelper installed as its dataHelper after
 * the base constructor runs.
 */
package com.drasara.fatbird.app.sync;

import android.content.Context;

public class SeacherZHQHelper extends SeacherHelper {
	
	private static final String name = "binddevicezhq";

	public SeacherZHQHelper(Context mContext ) {
		super(mContext);
		dataHelper = new DataZHQHelper(mContext);
	}

}
