/*
 * Scores the sleep state of each minute from a day's SnoreMinute records. sleepAlgorithm first
 * runs sleepMinuteModeLuo, which writes a rounded, log-scaled movement score into each input
 * record and carries half of the previous minute's score forward. It then runs sleepMinuteModeAvg,
 * which smooths each score with neighbours up to four minutes away and returns cloned records. The
 * input list is left holding the intermediate scores. The other private passes are not called from
 * sleepAlgorithm.
 */
package com.drasara.fatbird.app.sync;

import com.drasara.fatbird.entity.SnoreMinute;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供睡眠状态计算的算法。
 * 
 * 
 */
public class SleepAlgorithm {

	private static final int REVIVE_GSENSOR = 150;

	/**
	 * sleepAlgorithm 睡眠状态算法
	 * 
	 * @param 按天汇萃的时间选段里面的SnoreMinute集合
	 * */
	public List<SnoreMinute> sleepAlgorithm(List<SnoreMinute> sleepMinuteList) {
		return sleepMinuteModeAvg(sleepMinuteModeLuo(sleepMinuteList));
	}

	private static final int SPM2 = 6, SPM3 = 5, SPM4 = 3;

	/**
	 * 
	 * 睡眠状态算法
	 * 
	 * @param 期望取历史的个数为15个。
	 * */
	private List<SnoreMinute> sleepMinuteMode(List<SnoreMinute> sleepMinuteList) {
		// Takes a 15-minute moving average of the maximum g-sensor value, scaled by 1.2 for
		// posture 7 and divided by the count. The score is 2*(log4(avg+4) - 3), so an average of
		// 60 gives log4(64) = 3 and a score of 0.
		SumUtil sumUtil = new SumUtil(15);
		for (SnoreMinute ssm : sleepMinuteList) {
			int anitCount = ssm.getAnitCount() == 0 ? 1 : ssm.getAnitCount();
			float postureFactor = ssm.getPosture() == 7 ? 1.2f : 1.0f; // 特殊姿势
			sumUtil.add((int) (ssm.getGsensorMax() * postureFactor / anitCount));
			ssm.setSleepMode((float) ((Math.log(sumUtil.getVgaValue() + 4.0f) / Math.log(4.0) - 3.0) * 2.0));
		}
		return sleepMinuteList;
	}

	/**
	 * 睡眠状态算法(修改)
	 * 
	 * @param 期望取历史的个数为SPM2分钟，SPM3分钟，SPM4分钟。
	 * */
	private List<SnoreMinute> sleepMinuteModeLuo(List<SnoreMinute> sleepMinuteList) {
		int size = sleepMinuteList.size();
		for (int i = 0; i < size; i++) {
			SnoreMinute ssm = sleepMinuteList.get(i);
			// Posture 7 adds 5 to the movement value before the log.
			int deltaPose = (ssm.getPosture() == 7 ? 1 : 0) * 5; // 特殊姿势
			int lastCountTime = ssm.getAnitCount();
			if (lastCountTime == 0)
				lastCountTime = 1;
			double movementSum = ssm.getGsensorSum() / lastCountTime;
			movementSum = (movementSum + deltaPose + ssm.getAnitCount() / 5 + 1);
			// The +1 keeps the argument at 1 or more when the other terms are 0 (giving -2). Log
			// base 5 minus 2 maps 25 to 0 and 125 to 1.
			double sleepMode = Math.log(movementSum) / Math.log(5) - 2;

			if (i > 0) {
				// Reads the previous record's score, which this loop has already overwritten and
				// rounded. The first minute has no predecessor and is multiplied by 1.5 instead.
				sleepMode = sleepMode + (sleepMinuteList.get(i - 1).getSleepMode() / 2);
			} else {
				sleepMode *= 1.5;
			}

			// rint rounds halves to even, so -3.5 becomes -4 and 2.5 becomes 2.
			ssm.setSleepMode((int) Math.rint(sleepMode));
		}

		return sleepMinuteList;
	}

	/**
	 * 睡眠状态算法(修改)
	 * 
	 * @param 期望取历史的个数为SPM2分钟，SPM3分钟，SPM4分钟。
	 * */
	private List<SnoreMinute> sleepMinuteModeAvg(List<SnoreMinute> sleepMinuteList) {
		SnoreMinute ssmTemp;
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();
		int size = sleepMinuteList.size();
		for (int i = 0; i < size; i++) {
			float sleepMode;
			SnoreMinute ssm = sleepMinuteList.get(i);
			int h = 1;
			boolean isstartend = false;
			sleepMode = ssm.getSleepMode();
			for (int j = 1; j < 5; j++) {
				// h doubles on each step, so neighbours at distances 1 to 4 are weighted 1/2, 1/4,
				// 1/8 and 1/16. With all neighbours present the weights total 2.875.
				h *= 2;
				int l = i - j, k = i + j;
				if (l >= 0) {
					sleepMode += (sleepMinuteList.get(l).getSleepMode() / (h));
				} else {
					isstartend = (i == 0);
				}
				if (k < size) {
					sleepMode += (sleepMinuteList.get(k).getSleepMode() / h);
				} else {
					isstartend = (i == size - 1);
				}
			}
			// The flag ends true only for the last minute, and for the first when minute 4 exists.
			// Such minutes are divided by 2, and all others by 3.
			if (isstartend) {
				sleepMode /= 2;
			} else {
				sleepMode /= 3;
			}
			// Converts the average on a log base 1.4 scale: an average of 0 gives about 0.12, and
			// -2 gives about -1.94.
			sleepMode = (float) ((Math.log(4 + sleepMode) / Math.log(1.4))) - 4;
			// Adding or subtracting 0.5 before rint pushes results away from zero, so 0.12 becomes
			// 1 and -1.94 becomes -2.
			if (sleepMode > 0) {
				sleepMode = sleepMode + (float) 0.5;
			} else {
				sleepMode = sleepMode - (float) 0.5;
			}

			sleepMode = (float) Math.rint(sleepMode);
			// Scores go into clones, so callers of sleepAlgorithm get new objects while the input
			// keeps the scores from sleepMinuteModeLuo.
			ssmTemp = ssm.clone();
			ssmTemp.setSleepMode(sleepMode);
			list.add(ssmTemp);
		}
		return list;
	}

