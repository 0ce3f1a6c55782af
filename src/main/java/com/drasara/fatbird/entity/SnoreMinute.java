/*
 * Holds one minute of a user's snore report: record date, minute, snore count, gravity-sensor max
 * and sum, posture, sleep mode, average loudness, upload state and device type. Instances are
 * built with the full constructor or setters and copied shallowly with clone. They move between
 * components either by Java serialization or as an Android Parcelable. The Parcel path writes
 * fourteen fields in a fixed order that the Parcel constructor reads back in the same order; id
 * and addDate are not written, so they come back null after a round trip.
 */
package com.drasara.fatbird.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * 类说明：鼾声报告
 */
public class SnoreMinute implements Cloneable, Serializable,Parcelable {
	/**
	 * Fixed stream version for Java serialization; keep it unchanged while stored serialized forms
	 * must stay readable. Unlike the Parcel path, serialization also carries id and addDate.
	 */
	private static final long serialVersionUID = 7247714666080613254L;

	/**
	 * Boxed so it can be null; it is null after a Parcel round trip because writeToParcel skips
	 * it.
	 */
	private Long id;

	/** 测试日期 */
	private String recordDate;
	/** 分钟 */
	private int minute;
	/** 时间 */
	private String datadate;
	/** 鼾声次数 */
	private int anitCount;
	/** 重力传感器最大值 */
	private int gsensorMax;
	/** 体位 */
	private int posture;
	/** 睡眠模式 */
	private float sleepMode;
	/** 平均响度 */
	private int voxAvg;
	/** 用户ID */
	private long userid;
	/** 上传状态 */
	private int upFlag;
	private int failureCount;
	
	/** 重力传感器累计值 */
	private int gsensorSum;
	/** 设备类型 */
	private int deviceType;
	
	/** 触发次数 */
	private int triggerCount;
	/** 客户端生产时间 */
	private Date addDate;

	/**
	 * Argument order differs from field order: addDate comes right after datadate, so positional
	 * callers must follow this signature rather than the field declarations.
	 */
	public SnoreMinute(Long id, String recordDate, int minute, String datadate,
			Date addDate, int anitCount, int gsensorMax, int posture,
			float sleepMode, int voxAvg, long userid, int upFlag,
			int failureCount, int gsensorSum, int deviceType, int triggerCount) {
		super();
		this.id = id;
		this.recordDate = recordDate;
		this.minute = minute;
		this.datadate = datadate;
		this.addDate = addDate;
		this.anitCount = anitCount;
		this.gsensorMax = gsensorMax;
		this.posture = posture;
		this.sleepMode = sleepMode;
		this.voxAvg = voxAvg;
		this.userid = userid;
		this.upFlag = upFlag;
		this.failureCount = failureCount;
		this.gsensorSum = gsensorSum;
		this.deviceType = deviceType;
		this.triggerCount = triggerCount;
	}

	public SnoreMinute() {
		super();
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; a Parcel holds no field names,
	 * so adding, removing or reordering a field on one side only shifts every later value. id and
	 * addDate are left null.
	 */
	protected SnoreMinute(Parcel in) {
		recordDate = in.readString();
		minute = in.readInt();
		datadate = in.readString();
		anitCount = in.readInt();
		gsensorMax = in.readInt();
		posture = in.readInt();
		sleepMode = in.readFloat();
		voxAvg = in.readInt();
		userid = in.readLong();
		upFlag = in.readInt();
		failureCount = in.readInt();
		gsensorSum = in.readInt();
		deviceType = in.readInt();
		triggerCount = in.readInt();
	}

	/**
	 * 克隆
	 */
	@Override
	public SnoreMinute clone() {
		SnoreMinute testmin = null;
		try {
			// Object.clone makes a shallow copy: primitives and the String and Long references are
			// copied, and the clone shares the same addDate Date instance, so changing that Date
			// through one object also changes it for the other.
			testmin = (SnoreMinute) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return testmin;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public String getDatadate() {
		return datadate;
	}

	public void setDatadate(String datadate) {
		this.datadate = datadate;
	}

	public Date getAddDate() {
		return addDate;
	}

	public void setAddDate(Date addDate) {
		this.addDate = addDate;
	}

	public int getAnitCount() {
		return anitCount;
	}

	public void setAnitCount(int anitCount) {
		this.anitCount = anitCount;
	}

	public int getGsensorMax() {
		return gsensorMax;
	}

	public void setGsensorMax(int gsensorMax) {
		this.gsensorMax = gsensorMax;
	}

	public int getPosture() {
		return posture;
	}

	public void setPosture(int posture) {
		this.posture = posture;
	}

	public float getSleepMode() {
		return sleepMode;
	}

	public void setSleepMode(float sleepMode) {
		this.sleepMode = sleepMode;
	}

	public int getVoxAvg() {
		return voxAvg;
	}

	public void setVoxAvg(int voxAvg) {
		this.voxAvg = voxAvg;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public int getUpFlag() {
		return upFlag;
	}

	public void setUpFlag(int upFlag) {
		this.upFlag = upFlag;
	}

	public int getFailureCount() {
		return failureCount;
	}

	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}
	

	public int getGsensorSum() {
		return gsensorSum;
	}

	public void setGsensorSum(int gsensorSum) {
		this.gsensorSum = gsensorSum;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getTriggerCount() {
		return triggerCount;
	}

	public void setTriggerCount(int triggerCount) {
		this.triggerCount = triggerCount;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored; the write order here is the contract read back by the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recordDate);
		dest.writeInt(minute);
		dest.writeString(datadate);
		dest.writeInt(anitCount);
		dest.writeInt(gsensorMax);
		dest.writeInt(posture);
		dest.writeFloat(sleepMode);
		dest.writeInt(voxAvg);
		dest.writeLong(userid);
		dest.writeInt(upFlag);
		dest.writeInt(failureCount);
	 	dest.writeInt(gsensorSum);
		dest.writeInt(deviceType);
		dest.writeInt(triggerCount);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel;
	 * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
	 * a null-filled array.
	 */
	public static final Creator<SnoreMinute> CREATOR = new Creator<SnoreMinute>() {
		@Override
		public SnoreMinute createFromParcel(Parcel in) {
			return new SnoreMinute(in);
		}

		@Override
		public SnoreMinute[] newArray(int size) {
			return new SnoreMinute[size];
		}
	};

}
