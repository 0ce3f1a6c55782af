/*
 * Keeps a running sum over the last len integers added and drops the oldest when the window
 * overflows. It reports that sum or its truncated integer average.
 */
package com.drasara.frame.Utils;

import java.util.ArrayList;
import java.util.List;

public class SumUtil {

	private int len;
	private List<Integer> list;

	private long value = 0;

	public SumUtil(int len) {
		this.len = len;
		list = new ArrayList<Integer>();
	}

	public long add(int e) {
		list.add(e);
		value += e;
		if (list.size() > len) {
			// For example, with len 3, adding 1, 2, 3, 4 leaves [2, 3, 4] and value 9, so
			// getVgaValue returns 3.
			value -= list.get(0);
			list.remove(0);
		}
		return value;
	}

	public long getVgaValue() {
		return list.size() == 0 ? 0 : value / list.size();
	}

	public long getSumValue() {
		return value;
	}

	public void clear() {
		list.clear();
		value = 0;
	}
}