	/**
	 * 
	 * 移动分钟与5分钟基准线最大值的累加
	 * 
	 * @return 修改后的SnoreMinute集合
	 */
	private List<SnoreMinute> gsensorSum5MaxActiveState(List<SnoreMinute> sleepMinuteList) {
		// Keeps a running sum of gsensorMax over the last five minutes and stores it, multiplied
		// by 1.5 for posture 7, back into gsensorMax. Minutes with a sum above REVIVE_GSENSOR, and
		// the first five minutes, get mode 1; the rest get 0.
		int gsensorSum5 = 0;
		int size = sleepMinuteList.size();
		for (int i = 0; i < size; i++) {
			SnoreMinute ssm = sleepMinuteList.get(i);
			if (i < 5) {
				gsensorSum5 = gsensorSum5 + ssm.getGsensorMax();
				// The integer factor 5/(i+1) is 5, 2, 1, 1, 1 for i = 0 to 4.
				ssm.setGsensorMax(5 / (i + 1) * gsensorSum5);
			} else { // 当前分钟N分钟累加值的累加
				gsensorSum5 = gsensorSum5 + (ssm.getGsensorMax() - sleepMinuteList.get(i - 5).getGsensorMax());
			}
			int tempSum5 = gsensorSum5;
			if (ssm.getPosture() == 7) {
				tempSum5 = (int) (gsensorSum5 * 1.5);
			}
			if (tempSum5 > REVIVE_GSENSOR || i < 5) {
				ssm.setSleepMode(1);
			} else {
				ssm.setSleepMode(0);
			}
			ssm.setGsensorMax(tempSum5);
			 System.out.println(ssm.getMinute()+"----"+ssm.getSleepMode());
		}
		return sleepMinuteList;
	}

	// 检测睡眠睡态
	private static final int S2G = 100, S3G = 80, S4G = 30;

	/**
	 * Lists shorter than 30 minutes come back unchanged. A quiet minute is set to 0 or -1
	 * according to the previous result and the modes of the following SPM2 minutes. Ten-minute
	 * windows then deepen a minute to -2, -3 or -4 only when all ten earlier values reached the
	 * level before it and the g-sensor and count limits hold.
	 */
	private List<SnoreMinute> sleepStateBygsensorSpm(List<SnoreMinute> sleepMinuteList) {
		if (sleepMinuteList != null && sleepMinuteList.size() >= 30) {
			int G_sum = 0;
			int getS1 = 1;
			int size = sleepMinuteList.size();

			SumUtil sumUtilZHQ2S1 = new SumUtil(10);
			SumUtil sumUtilZHQ2S2 = new SumUtil(10);
			SumUtil sumUtilZHQ2S3 = new SumUtil(10);

			for (int i = 0; i < size; i++) {
				SnoreMinute ssm = sleepMinuteList.get(i);
				if (i == 0) {
					for (int j = 0; j < SPM2; j++) {
						G_sum = (int) (G_sum + sleepMinuteList.get(j).getSleepMode());
					}
				} else {
					if (i < (size - SPM2)) {
						G_sum = (int) (G_sum + sleepMinuteList.get(i + SPM2 - 1).getSleepMode());// 加n;
					}
				}
				if (ssm.getSleepMode() == 0 && getS1 != 1 && G_sum > 0) {
					getS1 = 0;
				} else if (ssm.getSleepMode() == 0) {
					getS1 = -1;
				} else {
					getS1 = 1;
				}
				// 修改SnoreMinute
				G_sum = G_sum - (int) ssm.getSleepMode();
				ssm.setSleepMode(getS1);// 设置第一阶段睡眠状态

				sumUtilZHQ2S1.add((int) (ssm.getSleepMode()));
				// A sum of -10 over the 10-slot window means all ten values were -1; the later
				// checks need -20 and -30, meaning ten values of -2 or -3.
				if (ssm.getGsensorMax() < S2G && ssm.getAnitCount() < SPM2 && sumUtilZHQ2S1.getSumValue() == (-10)) {
					ssm.setSleepMode(-2);
				}
				sumUtilZHQ2S2.add((int) (ssm.getSleepMode()));
				if (ssm.getGsensorMax() < S3G && ssm.getAnitCount() < SPM3 && sumUtilZHQ2S2.getSumValue() == (-20)) {
					ssm.setSleepMode(-3);
				}
				sumUtilZHQ2S3.add((int) (ssm.getSleepMode()));
				if (ssm.getGsensorMax() < S4G && ssm.getAnitCount() < SPM4 && sumUtilZHQ2S3.getSumValue() == (-30)) {
					ssm.setSleepMode(-4);
				}
				System.out.println("s3:" + ssm.getSleepMode());

			}

		}
		return sleepMinuteList;
	}
}
