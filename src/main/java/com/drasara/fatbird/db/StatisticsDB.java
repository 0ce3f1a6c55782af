/*
 * Reads and writes the per-day sleep and snore summary rows of the statistics table through the
 * StatisticsDao from the application's shared session. Most methods build a SQL string, run it
 * through the dao or the inherited helper, copy the cursor into entities, strings or integers, and
 * close the cursor on both the normal path and the exception path. getStatistics(String,int) is
 * the one that derives a summary: it aggregates the per-minute rows of MinSnoreDataInfo for one
 * date and device type into a Statistics object, which saveStatistics can insert. Ranges and
 * ordering rely on SQLite text comparison and strftime, so record_date must be stored as
 * yyyy-MM-dd text.
 */
package com.drasara.fatbird.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.StatisticsDao;
import com.drasara.fatbird.entity.Recorder;
import com.drasara.fatbird.entity.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds statistics-specific queries to DatabaseHelper, which receives the same session's
 * StatisticsDao through the constructor.
 */
public class StatisticsDB extends DatabaseHelper {
	/**
	 * Kept as the concrete dao type so methods can call queryRaw, queryBuilder, queryRawCreate and
	 * readEntity; CurrentApp.daoSession must already be set before any instance is created, both
	 * here and in the constructor.
	 */
	StatisticsDao dao = CurrentApp.daoSession.getStatisticsDao();

	public StatisticsDB() {
		super(CurrentApp.daoSession.getStatisticsDao());
	}

	/**
	 * Returns the new row id from insert, or 0 when match is null so callers get a number without
	 * an exception.
	 */
	public long saveStatistics(Statistics match) {
		if (match != null) {
			return dao.insert(match);
		}
		return 0;
	}

	/**
	 * 修改所有日期中包括当天和之后的都删除
	 * 
	 * @param recordDate
	 */
	public void deletaDayAfter(String recordDate,int devicetype) {
		// Removes rows dated on or after recordDate for this device type only; other device types
		// keep their rows, and the >= test works because a later yyyy-MM-dd string sorts after an
		// earlier one.
		String sql = "delete  FROM " + dao.TABLENAME + " WHERE record_date>='"
				+ recordDate + "' and  Device_type=" + devicetype;
		excutSql(sql);
	}

	/**
	 * 只删除当天如有
	 * 
	 * @param recordDate
	 */
	public void deletaDay(String recordDate,int devicetype) {
		// Same as deletaDayAfter but with an exact date match, so only that single day of this
		// device type is removed.
		String sql = "delete  FROM " + dao.TABLENAME + " WHERE record_date='"
				+ recordDate + "'  and  Device_type=" + devicetype;
		excutSql(sql);
	}

	/**
	 * 获取所有的数据
	 * @return
	 */
	public List<Statistics> getStatisticsAll() {
		// queryRaw appends this clause to the dao's own SELECT; rows with no sleep or no date are
		// dropped, all device types are mixed, oldest first.
		return dao
				.queryRaw("WHERE sleep_time>0 and record_date not null ORDER BY record_date ASC");
	}
	/**
	 * 获取传入日子中的数据
	 */
	public List<Statistics> getStatistics(List<String> list){
		// Matches any record_date in the list, with no sleep_time or device type filter.
		return dao
				.queryBuilder().where(StatisticsDao.Properties.Record_date.in(list)).list();
	}

	/**
	 * 获取指定日期和设备类型的数据
	 * 
	 * @param day
	 * @return
	 */
	public Statistics getStatisticsOfDay(String day,int devicetype) {

		// The device type is bound as a string parameter; if several rows share the date, only the
		// first one returned is used.
		List<Statistics> list  = 
		dao.queryRaw("WHERE sleep_time>0 and record_date=? and Device_type=?  ORDER BY record_date ASC", day,devicetype+"");

		// Returns null when no row for that day and device type has sleep_time above 0.
		if (list != null && list.size() != 0)
			return list.get(0);
		return null;
	}

