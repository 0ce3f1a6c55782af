/*
 * Per-minute snore records are stored and queried in SQLite here. Statements are built over the
 * table named by the generated DAO, and a few go to SnoreDataInfo, MinSnoreDataInfo or
 * snore_minute by literal name. They run through the inherited excutSql, rawQuery, selectAll and
 * selectObject helpers, and the cursors are read into ints, date strings or SnoreMinute objects.
 * The DAO comes from CurrentApp.daoSession, so that session must exist before construction, and
 * the raw-record queries also read CurrentApp.user. Record dates are compared as text, so month
 * ranges such as yyyy-MM-01 to yyyy-MM-31 depend on the stored dates sorting the way the calendar
 * does.
 */
package com.drasara.fatbird.db;

import android.database.Cursor;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.SnoreMinuteDao;
import com.drasara.fatbird.entity.SnoreMinute;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DatabaseHelper and hands it the same DAO that this class keeps, so the inherited query
 * helpers and the local table name refer to one DAO.
 */
public class SnoreMinuteDB extends DatabaseHelper {

	/**
	 * Used for its TABLENAME when building SQL and for the greenDAO insert calls in the save
	 * methods.
	 */
	private SnoreMinuteDao dao;

	public SnoreMinuteDB() {
		// The DAO is fetched twice from the same session, once for the superclass and once for the
		// field, so both see the same table.
		super(CurrentApp.daoSession.getSnoreMinuteDao());
		dao = CurrentApp.daoSession.getSnoreMinuteDao();
	}

	/**
	 * Removes only the row with the highest _id, chosen by the subquery; on an empty table the
	 * subquery yields no row and nothing is deleted.
	 */
	public void deleteLastMinute() {
		String sql = "DELETE FROM " + dao.TABLENAME
				+ " WHERE _id=(SELECT _id FROM " + dao.TABLENAME
				+ "  ORDER BY _id DESC LIMIT 1)";
		excutSql(sql);
	}

	/**
	 * Deletes MinSnoreDataInfo rows whose Record_date is among the newest day distinct dates of
	 * SnoreDataInfo; for example, day 5 clears the five most recent dates found there. The date
	 * list is taken from SnoreDataInfo, not from the table being deleted from.
	 */
	public void delete5day(int day) {
		String sql = "DELETE FROM MinSnoreDataInfo WHERE   Record_date IN( select Record_date FROM SnoreDataInfo  GROUP BY Record_date ORDER BY Record_date DESC LIMIT "
				+ day + ")";
		excutSql(sql);
	}

	/**
	 * An aggregate query always returns exactly one row, so moveToFirst succeeds even for a date
	 * with no records.
	 */
	public int getAvgVox(String date) {

		String sql = "select avg(Vox_avg) FROM " + dao.TABLENAME
				+ " WHERE  Record_date=? ";
		Cursor cursor = rawQuery(sql, new String[] { date });
		cursor.moveToFirst();
		int avgVox = cursor.getInt(0);

		cursor.close();
		return avgVox;
	}

	/**
	 * Returns the first minute, the last minute and the sleep length in
	 * minutes of the given record date; the length wraps past midnight.
	 */
	public int[] getLastSleepTime(String date) {

		// The first minute is the Minute of the row with the smallest Data_date for that record
		// date.
		String sql = "select Minute FROM " + dao.TABLENAME
				+ " WHERE  Record_date=?"
				+ " order by Data_date ASC LIMIT 1 ";
		Cursor cursor = rawQuery(sql, new String[] { date });
		cursor.moveToFirst();
		int stardate = cursor.getInt(0);

		// The last minute comes from the same date ordered the other way, so a date with a single
		// row gives equal start and end and a length of 0.
		sql = "select Minute FROM " + dao.TABLENAME
				+ " WHERE  Record_date=?"
				+ " order by Data_date DESC LIMIT 1 ";
		Cursor cursor2 = rawQuery(sql, new String[] { date });
		cursor2.moveToFirst();
		int enddate = cursor2.getInt(0);
		cursor2.close();

		cursor.close();
		int longsleep=0;
		// An end below the start means the night crossed midnight. For example, start 1380 (23:00)
		// and end 420 (07:00) give 1440 - 1380 + 420 = 480 minutes.
		if (enddate < stardate) {
			longsleep = 1440-stardate+enddate;
		} else {
			longsleep = enddate - stardate;
		}
		int sleeplong=longsleep;
		return new int[] { stardate, enddate,sleeplong };
	}

