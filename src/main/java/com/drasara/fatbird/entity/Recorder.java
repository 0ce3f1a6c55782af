/*
 * A mutable bean for one day with data: the date string plus the year, month and week it falls in,
 * as ints.
 */
package com.drasara.fatbird.entity;

/**
 * 有数据的一天：日期及其所在的周(%Y%W)、月(%Y%m)、年
 */
public class Recorder {
	private int year;
	private int month;
	private int week;
	private String day;

	public Recorder() {
	}

	public Recorder(int year, int month, int week, String day) {
		this.year = year;
		this.month = month;
		this.week = week;
		this.day = day;
	}

	/**
	 * year can be set, but it has no getter, so it is stored yet cannot be read back through this
	 * class.
	 */
	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
