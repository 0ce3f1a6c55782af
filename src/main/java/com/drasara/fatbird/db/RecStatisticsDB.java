/*
 * Reads and writes per-day sleep statistics rows in the RecorderStatistics table, through a DAO
 * from the app's shared session and through raw SQL run by the inherited helpers. Some queries
 * also read the per-minute RecorderSnoreMinute table and the statistics table. getStatistics rolls
 * minute rows up into one RecStatistics per recordDate, and calls setTime for each one to fill in
 * its start and end minutes. Date filters compare record_date as text, so a month string such as
 * "YYYY-MM" gets "-01" and "-31" appended as its inclusive bounds.
 */
package com.drasara.fatbird.db;

import android.database.Cursor;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.RecStatisticsDao;
import com.drasara.fatbird.entity.RecStatistics;

import java.util.ArrayList;
import java.util.List;

public class RecStatisticsDB extends DatabaseHelper {

    /**
     * Taken from the same session DAO that is passed to the superclass, so both work on the same
     * table.
     */
    private RecStatisticsDao dao;

    public RecStatisticsDB() {
        super(CurrentApp.daoSession.getRecStatisticsDao());
        dao = CurrentApp.daoSession.getRecStatisticsDao();
    }

    /**
     * 保存统计数据
     *
     * @param data
     */
    public long saveStatistics(final RecStatistics data) {
        // A null argument skips the insert and returns 0; otherwise the DAO insert's returned row
        // id is passed back.
        if (data != null) {
            return dao.insert(data);
        }
        return 0L;
    }

    /**
     * For each element, rows with its date are deleted before it is inserted. If two entries share
     * a date, only the later one remains. A null list throws on iteration.
     */
    public void saveStatistics(List<RecStatistics> data) {
        for (RecStatistics recStatistics : data) {
            deletaDayAfter(recStatistics.getRecord_date());
            dao.insert(recStatistics);
        }
    }

    /**
     * Removes every row whose record_date exactly equals time. The value is quoted into the SQL
     * text, not bound.
     */
    public void deletaDayAfter(String time) {
        String sql = "delete  FROM " + "RecorderStatistics" + " WHERE " + "record_date" + "=" + "'" + time + "' ";
        excutSql(sql);
    }

    /**
     * Returns all rows, with the oldest date first.
     */
    public List<RecStatistics> getStatisticsAll() {
        return dao.queryRaw("ORDER BY record_date ASC");
    }

    // 每晚统计

    public List<RecStatistics> getStatisticsMax(String startTime, String entime) {
        // Both bounds are inclusive, and GROUP BY collapses the result to one row per date.
        return dao.queryRawCreate("where record_date >=? and record_date<=?  GROUP BY record_date ", startTime, entime).list();
    }