	/**
	 * 获取指定日期范围内按日期分组的数据
	 * 
	 * @return
	 */
	public List<Statistics> getStatisticsMax(String stardate,String enddate){

		
		String sql = "SELECT id,record_date,sound_avg,success_rate,startMinute,endminute FROM statistics "
				+ " where record_date >='"+stardate+"' and record_date<='"+enddate+"'  GROUP BY record_date ";

		// Grouping by record_date yields one row per date; for a date with several rows SQLite
		// takes the other columns from one row of that group.
		String where = "where record_date >=? and record_date<=? and sleep_time>0 GROUP BY record_date ";
		// Both bounds are inclusive and bound as parameters in the order stardate, enddate.
		return  dao.queryRawCreate(where, stardate,enddate).list();	
	}

	
	//获取所有的日期信息
	public List<Recorder> getRecord(int deviceType) {
		// The inner query gives each date its year-plus-Monday-based-week as w (for example week
		// 05 of a year reads as the year digits followed by 05) and its year as Y; the outer query
		// adds year-plus-month as m, so one date yields one row carrying its day, week, month and
		// year keys.
		String sql = "select record_date,w.w,strftime('%Y%m',record_date) as m,w.y FROM(select record_date , strftime('%Y%W',record_date) as w ,strftime('%Y',record_date) as Y from statistics WHERE Device_type="
				+ deviceType
				+ " GROUP BY record_date,strftime('%Y-%W',record_date)) as w "
				+ "GROUP BY strftime('%Y-%m',record_date),w.w,record_date";
		Cursor cursor = null;
		List<Recorder> sw = null;
		try {
			cursor = rawQuery(sql, null);
			sw = new ArrayList<Recorder>();
			// moveToFirst followed by the isAfterLast loop reads nothing on an empty cursor,
			// because isAfterLast is true when the cursor has no rows.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Recorder recorder = new Recorder();
				String date = cursor.getString(0);
				recorder.setDay(date);
				// The strftime results are text; getInt parses them, so a week key such as yyyy05
				// arrives as the integer yyyy*100+5, the same form getSnoreWeek expects.
				int week = cursor.getInt(1);
				recorder.setWeek(week);
				int m = cursor.getInt(2);
				recorder.setMonth(m);
				int y = cursor.getInt(3);
				recorder.setYear(y);

				sw.add(recorder);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return sw;

	};

	/**
	 * 获取采集记录的所有月份
	 * 
	 * @return
	 */
	public List<String> getAllRecordMonth(int type) {
		// Produces one yyyy-MM string per month that has rows for this device type; the extra *
		// columns are not read.
		String sql = "  SELECT strftime('%Y-%m',record_date),* from statistics WHERE Device_type="
				+ type + " GROUP BY strftime('%Y-%m',record_date) ";

		Cursor cursor = null;
		List<String> recordList = null;
		try {
			cursor = rawQuery(sql, null);
			recordList = new ArrayList<String>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				recordList.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return recordList;
	}

	/**
	 * 获取获取特定周内的所有日期
	 * 
	 * @return yyyy-mm-dd
	 */
	public List<String> getAllRecordWeeks(String date, int type) {
		// Selects every date of this device type that falls in the same year and Monday-based week
		// as the given date; a date stored in several rows appears once per row.
		String sql = "SELECT record_date from statistics where strftime('%Y-%W',record_date)=strftime('%Y-%W','"
				+ date + "') " + " and Device_type =" + type;

		Cursor cursor = null;
		List<String> recordList = null;
		try {
			cursor = rawQuery(sql, null);
			recordList = new ArrayList<String>();
			// moveToNext starts from before the first row, so the loop also handles an empty
			// result without a separate check.
			while (cursor.moveToNext()) {
				recordList.add(cursor.getString(0));
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * 获取所有周数
	 * 
	 * @return yyyy-WW
	 */
	public List<String> getAllRecordWeeks(int deviceType) {
		// One yyyy-WW string per week with data; with %W, days in early January before the first
		// Monday fall into week 00 of that year rather than the last week of the previous year.
		String sql = " select strftime('%Y-%W',record_date)as week from statistics "
				+ " where record_date  IS NOT NULL "
				+ " and Device_type ="
				+ deviceType
				+ ""
				+ "  GROUP BY strftime('%Y-%W',record_date)";

		Cursor cursor = null;
		List<String> recordList = null;
		try {
			cursor = rawQuery(sql, null);
			recordList = new ArrayList<String>();
			while (cursor.moveToNext()) {
				recordList.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * 获取采集记录的所有日期
	 * 
	 * @return
	 */
	public List<String> getAllRecordDate() {
		// Returns each date with sleep once, oldest first, across all device types.
		String sql = "select record_date FROM "+dao.TABLENAME+
				" where sleep_time>0 GROUP BY record_date ORDER BY record_date ASC ";

		Cursor cursor = null;
		List<String> recordList = null;
		try {
			cursor = rawQuery(sql, null);
			recordList = new ArrayList<String>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				recordList.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return recordList;
	}

	/**
	 * 按日期和设备类型统计每分钟的打鼾数据
	 * 
	 * @return
	 */
	public Statistics getStatistics(String time,int deviceType) {
		// Every MinSnoreDataInfo row counts as one unit, so sleep_time is a row count and each
		// per-mode value counts matching rows; CASE branches without ELSE yield NULL for other
		// rows, so a mode that never occurs sums to NULL rather than 0. Characters 12 to 16 of
		// DATETIME(Data_date) are the HH:MM part.
		String sql = "SELECT count(*) AS sleep_time,"
				+ "subStr(min(DATETIME(Data_date)),12,5) as start_time,"
				+ "subStr(max(DATETIME(Data_date)),12,5) as end_time, "
				+ "sum(case when Sleep_mode=2 then 1 end) as shallow_time,"
				+ "sum(case when Sleep_mode=1 then 1 end) as deep_time, "
				+ "sum(case when Sleep_mode=3 then 1 end) as awake_time,"
				+""
				//翻身次数
				+ "sum(case when Sleep_mode=2 and Posture=7 then 1 end) as shallow_roll,"
				+ "sum(case when Sleep_mode=1 and Posture=7 then 1 end) as deep_roll,"
				+ "sum(case when Sleep_mode=3 and Posture=7 then 1 end) as awake_roll,"
				+""
				//打鼾信息
				+ "sum(case when Snore_count>0 and Sleep_mode=1 then 1 else 0 end) as deep_snore_time,"
				+ "sum(case when Sleep_mode=1 then Snore_count end) as deep_snore_count,"
				+ "sum(case when Snore_count>0 and Sleep_mode=2 then 1 else 0 end) as shallow_snore_time,"
				+ "sum(case when Sleep_mode=2 then Snore_count end) as shallow_snore_count,"
				+ "sum(case when Snore_count>0 and Sleep_mode=3 then 1 else 0 end) as awake_snore_time,"
				+ "sum(case when Sleep_mode=3 then Snore_count end) as awake_snore_count,"
				
				+""
				// 打鼾音量
				+ "avg(Vox_avg) as sound_avg,"
				// 总的打鼾次数
				+ "sum(Snore_count) as snore_count,"
				+""
				//脱戴标志0xF4
				+ "sum(case when Sleep_mode<0 then Sleep_mode end) as sleep_mark,"
				// 失败的打鼾次数
				+ "sum(Fail_snore) as fail_snore,"
				+""
				// 体位具体信息
				+"sum(case when Sleep_mode=2 and Posture=1 then 1 else 0 end) as shallow_sleep_postOne, "
				+"sum(case when Sleep_mode=2 and Posture=2 then 1 else 0 end) as shallow_sleep_postTwo, "
				+"sum(case when Sleep_mode=2 and Posture=3 then 1 else 0 end) as shallow_sleep_postThree, "
				+"sum(case when Sleep_mode=2 and Posture=4 then 1 else 0 end) as shallow_sleep_postFour,"
				+"sum(case when Sleep_mode=2 and Posture=5 then 1 else 0 end) as shallow_sleep_postFive, "
				+"sum(case when Sleep_mode=2 and Posture=6 then 1 else 0 end) as shallow_sleep_postSix, "
				+"sum(case when Sleep_mode=2 and Posture=7 then 1 else 0 end) as shallow_sleep_postSeven, "
				+""
				+"sum(case when Sleep_mode=3 and Posture=1 then 1 else 0 end) as awake_sleep_postOne, "
				+"sum(case when Sleep_mode=3 and Posture=2 then 1 else 0 end) as awake_sleep_postTwo, "
				+"sum(case when Sleep_mode=3 and Posture=3 then 1 else 0 end) as awake_sleep_postThree, "
				+"sum(case when Sleep_mode=3 and Posture=4 then 1 else 0 end) as awake_sleep_postFour, "
				+"sum(case when Sleep_mode=3 and Posture=5 then 1 else 0 end) as awake_sleep_postFive, "
				+"sum(case when Sleep_mode=3 and Posture=6 then 1 else 0 end) as awake_sleep_postSix, "
				+"sum(case when Sleep_mode=3 and Posture=7 then 1 else 0 end) as awake_sleep_postSeven, "
				+""
				+"sum(case when Sleep_mode=1 and Posture=1 then 1 else 0 end) as deep_sleep_postOne, "
				+"sum(case when Sleep_mode=1 and Posture=2 then 1 else 0 end) as deep_sleep_postTwo, "
				+"sum(case when Sleep_mode=1 and Posture=3 then 1 else 0 end) as deep_sleep_postThree,"
				+"sum(case when Sleep_mode=1 and Posture=4 then 1 else 0 end) as deep_sleep_postFour, "
				+"sum(case when Sleep_mode=1 and Posture=5 then 1 else 0 end) as deep_sleep_postFive, "
				+"sum(case when Sleep_mode=1 and Posture=6 then 1 else 0 end) as deep_sleep_postSix, "
				+"sum(case when Sleep_mode=1 and Posture=7 then 1 else 0 end) as deep_sleep_postSeven "
				
				+ "from  MinSnoreDataInfo where Device_type=? and "
				+ "date(Record_date)=? ";

		Cursor cs = null;
		Statistics sh = new Statistics();
		try {

			// Binds deviceType as text and time for date(Record_date), so time must be a
			// yyyy-MM-dd string.
			cs = dao.getDatabase().rawQuery(
					sql,
					new String[] {deviceType+"",
 time});
			// An aggregate query without GROUP BY always returns one row, even when nothing
			// matches; the empty case shows up as a sleep_time of 0 instead.
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				int sleepTime = cs.getInt(cs.getColumnIndex("sleep_time"));
				// No minute rows for that day gives null; an exception later in the method still
				// returns the partly filled object, not null.
				if(sleepTime==0){
					cs.close();
					return null;
				}
				
				sh.setRecord_date(time);
				sh.setSleep_time(sleepTime);			
				sh.setDeviceType(deviceType);
				String startTime = cs.getString(cs.getColumnIndex("start_time"));
				if (TextUtils.isEmpty(startTime)) {
					sh.setStart_time(-1);
				} else {
					// HH:MM becomes minutes since midnight, for example 23:45 gives 23*60+45 =
					// 1425; since min and max are taken over full datetimes, start can be larger
					// than end when the minutes run past midnight.
					String[] startSplit = startTime.split(":");
					int startMinuter = Integer.parseInt(startSplit[0]) * 60
							+ Integer.parseInt(startSplit[1]);
					sh.setStart_time(startMinuter);
				}
				String endTime = cs.getString(cs.getColumnIndex("end_time"));
				
				if (TextUtils.isEmpty(startTime)) {
					sh.setEnd_time(-1);
				} else {
					// Same conversion for the last minute, for example 06:30 gives 390.
					String[] endSplit = endTime.split(":");
					int endMinuter = Integer.parseInt(endSplit[0]) * 60
							+ Integer.parseInt(endSplit[1]);
					sh.setEnd_time(endMinuter);
				}
				
				// avg returns a real value; reading it with getInt drops the fractional part.
				int sound_avg = cs.getInt(cs.getColumnIndex("sound_avg"));
				sh.setSound_avg(sound_avg);
				sh.setFail_snore(cs.getInt(cs.getColumnIndex("fail_snore")));
				// The negative Sleep_mode values are summed, divided by -12 and truncated, so a
				// sum of -36 gives 3.
				sh.setSleep_mark((int)(cs.getInt(cs.getColumnIndex("sleep_mark"))*1.0f/-12));
				int snoreCount = cs.getInt(cs.getColumnIndex("snore_count"));
				sh.setSnore_count(snoreCount);

				// Success rate is the share of snores not counted as failed, for example 40 snores
				// with 10 failed gives 0.75; the zero branch keeps a float division by zero from
				// producing NaN.
				if (snoreCount != 0) {
					sh.setSuccess_rate((snoreCount - sh.getFail_snore()) * 1.0f / snoreCount);
				} else {
					sh.setSuccess_rate(0f);
				}
				
				
				//睡眠中的详细信息
				sh.setShallow_snore_time(cs.getInt(cs.getColumnIndex("shallow_snore_time")));
				sh.setShallow_roll(cs.getInt(cs.getColumnIndex("shallow_roll")));
				sh.setShallow_snore_count(cs.getInt(cs.getColumnIndex("shallow_snore_count")));
				sh.setShallow_time(cs.getInt(cs.getColumnIndex("shallow_time")));
				//shallow 睡觉期间的姿态
				int shallow_sleep_postOne = cs.getInt(cs.getColumnIndex("shallow_sleep_postOne"));
				int shallow_sleep_postTwo = cs.getInt(cs.getColumnIndex("shallow_sleep_postTwo"));
				int shallow_sleep_postThree = cs.getInt(cs.getColumnIndex("shallow_sleep_postThree"));
				int shallow_sleep_postFour = cs.getInt(cs.getColumnIndex("shallow_sleep_postFour"));
				int shallow_sleep_postFive = cs.getInt(cs.getColumnIndex("shallow_sleep_postFive"));
				int shallow_sleep_postSix = cs.getInt(cs.getColumnIndex("shallow_sleep_postSix"));
				int shallow_sleep_postSeven = cs.getInt(cs.getColumnIndex("shallow_sleep_postSeven"));
				// Packs the seven posture counts for postures 1 to 7 in order into one string, for
				// example A3/B0/C12/D0/E0/F1/G2.
				sh.setShallowSleepPost(String.format("A%d/B%d/C%d/D%d/E%d/F%d/G%d", shallow_sleep_postOne,shallow_sleep_postTwo,shallow_sleep_postThree,
						shallow_sleep_postFour,shallow_sleep_postFive,shallow_sleep_postSix,shallow_sleep_postSeven));
				
				//deep
				sh.setDeep_snore_time(cs.getInt(cs.getColumnIndex("deep_snore_time")));
				sh.setDeep_roll(cs.getInt(cs.getColumnIndex("deep_roll")));
				sh.setDeep_snore_count(cs.getInt(cs.getColumnIndex("deep_snore_count")));
				sh.setDeep_time(cs.getInt(cs.getColumnIndex("deep_time")));
				//deep  睡觉期间的姿态
				int deep_sleep_postOne = cs.getInt(cs.getColumnIndex("deep_sleep_postOne"));
				int deep_sleep_postTwo = cs.getInt(cs.getColumnIndex("deep_sleep_postTwo"));
				int deep_sleep_postThree = cs.getInt(cs.getColumnIndex("deep_sleep_postThree"));
				int deep_sleep_postFour = cs.getInt(cs.getColumnIndex("deep_sleep_postFour"));
				int deep_sleep_postFive = cs.getInt(cs.getColumnIndex("deep_sleep_postFive"));
				int deep_sleep_postSix = cs.getInt(cs.getColumnIndex("deep_sleep_postSix"));
				int deep_sleep_postSeven = cs.getInt(cs.getColumnIndex("deep_sleep_postSeven"));
				sh.setDeepSleepPost(String.format("A%d/B%d/C%d/D%d/E%d/F%d/G%d", deep_sleep_postOne,deep_sleep_postTwo,deep_sleep_postThree,
						deep_sleep_postFour,deep_sleep_postFive,deep_sleep_postSix,deep_sleep_postSeven));
				
				//awake
				sh.setAwake_snore_time(cs.getInt(cs.getColumnIndex("awake_snore_time")));
				sh.setAwake_roll(cs.getInt(cs.getColumnIndex("awake_roll")));
				sh.setAwake_snore_count(cs.getInt(cs.getColumnIndex("awake_snore_count")));
				sh.setAwake_time(cs.getInt(cs.getColumnIndex("awake_time")));
				//awake  睡觉期间的姿态
				int awake_sleep_postOne = cs.getInt(cs.getColumnIndex("awake_sleep_postOne"));
				int awake_sleep_postTwo = cs.getInt(cs.getColumnIndex("awake_sleep_postTwo"));
				int awake_sleep_postThree = cs.getInt(cs.getColumnIndex("awake_sleep_postThree"));
				int awake_sleep_postFour = cs.getInt(cs.getColumnIndex("awake_sleep_postFour"));
				int awake_sleep_postFive = cs.getInt(cs.getColumnIndex("awake_sleep_postFive"));
				int awake_sleep_postSix = cs.getInt(cs.getColumnIndex("awake_sleep_postSix"));
				int awake_sleep_postSeven = cs.getInt(cs.getColumnIndex("awake_sleep_postSeven"));
				sh.setAwakeSleepPost(String.format("A%d/B%d/C%d/D%d/E%d/F%d/G%d", awake_sleep_postOne,awake_sleep_postTwo,awake_sleep_postThree,
						awake_sleep_postFour,awake_sleep_postFive,awake_sleep_postSix,awake_sleep_postSeven));
			}
			// The early return above closes the cursor itself, so each path closes it exactly
			// once.
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cs != null) {
				cs.close();
			}
		}
		return sh;
	}

	
	@Deprecated
	public List<Statistics> getSnoreMonthAll(String dateTime) {

		String sql = "SELECT "
				+ " avg(asph)," + "avg(signalph)," + "'"+dateTime+"-'|| M ,duration" + " FROM"
				+ "(SELECT " + "max(duration ) AS duration ," + "asph,signalph" + " ,"
				+ "strftime('%m',record_date) as M " + ",record_date" + " FROM "
				+ "statistics  WHERE duration>=60"
				+ " and strftime('%Y',record_date)='" + dateTime + "'" + " GROUP BY record_date)"
				+ " GROUP BY  M";

		List<Statistics> matchs = new ArrayList<Statistics>();
		return matchs;
		

	}
	@Deprecated
	public Statistics getStatisticsMaxDay(String recordDateTime) {

		String sql = "SELECT id,record_date,signalph,asph,sound_avg,success_rate,startMinute,endminute FROM statistics "

				+ " where   record_date ='"+recordDateTime+"'  GROUP BY record_date ";
		
		return selectObject(sql, Statistics.class);
	}

	/**
	 * 获取指定月内的数据，带日期
	 * 
	 * @param month
	 * @return
	 */
	public List<Integer> getSnoreMonthAllDays(String month,int type) {
		// month must be yyyy-MM; each row contributes its day of month, which getInt turns from
		// text such as 05 into 5, so duplicates appear when a day has several rows.
		String sql = "SELECT  strftime('%d',record_date) from statistics where strftime('%Y-%m',record_date)='"
				+ month + "' " + " and Device_type =" + type;

		Cursor cursor = null;
		List<Integer> recordList = null;
		try {
			cursor = rawQuery(sql, null);
			recordList = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				recordList.add(cursor.getInt(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return recordList;
	}

	/**
	 * 获取指定周内的数据
	 * 
	 * @param week
	 *            为yyyyWW格式
	 * @return
	 */
	public List<Statistics> getSnoreWeek(int week,int type) {
		// week is expected as year*100+week, the integer form getRecord produces, and is compared
		// as text with strftime('%Y%W').
		String where = "WHERE Device_type="+type+" and strftime('%Y%W',record_date)='" + week
				+ "'";
		return dao.queryRawCreate(where).list();
	}

	/**
	 * 获取最后更新
	 * 
	 * @param deviceType
	 */
	public Statistics getSnoreLastDay(int deviceType) {
		
		// Newest date with sleep data for this device type, limited to one row.
		String sql = "SELECT * FROM Statistics where record_date not null"+
		" and sleep_time>0"+
		" and Device_type="+deviceType+" ORDER by record_date DESC LIMIT 1 ";
		Cursor cursor = null;
		Statistics match = null;
		try {
			cursor = rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// readEntity maps columns starting at index 0, so it relies on SELECT * returning
				// the table's columns in the dao's own order.
				match = dao.readEntity(cursor, 0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return match;
	}

	/**
	 * 获取第一次打鼾的数据时间
	 * 
	 * @return
	 */
	public String getFirstData() {
		// Earliest date with sleep across all device types; among rows with that date, the lowest
		// id wins.
		String sql = "SELECT record_date  FROM statistics"+
				"  where   sleep_time>0"+
				" ORDER BY  record_date,id"
				+ "  LIMIT 1";

		Cursor cursor = null;
		String date = null;
		try {
			cursor = rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				date = cursor.getString(0);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return date;
	}

	/**
	 * 获取最后一次打鼾的数据时间
	 * 
	 * @return
	 */
	public String getLastData(int type) {
		// DESC applies only to record_date, so among rows with the newest date the lowest id is
		// returned.
		String sql = "SELECT record_date  FROM statistics"+
				"  where   sleep_time>0"+
				" and Device_type="+type+
				" ORDER BY  record_date"+
				" DESC "+",id"
				+ "  LIMIT 1";

		Cursor cursor = null;
		String date = null;
		try {
			cursor = rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				date = cursor.getString(0);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return date;
	}
	
	
	/**
	 * 获取最后采集数据的设备类型
	 * @return
	 */
	public int getLastDeviceType()
	{
		// Takes the device type of the row with the highest id, whether or not it has sleep data;
		// the result stays 0 when the table is empty or the query fails.
		String sql = "SELECT Device_type  FROM statistics"
				+"    ORDER BY id"+ "  DESC "+"  LIMIT 1";
		Cursor cursor = null;
		int date = 0;
		try {
			cursor = rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				date = cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}
		return date;
	}

	/**
	 * 获取日到日的数据
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public List<Statistics> getSnoreDayLimitInfor(String start, String end) {
		// Inclusive date range over all device types, including rows with no sleep time.
		String sql = "select * from "+dao.TABLENAME+" where  record_date>='"
				+ start + "' and record_date<='"
				+ end	+ "'";
		return selectAll(sql, Statistics.class);

	}

	/**
	 * 只保留id最大的一条数据
	 */
	public void delete15m() {
		// The subquery lists ids from highest to lowest, skips the first with OFFSET 1 and takes
		// all the rest, so with ids 1, 2 and 3 rows 2 and 1 are deleted and row 3 stays; an empty
		// or one-row table is left as it is.
		String sql = "DELETE  FROM "+dao.TABLENAME+"   where   id IN(SELECT id FROM statistics "
				+  "   ORDER BY id DESC LIMIT (SELECT count(*) FROM statistics) OFFSET 1)";
		excutSql(sql);
	}

	
}
