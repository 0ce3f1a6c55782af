/*
 * A plain bean for one dated sleep record with timing, snoring, noise and score fields. No method
 * computes or checks anything. Values are stored as given, so their units and ranges are the
 * caller's.
 */
package com.drasara.fatbird.entity;

public class RecStatistics {
	/**
	 * The only nullable number here; it stays null after either of the two shorter constructors.
	 */
	private Long id;
	/** 睡眠时长 */
	private int sleep_time;
	/** 开始时间 */
	private int start_time;
	/** 打呼噜时间 */
	private int snore_time;
	/** 结束时间 */
	private int end_time;
	/** 记录日期 */
	private String record_date;
	/** 打呼噜次数 */
	private int snore_count;
	private int sph;
	/** 平均噪声 */
	private int sound_avg;
	/** 最大噪声 */
	private int sound_max;
	/** 睡眠评分 */
	private int sleep_mark;

	/**
	 * Builds a partial record with only the date and sleep time. The id stays null and every other
	 * int field starts at 0.
	 */
	public RecStatistics(String currentDay, int sleep_time_new) {
		record_date = currentDay;
		sleep_time = sleep_time_new;
	}
	/**
	 * Takes every field in declaration order. The id is a boxed Long, so it can be passed as null;
	 * the int fields have no such absent state.
	 */
	public RecStatistics(Long id, int sleep_time, int start_time, int snore_time,
			int end_time, String record_date, int snore_count, int sph, int sound_avg,
			int sound_max, int sleep_mark) {
		this.id = id;
		this.sleep_time = sleep_time;
		this.start_time = start_time;
		this.snore_time = snore_time;
		this.end_time = end_time;
		this.record_date = record_date;
		this.snore_count = snore_count;
		this.sph = sph;
		this.sound_avg = sound_avg;
		this.sound_max = sound_max;
		this.sleep_mark = sleep_mark;
	}
	/**
	 * Leaves id and record_date null and every int field at 0.
	 */
	public RecStatistics() {
	}
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getSleep_time() {
		return this.sleep_time;
	}
	public void setSleep_time(int sleep_time) {
		this.sleep_time = sleep_time;
	}
	public int getStart_time() {
		return this.start_time;
	}
	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}
	public int getEnd_time() {
		return this.end_time;
	}
	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}
	public String getRecord_date() {
		return this.record_date;
	}
	public void setRecord_date(String record_date) {
		this.record_date = record_date;
	}
	public int getSnore_count() {
		return this.snore_count;
	}
	public void setSnore_count(int snore_count) {
		this.snore_count = snore_count;
	}
	public int getSph() {
		return this.sph;
	}
	public void setSph(int sph) {
		this.sph = sph;
	}
	public int getSound_avg() {
		return this.sound_avg;
	}
	public void setSound_avg(int sound_avg) {
		this.sound_avg = sound_avg;
	}
	public int getSound_max() {
		return this.sound_max;
	}
	public void setSound_max(int sound_max) {
		this.sound_max = sound_max;
	}
	public int getSleep_mark() {
		return this.sleep_mark;
	}
	public void setSleep_mark(int sleep_mark) {
		this.sleep_mark = sleep_mark;
	}
	public int getSnore_time() {
		return this.snore_time;
	}
	public void setSnore_time(int snore_time) {
		this.snore_time = snore_time;
	}
}
