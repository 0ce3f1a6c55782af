/*
 * A mutable pair of one posture value and the minutes it lasted, both ints that default to 0.
 */
package com.drasara.fatbird.entity;

/**
 * 一段体位相同的时间：体位及持续分钟数
 */
public class SleepPosture {
	private int duaration;
	private int posture;

	public int getDuaration() {
		return duaration;
	}

	public void setDuaration(int duaration) {
		this.duaration = duaration;
	}

	public int getPosture() {
		return posture;
	}

	public void setPosture(int posture) {
		this.posture = posture;
	}
}
