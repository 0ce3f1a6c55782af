package com.drasara.fatbird.entity;

/**
 * 类说明：睡眠统计
 */
public class Statistics {

	/**
	 * Plain holder with no checks. Unlike SnoreMinute, it is neither Serializable nor Parcelable,
	 * so it cannot go into an Intent extra as is. id is boxed and stays null unless set.
	 */
	private Long id;

	/** 开始时间 (秒数)*/
	private int start_time;
	/** 结束时间(秒数)*/
	private int end_time;
	/** 测试日期 */
	private String record_date;

	/** 总睡眠时间 (秒数)*/
	private int sleep_time;

	/** 打鼾次数合计 */
	private int snore_count;
	/** 音量平均值 */
	private int sound_avg;
	/** 打鼾敏感度-捕捉鼾声成功率 */
	private float success_rate;

	// 浅睡时间 (秒数) 浅睡 鼾声次数 浅睡
	private int shallow_time;
	/**
	 * Snore time and snore count are independent values. Nothing here ties them to each other or
	 * to shallow_time.
	 */
	private int shallow_snore_time;
	private int shallow_snore_count;
	/** 翻身次数 */
	private int shallow_roll;
	/** 浅睡体位 */
	private String shallowSleepPost;
	
	// 深睡 深睡时间 (秒数)  深睡 鼾声次数 体位翻身分布
	private int deep_time;
	/**
	 * No check keeps the shallow, deep and awake times summing to sleep_time, so whoever fills
	 * this object has to set each one consistently.
	 */
	private int deep_roll;
	/** 深睡体位 */
	private String deepSleepPost;
	
	private int deep_snore_time;
	private int deep_snore_count;


	// 清醒
	private int awake_time;
	private int awake_roll;
	/** 清醒体位 */
	private String awakeSleepPost;
	
	private int awake_snore_time;
	private int awake_snore_count;

	/** 睡眠评分  */
	private int sleep_mark;

	/**
	 * Nothing here relates fail_snore to success_rate or snore_count; each is stored as given.
	 */
	private int fail_snore;
	
	/** 使用设备 */
	private int deviceType;
	
	/**
	 * Creates a new instance.
	 */
	public Statistics() {
		// Leaves every int at 0, success_rate at 0.0, and id and the posture strings null.
		super();
	}

