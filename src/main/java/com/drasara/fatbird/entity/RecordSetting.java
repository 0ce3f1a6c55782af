/*
 * Keeps three recording settings: whether files sync automatically, a storage choice as an int
 * code and a file size in megabytes. With no constructor, they default to false, 0 and 0. Unlike
 * Diary, the boolean uses the isX getter form.
 */
package com.drasara.fatbird.entity;

public class RecordSetting {
	/** 自动同步录音文件 */
	private boolean autoSync;
	/** 存储方式 */
	private int storage;
	/** 录音文件大小(M) */
	private int size;

	public boolean isAutoSync() {
		return autoSync;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public int getStorage() {
		return storage;
	}

	public void setStorage(int storage) {
		this.storage = storage;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