	/**
	 * Returns the greatest Record_date in the table as text, or null when the table is empty.
	 */
	public String getLastRecordDate() {

		String sql = "select Record_date FROM " + dao.TABLENAME
				+ "  order by Record_date DESC  LIMIT 1 ";
		Cursor cursor = rawQuery(sql, null);
		cursor.moveToFirst();
		String recodeDate = null;
		// getCount guards the read, so an empty table leaves recodeDate null instead of reading
		// past the end.
		if (cursor.getCount() > 0) {
			recodeDate = cursor.getString(0);

			cursor.close();
		}
		return recodeDate;
	}

	/**
	 * Returns {sum of Snore_count, sum of Fail_snore + Snore_count} for the minutes of one record
	 * date between starthour and lenhgt, both compared against Minute (0 to 1440).
	 */
	public int[] getsphofday1(String recorddate, int starthour, int lenhgt) {
		String sql = null;
		// A start above the end is taken as a range that wraps past midnight. For example, 1320
		// and 360 select Minute >= 1320 together with Minute <= 360.
		if (starthour > lenhgt) {
			sql = "SELECT sum(Snore_count) ,sum(Fail_snore+Snore_count)FROM "
					+ dao.TABLENAME + "  WHERE Record_date=?"
					+ " and ((Minute>=" + starthour
					+ " and Minute<=1440) or Minute<="
					+ lenhgt + ")";
		} else {
			sql = "SELECT sum(Snore_count)  ,sum(Fail_snore+Snore_count) FROM "
					+ dao.TABLENAME + "  WHERE Record_date=?"
					+ " and Minute>=" + starthour
					+ " AND Minute<= " + lenhgt;
		}
		// Stays {0, 0} when the query fails, because the catch only closes the cursor.
		int[] sphminute = new int[2];
		Cursor cursor = null;
		try {
			cursor = rawQuery(sql, new String[] { recorddate });
			cursor.moveToFirst();
			// The aggregate yields a single row, so the loop runs once and the last assignment is
			// what is returned.
			while (!cursor.isAfterLast()) {
				sphminute[0] = cursor.getInt(0);
				sphminute[1] = cursor.getInt(1);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}

		return sphminute;
	}

	/**
	 * Returns every distinct Record_date, newest first, or null if rawQuery throws before the list
	 * is created.
	 */
	public List<String> getAllRecordDate() {
		String sql = "select Record_date FROM "
				+ dao.TABLENAME + " GROUP BY Record_date"
				+ " ORDER BY Record_date DESC ";
		List<String> dateList = null;
		Cursor cursorDataInfo = null;
		try {
			cursorDataInfo = rawQuery(sql, null);

			dateList = new ArrayList<String>();

			cursorDataInfo.moveToFirst();

			while (!cursorDataInfo.isAfterLast()) {
				dateList.add(cursorDataInfo.getString(0));
				cursorDataInfo.moveToNext();
			}
			cursorDataInfo.close();
		} catch (Exception e) {
			if (cursorDataInfo != null) {
				cursorDataInfo.close();
			}
		}

		return dateList;
	}

	/**
	 * Finds the latest record date up to the end of the given month (yyyy-MM)
	 * and returns all record dates of that record's month, newest first.
	 * 
	 * @return null when there is no such record
	 */
	public List<String> getMonthRecordDateatelybefore(String datestar) {
		String recodeDate = null;
		List<String> dateList = null;
		String mymonth = "";
		String sql1 = "select Record_date FROM " + dao.TABLENAME
				+ " WHERE Record_date<=? "
				+ "ORDER BY Record_date DESC LIMIT 1";
		Cursor cursor = null;
		Cursor cursorDataInfo = null;
		try {
			// Appending "-31" to a yyyy-MM month gives a text bound at or above every date of that
			// month, so the latest record up to the month's end is found.
			cursor = rawQuery(sql1, new String[] { datestar + "-31" });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				recodeDate = cursor.getString(0);
				// The first seven characters, yyyy-MM, pick the month of the record that was
				// found, which can be earlier than the requested month.
				mymonth = recodeDate.substring(0, 7);
				String datebegin = mymonth + "-01";
				String dateend = mymonth + "-31";
				String sql = "select Record_date FROM " + dao.TABLENAME
						+ " WHERE Record_date<=?"
						+ "  and Record_date>=? "
						+ " GROUP BY Record_date"
						+ " ORDER BY Record_date DESC ";
				// The arguments bind in order: dateend to the <= placeholder, then datebegin to
				// the >= placeholder.
				cursorDataInfo = rawQuery(sql, new String[] { dateend, datebegin });
				dateList = new ArrayList<String>();
				cursorDataInfo.moveToFirst();
				while (!cursorDataInfo.isAfterLast()) {
					dateList.add(cursorDataInfo.getString(0));
					cursorDataInfo.moveToNext();
				}
				cursorDataInfo.close();
				// Set to null after closing so the catch block skips a cursor that is already
				// closed.
				cursorDataInfo = null;
				cursor.close();
			}
		} catch (Exception e) {
			if (cursorDataInfo != null) {
				cursorDataInfo.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return dateList;
	}

	/**
	 * Finds the earliest record date after the given date and returns all
	 * record dates of that record's month, newest first.
	 * 
	 * @return null when there is no such record
	 */
	public List<String> getMonthRecordDateatelyafter(String datestar) {
		String recodeDate = null;
		List<String> dateList = null;
		String mymonth = "";
		String sql1 = "select Record_date FROM " + dao.TABLENAME
				+ " WHERE Record_date>? "
				+ "ORDER BY Record_date ASC LIMIT 1";
		Cursor cursor = null;
		Cursor cursorDataInfo = null;
		try {
			// A strict > comparison, so the given date itself is never chosen.
			cursor = rawQuery(sql1, new String[] { datestar });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				recodeDate = cursor.getString(0);
				// The month of the first later record decides which month's dates are listed; with
				// no later record, dateList stays null.
				mymonth = recodeDate.substring(0, 7);
				String datebegin = mymonth + "-01";
				String dateend = mymonth + "-31";
				String sql = "select Record_date FROM " + dao.TABLENAME
						+ " WHERE Record_date<=?"
						+ "  and Record_date>=? "
						+ " GROUP BY Record_date"
						+ " ORDER BY Record_date DESC ";
				// Like getMonthRecordDateatelybefore, the bounds are text, running from the
				// month's -01 to its -31.
				cursorDataInfo = rawQuery(sql, new String[] { dateend, datebegin });
				dateList = new ArrayList<String>();
				cursorDataInfo.moveToFirst();
				while (!cursorDataInfo.isAfterLast()) {
					dateList.add(cursorDataInfo.getString(0));
					cursorDataInfo.moveToNext();
				}
				cursorDataInfo.close();
				cursorDataInfo = null;
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursorDataInfo != null) {
				cursorDataInfo.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return dateList;
	}

	/**
	 * Returns the record dates of the given month (yyyy-MM), newest first.
	 */
	public List<String> getMonthRecordDate(String mymonth) {
		// GROUP BY collapses the many minute rows of a date into one row per Record_date.
		String sql = "select Record_date FROM " + dao.TABLENAME
				+ "   WHERE Record_date>= ?"
				+ " AND Record_date<=?"
				+ " GROUP BY Record_date  ORDER BY Record_date DESC   ";
		List<String> dateList = null;
		Cursor cursorDataInfo = null;
		try {
			// The month is padded to yyyy-MM-01 and yyyy-MM-31. Shorter months still work because
			// no stored date exceeds its month's last day.
			cursorDataInfo = rawQuery(sql, new String[] { mymonth + "-01",
					mymonth + "-31" });

			// The list is created only after rawQuery succeeds, so a failing query returns null
			// while an empty month returns an empty list.
			dateList = new ArrayList<String>();

			cursorDataInfo.moveToFirst();

			while (!cursorDataInfo.isAfterLast()) {
				dateList.add(cursorDataInfo.getString(0));
				cursorDataInfo.moveToNext();
			}
			cursorDataInfo.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursorDataInfo != null) {
				cursorDataInfo.close();
			}
		}

		return dateList;
	}

	/**
	 * For each record date in (mindate, maxdate], the hour with the highest
	 * snore count.
	 */
	public List<SnoreMinute> getRecordLimitDate(String mindate, String maxdate) {
		// The inner query sums snore and failure counts per record date and per hour, since
		// Minute/60 is integer division: minutes 0 to 59 form hour 0 and 125 falls in hour 2. The
		// outer query keeps, per date, the row with the largest hourly sum. SQLite takes the bare
		// Fail_snore and Minute from that same row, because max() is the outer query's only
		// aggregate.
		String sql = "SELECT  max(Snore_count)as Snore_count ,Fail_snore, Record_date , Minute"
				+ " FROM(SELECT sum(Snore_count) as Snore_count ,sum(Fail_snore) as Fail_snore , Record_date,Minute"
				+ " FROM " + dao.TABLENAME
				+ " WHERE Record_date IN( select Record_date  FROM "
				+ dao.TABLENAME
				+ " WHERE Record_date>"
				+ literal(mindate)
				+ " and Record_date<="
				+ literal(maxdate)
				+ " GROUP BY Record_date ORDER BY  Record_date ASC)"
				+ " GROUP BY Record_date,Minute/60"
				+ " ORDER BY  Record_date ASC ) GROUP BY Record_date";
		// The column aliases match the column names that selectAll receives for SnoreMinute.
		return selectAll(sql, SnoreMinute.class);
	}

	/**
	 * Returns {sum of Snore_count, sum of Fail_snore} for one record date, read from the
	 * snore_minute table by literal name; it stays {0, 0} on failure.
	 */
	public int[] getSnoreDayNumber(String date) {

		String sql = "select   sum(Snore_count), sum(Fail_snore) from  snore_minute WHERE  Record_date =?";

		int[] snoreCount = new int[2];
		Cursor cursor = null;
		try {
			cursor = rawQuery(sql, new String[] { date });
			if (cursor.moveToFirst()) {
				snoreCount[0] = cursor.getInt(0);
				snoreCount[1] = cursor.getInt(1);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return snoreCount;
	}

	@Deprecated
	public List<SnoreMinute> getSnoreMinuteList(long maxId) {
		// Groups raw SnoreDataInfo rows of the current user with _id above maxId into one row per
		// record date and minute. Rows with stop_level -1 or 100 are left out.
		String sql = "select "
				+ "sum(CASE WHEN stop_level%9==0 and stop_level>0 THEN 9 else 0 end ) "
				+ "AS failureCount ,Data_date,"
				+ "date(Record_date) as Record_date,"
				+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
				+ "max(gsensor) as gsensor_max,"
				+ "sum(gsensor) as gsensor_sum,"
				+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
				+ "cast (Avg(sound) as int)AS voxAvg,"
				+ "User_id from  SnoreDataInfo where _id>" + maxId
				+ " and stop_level!=-1 and stop_level!=100 "
				+ " and user_id=" + CurrentApp.user.getId()
				+ " group by Record_date, Minute"
				+ " ORDER BY _id";
		Cursor cursor = null;
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();
		try {
			cursor = rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SnoreMinute snoreMinute = new SnoreMinute();
					// The inner try means a row that fails to read is skipped while the loop
					// continues with the rest.
					try {
						snoreMinute.setFailureCount(cursor.getInt(cursor
								.getColumnIndex("failureCount")));
						snoreMinute
								.setDatadate(cursor.getString(cursor
										.getColumnIndex("Data_date")));
						snoreMinute
								.setRecordDate(cursor.getString(cursor
										.getColumnIndex("Record_date")));
						snoreMinute.setAnitCount(cursor.getInt(cursor
								.getColumnIndex("Snore_count")));
						snoreMinute
								.setMinute(cursor.getInt(cursor
										.getColumnIndex("Minute")));
						snoreMinute
								.setGsensorMax(cursor.getInt(cursor
										.getColumnIndex("gsensor_max")));
						snoreMinute
								.setGsensorSum(cursor.getInt(cursor
										.getColumnIndex("gsensor_sum")));
						snoreMinute
								.setPosture(cursor.getInt(cursor
										.getColumnIndex("posture")));
						snoreMinute
								.setVoxAvg(cursor.getInt(cursor
										.getColumnIndex("voxAvg")));
						snoreMinute
								.setUserid(cursor.getLong(cursor
										.getColumnIndex("User_id")));
						list.add(snoreMinute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Groups the raw records from the given record date on into minutes.<br/>
	 * failureCount adds 6 for every stop level that is a positive multiple
	 * of 6<br/>
	 * posture: when the average posture is not a whole number, 7 is used
	 * 
	 * @param date
	 *            the first record date to include
	 * @return
	 */
	@Deprecated
	public List<SnoreMinute> getSnoreMinuteList_VVE(String date) {
		// Takes every date on or after the given one, and stop_level >= 0 drops all negative
		// levels rather than only -1. Device_type is selected as well and copied into each result.
		String sql = "select "
				+ "sum(CASE WHEN stop_level%6==0 and stop_level>0 THEN 6 else 0 end ) "
				+ "AS failureCount ,Data_date,"
				+ "date(Record_date) as Record_date,"
				+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
				+ "max(gsensor) as gsensor_max,"
				+ "sum(gsensor) as gsensor_sum,"
				+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
				+ "cast (Avg(sound) as int)AS voxAvg,"
				+ "User_id , Device_type from  SnoreDataInfo where Record_date>=?"
				+ " and stop_level>=0 and stop_level!=100"
				+ " and user_id=" + CurrentApp.user.getId()
				+ " group by Record_date, Minute"
				+ " ORDER BY _id";
		Cursor cursor = null;
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();
		try {
			cursor = rawQuery(sql, new String[] { date });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SnoreMinute snoreMinute = new SnoreMinute();
					try {
						snoreMinute.setFailureCount(cursor.getInt(cursor
								.getColumnIndex("failureCount")));
						snoreMinute
								.setDatadate(cursor.getString(cursor
										.getColumnIndex("Data_date")));
						snoreMinute
								.setRecordDate(cursor.getString(cursor
										.getColumnIndex("Record_date")));
						snoreMinute.setAnitCount(cursor.getInt(cursor
								.getColumnIndex("Snore_count")));
						snoreMinute
								.setMinute(cursor.getInt(cursor
										.getColumnIndex("Minute")));
						snoreMinute
								.setGsensorMax(cursor.getInt(cursor
										.getColumnIndex("gsensor_max")));
						snoreMinute
								.setGsensorSum(cursor.getInt(cursor
										.getColumnIndex("gsensor_sum")));
						snoreMinute
								.setPosture(cursor.getInt(cursor
										.getColumnIndex("posture")));
						snoreMinute
								.setVoxAvg(cursor.getInt(cursor
										.getColumnIndex("voxAvg")));

						snoreMinute
								.setUserid(cursor.getLong(cursor
										.getColumnIndex("User_id")));

						snoreMinute.setDeviceType(cursor.getInt(cursor
								.getColumnIndex("Device_type")));

						list.add(snoreMinute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Groups the raw records of one record date and device type into minutes.
	 * 
	 * @return null for a device type other than 2, 10 or 11
	 */
	public List<SnoreMinute> getSnoreMinuteList(String date, int devType) {
		String sql = null;
		if (devType == 2) {
			// Type 2 weights failures by multiples of 9 and excludes only stop_level -1 and 100.
			sql = "select count(*) as triggercount,"
					+ "sum(CASE WHEN stop_level%9==0 and stop_level>0 THEN 9 else 0 end ) "
					+ "AS failureCount ,Data_date,"
					+ "date(Record_date) as Record_date,"
					+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
					+ "max(gsensor) as gsensor_max,"
					+ "sum(gsensor) as gsensor_sum,"
					+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
					+ "cast (Avg(sound) as int)AS voxAvg,"
					+ "User_id "
					+ " from  SnoreDataInfo where Record_date=?"
					+ " and stop_level!=-1 and stop_level!=100"
					+ " and user_id="+CurrentApp.user.getId()+" and Device_type =" + devType
					+ " group by Record_date, Minute"
					+ " ORDER BY _id";
		} else if (devType == 10) {
			// Type 10 weights failures by multiples of 6 and admits only stop levels of 0 or more,
			// except 100.
			sql = "select"
					+" count(*) as triggercount,"
					+ " sum(CASE WHEN stop_level%6==0 and stop_level>0 THEN 6 else 0 end ) "
					+ "AS failureCount ,Data_date,"
					+ "date(Record_date) as Record_date,"
					+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
					+ "max(gsensor) as gsensor_max,"
					+ "sum(gsensor) as gsensor_sum,"
					+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
					+ "cast (Avg(sound) as int)AS voxAvg,"
					+ "User_id"
					+ " from  SnoreDataInfo where Record_date=?"
					+ " and stop_level>=0 and stop_level!=100"
					+ " and user_id=" + CurrentApp.user.getId()
					+ " and Device_type =" + devType
					+ "  group by Record_date, Minute"
					+ " ORDER BY _id";
		} else if (devType == 11) {
			// Type 11 matches type 10, except that rows with Snore equal to 6 are kept even when
			// their stop level is negative.
			sql = "select"
					+" count(*) as triggercount,"
					+ " sum(CASE WHEN stop_level%6==0 and stop_level>0 THEN 6 else 0 end ) "
					+ "AS failureCount ,Data_date,"
					+ "date(Record_date) as Record_date,"
					+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
					+ "max(gsensor) as gsensor_max,"
					+ "sum(gsensor) as gsensor_sum,"
					+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
					+ "cast (Avg(sound) as int)AS voxAvg,"
					+ "User_id"
					+" from  SnoreDataInfo where Record_date=?"
					+ " and (stop_level>=0 or Snore==6) and stop_level!=100"
					+ " and user_id=" + CurrentApp.user.getId()
					+" and Device_type =" + devType
					+ "  group by Record_date, Minute"
					+ " ORDER BY _id";
		}
		else {
			new  NullPointerException();
			return null;
		}
		Cursor cursor = null;
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();
		try {
			// Only the date is bound; the user id and device type are concatenated into the SQL
			// text.
			cursor = rawQuery(sql, new String[] { date });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SnoreMinute snoreMinute = new SnoreMinute();
					try {
						snoreMinute.setFailureCount(cursor.getInt(cursor
								.getColumnIndex("failureCount")));

						snoreMinute
								.setDatadate(cursor.getString(cursor
										.getColumnIndex("Data_date")));

						snoreMinute
								.setRecordDate(cursor.getString(cursor
										.getColumnIndex("Record_date")));

						snoreMinute.setAnitCount(cursor.getInt(cursor
								.getColumnIndex("Snore_count")));
						snoreMinute
								.setMinute(cursor.getInt(cursor
										.getColumnIndex("Minute")));

						snoreMinute
								.setGsensorMax(cursor.getInt(cursor
										.getColumnIndex("gsensor_max")));
						snoreMinute
								.setGsensorSum(cursor.getInt(cursor
										.getColumnIndex("gsensor_sum")));
						snoreMinute
								.setPosture(cursor.getInt(cursor
										.getColumnIndex("posture")));
						snoreMinute
								.setVoxAvg(cursor.getInt(cursor
										.getColumnIndex("voxAvg")));

						snoreMinute
								.setUserid(cursor.getLong(cursor
										.getColumnIndex("User_id")));
						// The device type comes from the parameter, because every row already
						// matches it through the WHERE clause.
						snoreMinute.setDeviceType((devType));
						snoreMinute.setTriggerCount(cursor.getInt(cursor
								.getColumnIndex("triggercount")));
						list.add(snoreMinute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Groups the raw records of the latest record dates into minutes.<br/>
	 * failureCount adds 9 for every stop level that is a positive multiple
	 * of 9<br/>
	 * posture: when the average posture is not a whole number, 7 is used
	 * 
	 * @param day
	 *            the number of latest record dates to include
	 * @return
	 */
	@Deprecated
	public List<SnoreMinute> getSnoreMinuteList2(int day) {
		// Groups raw SnoreDataInfo rows into minutes for the newest day record dates.
		String sql = "select "
				+ "sum(CASE WHEN stop_level%9==0 and stop_level>0 THEN 9 else 0 end ) "
				+ "AS failureCount ,Data_date,"
				+ "date(Record_date) as Record_date,"
				+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
				+ "max(gsensor) as gsensor_max,"
				+ "sum(gsensor) as gsensor_sum,"
				+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
				+ "cast (Avg(sound) as int)AS voxAvg,"
				+ "User_id from  SnoreDataInfo"

				+ " where  Record_date"
				+ " IN( select Record_date"
				+ " FROM SnoreDataInfo  GROUP BY Record_date"
				+ " ORDER BY Record_date DESC LIMIT "
				+ day + ")" + "and stop_level!=-1 and stop_level!=100 "
				+ " and user_id=" + CurrentApp.user.getId() + " "
				+ " group by Record_date, Minute"
				+ " ORDER BY _id";
		Cursor cursor = null;
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();
		try {
			cursor = rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SnoreMinute snoreMinute = new SnoreMinute();
					try {
						snoreMinute.setFailureCount(cursor.getInt(cursor
								.getColumnIndex("failureCount")));
						snoreMinute
								.setDatadate(cursor.getString(cursor
										.getColumnIndex("Data_date")));
						snoreMinute
								.setRecordDate(cursor.getString(cursor
										.getColumnIndex("Record_date")));
						snoreMinute.setAnitCount(cursor.getInt(cursor
								.getColumnIndex("Snore_count")));
						snoreMinute
								.setMinute(cursor.getInt(cursor
										.getColumnIndex("Minute")));
						snoreMinute
								.setGsensorMax(cursor.getInt(cursor
										.getColumnIndex("gsensor_max")));
						snoreMinute
								.setGsensorSum(cursor.getInt(cursor
										.getColumnIndex("gsensor_sum")));
						snoreMinute
								.setPosture(cursor.getInt(cursor
										.getColumnIndex("posture")));
						snoreMinute
								.setVoxAvg(cursor.getInt(cursor
										.getColumnIndex("voxAvg")));
						snoreMinute
								.setUserid(cursor.getLong(cursor
										.getColumnIndex("User_id")));
						list.add(snoreMinute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Groups the raw records of the latest record dates into minutes.<br/>
	 * failureCount adds 6 for every stop level that is a positive multiple
	 * of 6<br/>
	 * posture: when the average posture is not a whole number, 7 is used
	 * 
	 * @param day
	 *            the number of latest record dates to include
	 * @return
	 */
	@Deprecated
	public List<SnoreMinute> getSnoreMinuteListVVE(int day) {
		// Identical to getSnoreMinuteList2, including the date window and the stop-level filter,
		// except that failures are weighted by multiples of 6.
		String sql = "select "
				+ "sum(CASE WHEN stop_level%6==0 and stop_level>0 THEN 6 else 0 end ) "
				+ "AS failureCount ,Data_date,"
				+ "date(Record_date) as Record_date,"
				+ "sum(case when Stop_level>0  then 1 else 0 end) as Snore_count, Minute,"
				+ "max(gsensor) as gsensor_max,"
				+ "sum(gsensor) as gsensor_sum,"
				+ " case when Avg(posture)= cast(Avg(posture) as int) then Avg(posture) else 7 end  as posture,"
				+ "cast (Avg(sound) as int)AS voxAvg,"
				+ "User_id from  SnoreDataInfo where  Record_date IN( select Record_date"
				+ " FROM SnoreDataInfo  GROUP BY Record_date"
				+ " ORDER BY Record_date DESC LIMIT "
				+ day + ")" + "and stop_level!=-1 and stop_level!=100 "
				+ " and user_id=" + CurrentApp.user.getId() + " "
				+ " group by Record_date, Minute"
				+ " ORDER BY _id";
		Cursor cursor = null;
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();
		try {
			cursor = rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SnoreMinute snoreMinute = new SnoreMinute();
					try {
						snoreMinute.setFailureCount(cursor.getInt(cursor
								.getColumnIndex("failureCount")));
						snoreMinute
								.setDatadate(cursor.getString(cursor
										.getColumnIndex("Data_date")));
						snoreMinute
								.setRecordDate(cursor.getString(cursor
										.getColumnIndex("Record_date")));
						snoreMinute.setAnitCount(cursor.getInt(cursor
								.getColumnIndex("Snore_count")));
						snoreMinute
								.setMinute(cursor.getInt(cursor
										.getColumnIndex("Minute")));
						snoreMinute
								.setGsensorMax(cursor.getInt(cursor
										.getColumnIndex("gsensor_max")));
						snoreMinute
								.setGsensorSum(cursor.getInt(cursor
										.getColumnIndex("gsensor_sum")));
						snoreMinute
								.setPosture(cursor.getInt(cursor
										.getColumnIndex("posture")));
						snoreMinute
								.setVoxAvg(cursor.getInt(cursor
										.getColumnIndex("voxAvg")));
						snoreMinute
								.setUserid(cursor.getLong(cursor
										.getColumnIndex("User_id")));
						list.add(snoreMinute);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	// All minute records of the given record date and device type
	public List<SnoreMinute> getRecordDateData(String recodeDate, int devType) {
		// Rows come back in Data_date order, one SnoreMinute per stored minute row, with no
		// regrouping.
		String sql = "select Snore_count,Minute,posture,Fail_snore,Vox_avg,gsensor_max,sleep_mode,gsensor_sum"
				+ " from  " + dao.TABLENAME
				+ "  WHERE  Record_date"
				+ " =? and Device_type="
				+ devType + " ORDER BY Data_date ";
		List<SnoreMinute> list = new ArrayList<SnoreMinute>();

		Cursor cursordata = null;
		try {
			cursordata = rawQuery(sql, new String[] { recodeDate });
			if (cursordata != null && cursordata.getCount() > 0) {
				cursordata.moveToFirst();
				do {
					SnoreMinute snoreMinute = new SnoreMinute();
					try {
						snoreMinute.setAnitCount(cursordata.getInt(cursordata
								.getColumnIndex("Snore_count")));
						snoreMinute
								.setMinute(cursordata.getInt(cursordata
										.getColumnIndex("Minute")));
						snoreMinute
								.setPosture(cursordata.getInt(cursordata
										.getColumnIndex("Posture")));
						snoreMinute
								.setFailureCount(cursordata.getInt(cursordata
										.getColumnIndex("Fail_snore")));
						snoreMinute
								.setVoxAvg(cursordata.getInt(cursordata
										.getColumnIndex("Vox_avg")));
						snoreMinute
								.setGsensorMax(cursordata.getInt(cursordata
										.getColumnIndex("Gsensor_max")));
						// Sleep_mode is read as a float, unlike the integer columns around it.
						snoreMinute
								.setSleepMode(cursordata.getFloat(cursordata
										.getColumnIndex("Sleep_mode")));
						snoreMinute
								.setGsensorSum(cursordata.getInt(cursordata
										.getColumnIndex("Gsensor_sum")));
						list.add(snoreMinute);
					} catch (Exception e) {
						e.printStackTrace();
						e.printStackTrace();
					}
				} while (cursordata.moveToNext());
				cursordata.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursordata != null) {
				cursordata.close();
			}
		}
		return list;
	}

	/**
	 * Returns the row id from greenDAO's insertOrReplace, or 0 for a null record without touching
	 * the database.
	 */
	public long saveSnoreMinute(SnoreMinute snoreMinute) {

		if (snoreMinute == null) {
			return 0;
		}

		return dao.insertOrReplace(snoreMinute);

	}

	/**
	 * Deletes every row of the device type whose Record_date is on or after date, not only a
	 * single minute.
	 */
	public void deleteLastMinute(String date, int devType) {
		String sql = "DELETE FROM " + dao.TABLENAME
				+ " WHERE Record_date>="
				+ literal(date)
				+ " and Device_type"
				+ "=" + devType;
		excutSql(sql);
	}

	/**
	 * The whole list is written in one greenDAO transaction; the return value is always 0 whatever
	 * was inserted.
	 */
	public long saveSnoreMinuteList(List<SnoreMinute> list) {
		dao.insertOrReplaceInTx(list);
		return 0;
	}

	/**
	 * Selects every row of the table and passes the result to selectObject to build one
	 * SnoreMinute.
	 */
	public SnoreMinute getSnoreMinute() {
		String sql = "select * from " + SnoreMinuteDao.TABLENAME;
		return selectObject(sql, SnoreMinute.class);
	}

	/**
	 * Returns the distinct record dates strictly after date. It returns null, not an empty list,
	 * when none exist, and the SQL gives no ORDER BY.
	 */
	public List<String> getLastOfDate(String date) {

		String sql = "SELECT Record_date FROM " + dao.TABLENAME
				+ " WHERE Record_date>?"
				+ " GROUP BY Record_date";
		Cursor cursor = null;
		List<String> list = null;
		try {
			cursor = rawQuery(sql, new String[] { date });
			if (cursor.getCount() > 0) {
				list = new ArrayList<String>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					list.add(cursor.getString(0));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Wraps the value in single quotes and doubles any inner quote, so a'b becomes 'a''b'.
	 * String.valueOf turns null into the text null before quoting.
	 */
	private static String literal(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