	/**
	 * @param record_date
	 * @param sleep_time
	 */
	public Statistics(String record_date, int sleep_time) {
		// Only record_date and sleep_time are set. Stage times, counts and sleep_mark stay 0 and
		// posture strings stay null, so 0 here means unset rather than measured.
		super();
		this.record_date = record_date;
		this.sleep_time = sleep_time;
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param id
	 * @param sleep_time
	 * @param start_time
	 * @param end_time
	 * @param record_date
	 * @param snore_count
	 * @param sound_avg
	 * @param success_rate
	 * @param shallow_time
	 * @param shallow_snore_time
	 * @param shallow_snore_count
	 * @param shallow_roll
	 * @param shallowSleepPost
	 * @param deep_time
	 * @param deep_roll
	 * @param deepSleepPost
	 * @param deep_snore_time
	 * @param deep_snore_count
	 * @param awake_time
	 * @param awake_roll
	 * @param awakeSleepPost
	 * @param awake_snore_time
	 * @param awake_snore_count
	 * @param sleep_mark
	 * @param fail_snore
	 * @param deviceType
	 */
	public Statistics(Long id, int sleep_time, int start_time, int end_time,
			String record_date, int snore_count, int sound_avg,
			float success_rate, int shallow_time, int shallow_snore_time,
			int shallow_snore_count, int shallow_roll,
			String shallowSleepPost, int deep_time, int deep_roll,
			String deepSleepPost, int deep_snore_time, int deep_snore_count,
			int awake_time, int awake_roll, String awakeSleepPost,
			int awake_snore_time, int awake_snore_count, int sleep_mark,
			int fail_snore, int deviceType) {
		// Argument order differs from field order: sleep_time precedes start_time and end_time.
		// The shallow group takes time, snore time, snore count, roll, posture, but the deep and
		// awake groups take time, roll, posture, snore time, snore count. All are ints, so a
		// misordered call compiles.
		super();
		this.id = id;
		this.sleep_time = sleep_time;
		this.start_time = start_time;
		this.end_time = end_time;
		this.record_date = record_date;
		this.snore_count = snore_count;
		this.sound_avg = sound_avg;
		this.success_rate = success_rate;
		this.shallow_time = shallow_time;
		this.shallow_snore_time = shallow_snore_time;
		this.shallow_snore_count = shallow_snore_count;
		this.shallow_roll = shallow_roll;
		this.shallowSleepPost = shallowSleepPost;
		this.deep_time = deep_time;
		this.deep_roll = deep_roll;
		this.deepSleepPost = deepSleepPost;
		this.deep_snore_time = deep_snore_time;
		this.deep_snore_count = deep_snore_count;
		this.awake_time = awake_time;
		this.awake_roll = awake_roll;
		this.awakeSleepPost = awakeSleepPost;
		this.awake_snore_time = awake_snore_time;
		this.awake_snore_count = awake_snore_count;
		this.sleep_mark = sleep_mark;
		this.fail_snore = fail_snore;
		this.deviceType = deviceType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return start_time
	 */
	public int getStart_time() {
		return start_time;
	}

	/**
	 * @param startTime
	 *            要设置的 start_time
	 */
	public void setStart_time(int startTime) {
		// The parameter name differs from the field, so no this. is needed. Renaming the parameter
		// to start_time would make this assign the parameter to itself and leave the field
		// unchanged. The other underscore setters follow the same pattern.
		start_time = startTime;
	}

	/**
	 * @return end_time
	 */
	public int getEnd_time() {
		return end_time;
	}

	/**
	 * @param endTime
	 *            要设置的 end_time
	 */
	public void setEnd_time(int endTime) {
		end_time = endTime;
	}

	/**
	 * @return record_date
	 */
	public String getRecord_date() {
		return record_date;
	}

	/**
	 * @param recordDate
	 *            要设置的 record_date
	 */
	public void setRecord_date(String recordDate) {
		record_date = recordDate;
	}

	/**
	 * @return sleep_time
	 */
	public int getSleep_time() {
		return sleep_time;
	}

	/**
	 * @param sleepTime
	 *            要设置的 sleep_time
	 */
	public void setSleep_time(int sleepTime) {
		sleep_time = sleepTime;
	}

	/**
	 * @return snore_count
	 */
	public int getSnore_count() {
		return snore_count;
	}

	/**
	 * @param snoreCount
	 *            要设置的 snore_count
	 */
	public void setSnore_count(int snoreCount) {
		snore_count = snoreCount;
	}

	/**
	 * @return sound_avg
	 */
	public int getSound_avg() {
		return sound_avg;
	}

	/**
	 * @param soundAvg
	 *            要设置的 sound_avg
	 */
	public void setSound_avg(int soundAvg) {
		sound_avg = soundAvg;
	}

	/**
	 * @return success_rate
	 */
	public float getSuccess_rate() {
		return success_rate;
	}

	/**
	 * @param successRate
	 *            要设置的 success_rate
	 */
	public void setSuccess_rate(float successRate) {
		success_rate = successRate;
	}

	/**
	 * @return shallow_time
	 */
	public int getShallow_time() {
		return shallow_time;
	}

	/**
	 * @param shallowTime
	 *            要设置的 shallow_time
	 */
	public void setShallow_time(int shallowTime) {
		shallow_time = shallowTime;
	}

	/**
	 * @return shallow_snore_time
	 */
	public int getShallow_snore_time() {
		return shallow_snore_time;
	}

	/**
	 * @param shallowSnoreTime
	 *            要设置的 shallow_snore_time
	 */
	public void setShallow_snore_time(int shallowSnoreTime) {
		shallow_snore_time = shallowSnoreTime;
	}

	/**
	 * @return shallow_snore_count
	 */
	public int getShallow_snore_count() {
		return shallow_snore_count;
	}

	/**
	 * @param shallowSnoreCount
	 *            要设置的 shallow_snore_count
	 */
	public void setShallow_snore_count(int shallowSnoreCount) {
		shallow_snore_count = shallowSnoreCount;
	}

	/**
	 * @return shallow_roll
	 */
	public int getShallow_roll() {
		return shallow_roll;
	}

	/**
	 * @param shallowRoll
	 *            要设置的 shallow_roll
	 */
	public void setShallow_roll(int shallowRoll) {
		shallow_roll = shallowRoll;
	}

	/**
	 * @return shallowSleepPost
	 */
	public String getShallowSleepPost() {
		return shallowSleepPost;
	}

	/**
	 * @param shallowSleepPost
	 *            要设置的 shallowSleepPost
	 */
	public void setShallowSleepPost(String shallowSleepPost) {
		this.shallowSleepPost = shallowSleepPost;
	}

	/**
	 * @return deep_time
	 */
	public int getDeep_time() {
		return deep_time;
	}

	/**
	 * @param deepTime
	 *            要设置的 deep_time
	 */
	public void setDeep_time(int deepTime) {
		deep_time = deepTime;
	}

	/**
	 * @return deep_roll
	 */
	public int getDeep_roll() {
		return deep_roll;
	}

	/**
	 * @param deepRoll
	 *            要设置的 deep_roll
	 */
	public void setDeep_roll(int deepRoll) {
		deep_roll = deepRoll;
	}

	/**
	 * @return deepSleepPost
	 */
	public String getDeepSleepPost() {
		return deepSleepPost;
	}

	/**
	 * @param deepSleepPost
	 *            要设置的 deepSleepPost
	 */
	public void setDeepSleepPost(String deepSleepPost) {
		this.deepSleepPost = deepSleepPost;
	}

	/**
	 * @return deep_snore_time
	 */
	public int getDeep_snore_time() {
		return deep_snore_time;
	}

	/**
	 * @param deepSnoreTime
	 *            要设置的 deep_snore_time
	 */
	public void setDeep_snore_time(int deepSnoreTime) {
		deep_snore_time = deepSnoreTime;
	}

	/**
	 * @return deep_snore_count
	 */
	public int getDeep_snore_count() {
		return deep_snore_count;
	}

	/**
	 * @param deepSnoreCount
	 *            要设置的 deep_snore_count
	 */
	public void setDeep_snore_count(int deepSnoreCount) {
		deep_snore_count = deepSnoreCount;
	}

	/**
	 * @return awake_time
	 */
	public int getAwake_time() {
		return awake_time;
	}

	/**
	 * @param awakeTime
	 *            要设置的 awake_time
	 */
	public void setAwake_time(int awakeTime) {
		awake_time = awakeTime;
	}

	/**
	 * @return awake_roll
	 */
	public int getAwake_roll() {
		return awake_roll;
	}

	/**
	 * @param awakeRoll
	 *            要设置的 awake_roll
	 */
	public void setAwake_roll(int awakeRoll) {
		awake_roll = awakeRoll;
	}

	/**
	 * @return awakeSleepPost
	 */
	public String getAwakeSleepPost() {
		return awakeSleepPost;
	}

	/**
	 * @param awakeSleepPost
	 *            要设置的 awakeSleepPost
	 */
	public void setAwakeSleepPost(String awakeSleepPost) {
		this.awakeSleepPost = awakeSleepPost;
	}

	/**
	 * @return awake_snore_time
	 */
	public int getAwake_snore_time() {
		return awake_snore_time;
	}

	/**
	 * @param awakeSnoreTime
	 *            要设置的 awake_snore_time
	 */
	public void setAwake_snore_time(int awakeSnoreTime) {
		awake_snore_time = awakeSnoreTime;
	}

	/**
	 * @return awake_snore_count
	 */
	public int getAwake_snore_count() {
		return awake_snore_count;
	}

	/**
	 * @param awakeSnoreCount
	 *            要设置的 awake_snore_count
	 */
	public void setAwake_snore_count(int awakeSnoreCount) {
		awake_snore_count = awakeSnoreCount;
	}

	/**
	 * @return sleep_mark
	 */
	public int getSleep_mark() {
		return sleep_mark;
	}

	/**
	 * @param sleepMark
	 *            要设置的 sleep_mark
	 */
	public void setSleep_mark(int sleepMark) {
		sleep_mark = sleepMark;
	}

	/**
	 * @return fail_snore
	 */
	public int getFail_snore() {
		return fail_snore;
	}

	/**
	 * @param failSnore
	 *            要设置的 fail_snore
	 */
	public void setFail_snore(int failSnore) {
		fail_snore = failSnore;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	
}
