/*
 * Holds alarm and sound settings as plain fields with no validation. The DEFUALT_ constants are
 * not applied to any field here. So a new instance starts with volume 0, alarmTime 0, days null
 * and every flag false until a caller sets them.
 */
package com.drasara.fatbird.entity;

public class SleepSetting {
	/**
	 * Seven comma-separated flags, one for each of seven days. DEFUALT_ALARMTIME is 8 times 60,
	 * which is 480 in the minute unit that alarmTime uses.
	 */
	public static final String DEFUALT_DAYS = "1,1,1,1,1,1,1";
	public static final int DEFUALT_ALARMTIME = 8 * 60;
	public static final boolean DEFUALT_ISCYCLE = true;
	public static final int DEFUALT_VOLUME = 50;
	private boolean isOpen;
	/**
	 * 声音播放音量
	 */
	private int volume;
	/** 是否振动 */
	private boolean isVibration;
	/** 铃声路径 */
	private String ringtone;
	/** 唤醒 */
	private boolean isAwaken;
	/** 闹钟日 */
	private String days;
	/** 闹钟时间(分钟) */
	private int alarmTime;
	/** 是否循环  */
	private boolean isCycle;

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isVibration() {
		return isVibration;
	}

	public void setVibration(boolean isVibration) {
		this.isVibration = isVibration;
	}

	public String getRingtone() {
		return ringtone;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	public boolean isAwaken() {
		return isAwaken;
	}

	public void setAwaken(boolean isAwaken) {
		this.isAwaken = isAwaken;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public int getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(int alarmTime) {
		this.alarmTime = alarmTime;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}
}