    /**
     * 获取记录的所有日期
     */
    public List<String> getAllRecordDate() {
        // Returns distinct dates in ascending order. On an empty table moveToFirst fails,
        // isAfterLast is true and the list comes back empty. After an exception, the dates read so
        // far are still returned.
        String sql = "select record_date FROM " + "RecorderStatistics" + "  GROUP BY record_date ORDER BY record_date ASC ";
        List<String> list = null;
        Cursor cursor = null;
        try {
            list = new ArrayList<String>();
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 获取记录的所有日期按记录日期降序
     */
    public List<String> getAllRecordDate2() {
        // The same as getAllRecordDate, but with the newest date first.
        String sql = "select record_date FROM " + "RecorderStatistics" + "  GROUP BY record_date ORDER BY record_date DESC ";
        List<String> list = null;
        Cursor cursor = null;
        try {
            list = new ArrayList<String>();
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public List<RecStatistics> getStatistics(String time) {
        // Each recordDate group gives these values. sleep_time is the count of minute rows.
        // snore_time is the number of minutes with snoreCount>0. SI is the sum of
        // soundAvg*snoreCount over snoring minutes, divided by count(*)/60. score adds 0.45 per
        // sleepType 1 minute and 0.15 per type 2 minute, so 100 type-1 and 60 type-2 minutes give
        // 54. With under 60 rows the integer divisor is 0, and SQLite yields NULL for SI.
        String sql = "SELECT recordDate AS record_date,(sum(CASE WHEN snoreCount>0 THEN soundAvg*snoreCount ELSE 0 END))/(count(*)/60) as SI,sum(snoreCount) as snore_count ,avg(soundAvg)as sound_avg,minute as start_time,minute as end_time, count(*) AS sleep_time, sum(CASE WHEN snoreCount>0 THEN 1 ELSE 0 END) AS snore_time ,max(soundAvg) AS sound_max ,sum(CASE sleepType WHEN 1 THEN 0.45  WHEN 2 THEN 0.15 ELSE 0  end ) as score from RecorderSnoreMinute WHERE recordDate>='" + time + "' GROUP BY recordDate ORDER BY datadate";
        Cursor cursor = null;
        List<RecStatistics> list = new ArrayList<>();
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecStatistics sh = new RecStatistics();
                // Columns are looked up by the aliases given in the SELECT. The start_time and
                // end_time columns are not read here; setTime supplies them.
                sh.setRecord_date(cursor.getString(cursor.getColumnIndex("record_date")));
                sh.setSleep_time(cursor.getInt(cursor.getColumnIndex("sleep_time")));
                sh.setSnore_count(cursor.getInt(cursor.getColumnIndex("snore_count")));
                sh.setSnore_time(cursor.getInt(cursor.getColumnIndex("snore_time")));
                sh.setSound_avg(cursor.getInt(cursor.getColumnIndex("sound_avg")));
                sh.setSound_max(cursor.getInt(cursor.getColumnIndex("sound_max")));
                sh.setSph(cursor.getInt(cursor.getColumnIndex("SI")));
                // The fractional score is truncated by the int cast, so 54.6 becomes 54.
                sh.setSleep_mark((int) cursor.getFloat(cursor.getColumnIndex("score")));
                // Runs one extra query per date to set the first and last minute values.
                setTime(sh);
                list.add(sh);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public void setTime(RecStatistics sh) {
        // start_time is the minute of the earliest dataDate row for the date. end_time comes from
        // a subquery that takes the latest dataDate row for the same date. If the date has no
        // rows, getInt throws, the exception is caught, and both times keep their prior values.
        String sql = "SELECT  minute as start_time,(SELECT  minute from RecorderSnoreMinute where recordDate='" + sh.getRecord_date() + "' ORDER BY dataDate DESC LIMIT 1) AS  end_time from RecorderSnoreMinute where recordDate='" + sh.getRecord_date() + "' ORDER BY dataDate LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            sh.setStart_time(cursor.getInt(0));
            sh.setEnd_time(cursor.getInt(1));
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
    }

    public RecStatistics getStatistics1(String recordDate) {
        // Returns the first row for the exact date, or null when none matches.
        List<RecStatistics> list = dao.queryRaw("where record_date=?", recordDate);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    @Deprecated
    public List<RecStatistics> getSnoreMonthAll(String month) {
        String sql = "SELECT  avg(asph),avg(signalph),'" + month + "-'|| M ,duration FROM(SELECT max(duration ) AS duration ,asph,signalph ,strftime('%m',record_date) as M ,record_date FROM " + "RecorderStatistics" + "  WHERE duration>=" + 60 + " and strftime('%Y',record_date)='" + month + "' GROUP BY record_date) GROUP BY  M";
        List<RecStatistics> result = new ArrayList<RecStatistics>();
        return result;
    }

    public List<RecStatistics> getSnoreMonthAndUsedDevice(String month) {
        // Returns RecorderStatistics rows whose dates also appear in the statistics table, within
        // the month's text range. The join condition is in WHERE, and GROUP BY keeps one row per
        // date.
        String sql = "SELECT t2.* FROM " + "statistics" + " as t1 join " + "RecorderStatistics" + " as t2 WHERE t2.record_date==t1.record_date and t1.record_date>= '" + month + "-01' AND t1.record_date<='" + month + "-31' GROUP BY t1.record_date  ";
        return selectAll(sql, RecStatistics.class);
    }

    public List<RecStatistics> getSnoreMonthAndNoUsedDevice(String month) {
        // The counterpart of getSnoreMonthAndUsedDevice: dates in the month that are absent from
        // the statistics table.
        String sql = "SELECT * FROM " + "RecorderStatistics" + " WHERE record_date NOT IN(SELECT record_date FROM " + "statistics" + ") and record_date>= '" + month + "-01' AND record_date<='" + month + "-31' GROUP BY record_date  ";
        return selectAll(sql, RecStatistics.class);
    }

    @Deprecated
    public RecStatistics getStatisticsMaxDay(String recordDate) {
        String sql = "SELECT id,record_date,signalph,asph,sound_avg,success_rate,startMinute,endminute FROM  " + "RecorderStatistics" + "   where   record_date =" + "'" + recordDate + "'  GROUP BY record_date ";
        return selectObject(sql, RecStatistics.class);
    }

    public List<RecStatistics> getSnoreMonth(String month) {
        // The same month range as the raw-SQL queries, but passed as bound parameters.
        return dao.queryRawCreate("WHERE  record_date>= ? AND record_date<=? GROUP BY record_date  ", month + "-01", month + "-31").list();
    }

    public RecStatistics getSnoreLastDay() {
        RecStatistics sh = null;
        // Returns the latest day with at least 60 minutes of sleep_time, or null if none exists.
        // readEntity at offset 0 maps the SELECT * columns in the DAO's column order.
        String sql = "SELECT * FROM " + "RecorderStatistics" + " where sleep_time>=60 ORDER by record_date DESC LIMIT 1 ";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                sh = dao.readEntity(cursor, 0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return sh;
    }

    public String getFirstData() {
        // Returns the earliest date, with id breaking ties. LIMIT 1 means the loop runs at most
        // once, and month stays null on an empty table.
        String sql = "SELECT record_date  FROM " + "RecorderStatistics" + "    ORDER BY  record_date,id  LIMIT 1";
        Cursor cursor = null;
        String month = null;
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                month = cursor.getString(0);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return month;
    }

    public String getLastData() {
        // Returns the newest record_date, or null when the table is empty.
        String sql = "SELECT record_date  FROM " + "RecorderStatistics" + "    ORDER BY  record_date DESC  LIMIT 1";
        Cursor cursor = null;
        String month = null;
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                month = cursor.getString(0);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return month;
    }

    public String getFirstData(int type) {
        // Runs the same query as getFirstData() and returns the same earliest date.
        String sql = "SELECT record_date  FROM " + "RecorderStatistics" + "    ORDER BY  record_date,id  LIMIT 1";
        Cursor cursor = null;
        String month = null;
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                month = cursor.getString(0);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null)
                cursor.close();
        }
        return month;
    }

    public List<RecStatistics> getSnoreDayLimitInfor(String startDate, String endDate) {
        // Both bounds are inclusive. There is no grouping, so every row in the range is returned,
        // including several rows for one date.
        String sql = "select * from " + "RecorderStatistics" + " where  record_date>='" + startDate + "' and record_date<='" + endDate + "'";
        return selectAll(sql, RecStatistics.class);
    }

}
