/*
 * A mutable bean for one span of a single sleep type, with start and end minute, duration, type,
 * snore count and turn count, all ints that default to 0.
 */
package com.drasara.fatbird.entity;

/**
 * 一段睡眠模式相同的时间：起止分钟、时长、模式(1深睡 2浅睡 3清醒)、鼾声次数、翻身次数
 */
public class SleepLinear {
	private int statrMinut;
	private int endMinut;
	/**
	 * Duration is stored on its own and never computed from statrMinut and endMinut here, so
	 * anyone who sets the bounds must keep all three consistent.
	 */
	private int duraton;
	private int model;
	private int snoreCount;
	private int turnCount;

	public int getStatrMinut() {
		return statrMinut;
	}

	public void setStatrMinut(int statrMinut) {
		this.statrMinut = statrMinut;
	}

	public int getEndMinut() {
		return endMinut;
	}

	public void setEndMinut(int endMinut) {
		this.endMinut = endMinut;
	}

	public int getDuraton() {
		return duraton;
	}

	public void setDuraton(int duraton) {
		this.duraton = duraton;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getSnoreCount() {
		return snoreCount;
	}

	public void setSnoreCount(int snoreCount) {
		this.snoreCount = snoreCount;
	}

	public int getTurnCount() {
		return turnCount;
	}

	public void setTurnCount(int turnCount) {
		this.turnCount = turnCount;
	}
}
