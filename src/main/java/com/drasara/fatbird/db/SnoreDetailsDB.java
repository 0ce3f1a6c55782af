/*
 * Stores and reads snore records in the SnoreDataInfo table. Inserts and whole-row reads go
 * through the generated DAO, and everything else is raw SQL run through the inherited rawQuery,
 * excutSql and database. Most query methods open a cursor and copy columns into entities, strings
 * or maps. They close the cursor, and on any exception they print the trace and return their
 * default or partly built result. Upload state lives in Up_flag: getUploadDate, getUploadData and
 * getNoUpdateData read rows with Up_flag=0 or by day, and updateAudioOfDay and updateUploadState
 * set the flag to 1. Sync queries drop Stop_level -2, while the per-day display queries keep only
 * positive levels other than 100.
 */
package com.drasara.fatbird.db;

import android.database.Cursor;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.SnoreDetailsDao;
import com.drasara.fatbird.entity.SnoreDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnoreDetailsDB extends DatabaseHelper {
    /**
     * Taken from CurrentApp.daoSession when the object is built, so daoSession must already be set
     * or construction throws; the same DAO is also handed to the superclass.
     */
    SnoreDetailsDao dao = CurrentApp.daoSession.getSnoreDetailsDao();

    public SnoreDetailsDB() {
        super(CurrentApp.daoSession.getSnoreDetailsDao());
    }

    /**
     * 保存一条数据
     *
     * @return 插入的行ID，数据为空时返回0
     */
    public long saveSnoreDatetail(SnoreDetails data) {
        // Zero doubles as the "nothing saved" result for a null record; otherwise it is the row id
        // the DAO insert returns.
        long id = 0;
        if (data != null) {
            id = dao.insert(data);
        }

        return id;
    }

    /**
     * 是否存在相同数据
     */
    @Override
    public boolean queryExist(String Cmd_str) {
        // The value is inlined as a quoted literal, with its quotes doubled by escapeLiteral, so a
        // value of a'b becomes 'a''b'. The finished SQL then goes to the superclass check.
        String sql = "SELECT _id FROM SnoreDataInfo WHERE Cmd_str='" + escapeLiteral(Cmd_str) + "'";
        return super.queryExist(sql);
    }


    /**
     * 获取最新的打鼾数据
     */
    public List<SnoreDetails> getSnoreDetails(int id) {
        // Rows from the given id upward, excluding Stop_level -2 and sorted by the Data_date text.
        // Each row maps to one entity.
        String sql = " SELECT _id,Minute,Snore,Data_date,Record_date,Stop_level" +
                " FROM SnoreDataInfo WHERE _id>=? and Stop_level!=? ORDER BY Data_date ";

        Cursor c = null;
        List<SnoreDetails> details = new ArrayList<SnoreDetails>();
        try {
            // The numeric id is bound as text; SQLite applies the column's affinity when comparing
            // it with _id.
            c = rawQuery(sql, new String[]{id + "", "-2"});
            while (c.moveToNext()) {
                SnoreDetails entity = new SnoreDetails();
                entity.setId(c.getLong(c.getColumnIndex("_id")));
                entity.setMinute(c.getInt(c.getColumnIndex("Minute")));
                entity.setSnore(c.getInt(c.getColumnIndex("Snore")));
                entity.setDatadate(c.getString(c.getColumnIndex("Data_date")));
                entity.setRecordDate(c.getString(c.getColumnIndex("Record_date")));
                entity.setStopLevel(c.getInt(c.getColumnIndex("Stop_level")));
                details.add(entity);
            }
            // On success the cursor is closed here; on an exception the catch closes it and the
            // list may hold only the rows read so far.
            c.close();

        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }

        }

        return details;
    }

    /**
     * 获取某天的记录，按设备类型提取
     *
     * @param date       ,某天
     * @param deviceType
     */
    public List<SnoreDetails> getSnoreDetails(String date, int deviceType) {
        // Record_date is not selected, so these entities leave recordDate unset. deviceType is an
        // int, so concatenating it cannot break the quoting.
        String sql = " SELECT _id,Minute,Snore,Data_date,Stop_level" +

                " FROM SnoreDataInfo WHERE Record_date=?  and Stop_level>0 and Stop_level!=100" + " AND Device_type=" + deviceType
                + " ORDER BY Data_date ";
        Cursor c = null;
        List<SnoreDetails> details = new ArrayList<SnoreDetails>();
        try {
            c = rawQuery(sql, new String[]{date + ""});
            while (c.moveToNext()) {
                SnoreDetails entity = new SnoreDetails();
                entity.setId(c.getLong(c.getColumnIndex("_id")));
                entity.setMinute(c.getInt(c.getColumnIndex("Minute")));
                entity.setSnore(c.getInt(c.getColumnIndex("Snore")));
                entity.setDatadate(c.getString(c.getColumnIndex("Data_date")));
                entity.setStopLevel(c.getInt(c.getColumnIndex("Stop_level")));
                details.add(entity);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return details;
    }

    /**
     * 读取最后一条设备类型
     */
    public int getLastDeviceType() {
        String sql = "SELECT Device_type  FROM SnoreDataInfo"
                + "    ORDER BY _id  DESC   LIMIT 1";
        Cursor c = null;
        // Stays -1 when the table is empty or the query fails.
        int type = -1;
        try {
            c = rawQuery(sql, null);
            c.moveToFirst();
            // With LIMIT 1 this loop runs at most once, leaving the newest row's Device_type.
            while (!c.isAfterLast()) {
                type = c.getInt(0);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return type;
    }


    /**
     * 获取某一天的最大分贝
     * 注意跨天的数据
     */
    public int getdb(String date, int beginTime, int endTime) {
        String sql = "";

        // A window that wraps past midnight is split in two. For example, begin 1320 and end 420
        // select Minute 1320..1440 or Minute 0..420, both within the same Record_date.
        if (beginTime > endTime) {//跨天
            sql = "SELECT Max(Sound) from SnoreDataInfo  WHERE Stop_level>0 and Stop_level!=100 and Record_date=? and (("
                    + "Minute>=" + beginTime + " and Minute<=1440)" + " or Minute<=" + "" + endTime + ")";
        } else {
            // Both bounds are inclusive: begin 60 and end 120 cover 61 minute values.
            sql = "SELECT Max(Sound) from SnoreDataInfo  WHERE Stop_level>0 and Stop_level!=100 and Record_date=? and Minute>=" + beginTime + " AND "
                    + "Minute<= " + endTime;
        }


        Cursor c = null;
        // Stays 0 if the query throws or returns no row.
        int db = 0;
        try {
            c = rawQuery(sql, new String[]{String.valueOf(date)});
            c.moveToFirst();
            if (!c.isAfterLast()) {
                db = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return db;
    }

    /**
     * 获取要同步的日期
     */
    public List<String> getCurrentSyncDate(long id) {

        // Strictly after the given id. GROUP BY yields each Record_date once, and no ORDER BY is
        // given.
        String sql = "SELECT Record_date FROM SnoreDataInfo WHERE _id>" + id + " and Stop_level!=-2 GROUP BY Record_date";
        List<String> strings = new ArrayList<String>();
        Cursor c = null;

        try {
            c = rawQuery(sql, null);
            while (c.moveToNext()) {
                strings.add(c.getString(0));

            }

            c.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return strings;
    }

    /**
     * 获取要同步的日期_根据打鼾的时间
     *
     * @param date 日期
     * @param type 产品类型
     */
    public List<String> getCurrentSyncDate(String date, int type) {

        // Record_date is compared as text, so the date strings must be zero-padded for >= to match
        // calendar order.
        String sql = "SELECT Record_date FROM SnoreDataInfo WHERE Record_date>=? and Stop_level!=-2" + " and Device_type=" + type + " GROUP BY Record_date ";
        List<String> strings = new ArrayList<String>();
        Cursor c = null;

        try {
            c = rawQuery(sql, new String[]{String.valueOf(date)});
            while (c.moveToNext()) {
                strings.add(c.getString(0));

            }

            c.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return strings;
    }


    /**
     * 获取日期
     *
     * @param days ，数量
     */
    public List<String> getLastDate(int days) {
        // days is concatenated into LIMIT, and in SQLite a negative LIMIT means no limit. The
        // newest distinct dates come first.
        String sql = " select Record_date FROM SnoreDataInfo  GROUP BY " +
                "Record_date" +
                " ORDER BY Record_date DESC LIMIT " + days;


        List<String> strings = new ArrayList<String>();
        Cursor c = null;

        try {
            c = rawQuery(sql, null);
            while (c.moveToNext()) {
                strings.add(c.getString(0));

            }

            c.close();
        } catch (Exception e) {

            e.printStackTrace();

            if (c != null) {
                c.close();
            }

        }

        return strings;
    }

    /**
     * @param id ，上一次id
     * @return 上一次id之后第一条记录所在那天的第一条记录的id
     */
    public int getCurrentDayFirstID(long id) {
        // The subquery finds the Record_date of the first row after id that is not -2. The outer
        // query then returns the row of that day with the earliest Data_date, whatever its
        // Stop_level.
        String sql = "SELECT _id FROM  SnoreDataInfo"
                + " WHERE  Record_date"
                + "=(   " + "SELECT Record_date FROM SnoreDataInfo"
                + " WHERE _id>? and Stop_level!=-2 "
                + " ORDER BY _id LIMIT 1   ) ORDER BY Data_date ASC LIMIT 1";

        // -1 means no row follows the given id, or the query failed.
        int id1 = -1;
        Cursor c = null;
        try {
            c = rawQuery(sql, new String[]{id + ""});
            if (c.moveToFirst()) {
                id1 = c.getInt(0);

            }
            c.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return id1;
    }

    /**
     * 获取指定时间点的最小ID
     */
    public long getLastMinuteId(long id) {
        // Both subqueries look up the given row. The outer query returns the lowest _id that
        // shares that row's Minute and Record_date, which is the first record of that minute of
        // that day.
        String sql = "SELECT _id FROM  SnoreDataInfo"
                + " WHERE minute=(SELECT  Minute"
                + " FROM SnoreDataInfo"
                + " WHERE _id=" + id + " ORDER BY _id LIMIT 1)  and "

                + "Record_date=(SELECT "
                + "Record_date FROM SnoreDataInfo"
                + " WHERE _id=" + id + " ORDER BY _id LIMIT 1) ORDER BY _id ASC LIMIT 1";


        Cursor c = null;
        try {
            c = rawQuery(sql, null);
            if (c.moveToFirst()) {
                // The parameter is overwritten only on a hit, so an unknown id comes back
                // unchanged.
                id = c.getInt(0);

            }
            c.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return id;
    }


    public String getBeforedate(String day) {
        // Left null if the query throws or returns no row.
        String string = null;
        Cursor c = null;
        try {
            // Takes the latest value in the date column that is strictly earlier than day.
            c = rawQuery("select max(date) from SnoreDataInfo where date<?", new String[]{day});

            if (c.moveToFirst()) {
                string = c.getString(0);
            }


            c.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return string;
    }

    /**
     * 获取指定设备类型的最后一条id
     */
    public int getLastId(int deviceType) {
        // 0 is returned when no row has this device type.
        int id = 0;
        String sql = "select _id from SnoreDataInfo where Device_type=" + deviceType + " order by _id desc   limit  1";
        Cursor c = null;
        try {
            c = rawQuery(sql, null);
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }


            c.close();
        } catch (Exception e) {

            e.printStackTrace();
            if (c != null) {
                c.close();
            }

        }

        return id;

    }

    /**
     * 获取指定设备类型的最新记录日期，没有时返回"2000-01-01"
     */
    public String getLastDateOfType(int deviceType) {
        // NOTNULL is SQLite's postfix form of IS NOT NULL. This filter keeps Stop_level 0, unlike
        // the per-day queries, which need it above 0.
        String sql = "select Record_date from SnoreDataInfo WHERE "
                + "Record_date NOTNULL and Stop_level>=0 AND " +
                "Device_type=" + deviceType + " order by Record_date" +
                "  DESC  limit  1";
        Cursor c = null;
        try {
            c = rawQuery(sql, null);
            if (c.moveToFirst()) {
                String date = c.getString(0);
                // The cursor is closed before the early return, because the close after the if is
                // skipped.
                c.close();
                return date;
            }


            c.close();
        } catch (Exception e) {

            e.printStackTrace();

            if (c != null) {
                c.close();
            }

        }
        // Reached when no row matches or the query throws.
        return "2000-01-01";
    }

    public String getAfterdate(String day) {
        String string = null;
        Cursor c = null;

        try {
            // The mirror of getBeforedate: the earliest date value strictly after day.
            c = rawQuery("select min(date) from SnoreDataInfo where date>?", new String[]{day});

            if (c.moveToFirst()) {
                string = c.getString(0);
            }


            c.close();
        } catch (Exception e) {

            e.printStackTrace();

            if (c != null) {
                c.close();
            }

        }
        return string;
    }

    /**
     * Unlike saveSnoreDatetail, there is no null check, so null goes straight to the DAO insert.
     */
    public long saveSnoreDetail(SnoreDetails snore) {
        return dao.insert(snore);
    }

    @Deprecated
    public void updateSnoreFlag(int upFlag, int newUpFlag) {
        // Every row whose flag equals upFlag gets newUpFlag in one statement.
        String sql = "update SnoreDataInfo set Up_flag=" + newUpFlag + " where Up_flag=" + upFlag;
        excutSql(sql);
    }

    /**
     * 查询数据库里面date字段里面的范围
     */
    public Map<String, HashMap<String, Integer>> findbyDate(String startDate, String endDate) {
        Cursor c = null;
        Map<String, HashMap<String, Integer>> map = null;
        try {
            // For each date, count is the number of rows with stopLevel above 0, and the CASE sum
            // counts the rows at level 9. For example, levels 3, 9 and 9 on one day give count 3
            // and stoplevel9 2.
            c = rawQuery("select count(*) as count, sum ( case when stopLevel = 9 then 1 else 0 end ) as stoplevel9, date from SnoreDataInfo" +

                    " where stopLevel>0 and date >= ? and date <= ? group by date ", new String[]{startDate, endDate});

            // Created only after the query succeeds, so a failing query returns null rather than
            // an empty map.
            map = new HashMap<String, HashMap<String, Integer>>();

            while (c.moveToNext()) {
                HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                hashMap.put("snoring", c.getInt(c.getColumnIndex("count")));
                hashMap.put("stop_no_snoring9", c.getInt(c.getColumnIndex("stoplevel9")));
                String date = c.getString(c.getColumnIndex("date"));
                map.put(date, hashMap);
            }


            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }

        return map;
    }

    public String getlastDate() {
        String string = null;
        Cursor c = null;
        try {
            // The highest Data_date in the table, compared as text; null on error.
            c = rawQuery("select max(Data_date) from SnoreDataInfo", null);
            if (c.moveToFirst()) {
                string = c.getString(0);
            }


            c.close();
        } catch (Exception e) {

            e.printStackTrace();

            if (c != null) {
                c.close();
            }

        }

        return string;
    }

    /**
     * 获取未上传的数据
     */
    public List<SnoreDetails> getNoUpdateData(int limit) {
        // The oldest not-yet-uploaded rows by _id, at most limit of them. With no try block, query
        // errors reach the caller.
        String sql = "select * FROM SnoreDataInfo WHERE Up_flag=0 " + "ORDER BY _id LIMIT  " + limit;

        // The columns (_id, Cmd_str, ...) are not the field names, so the DAO reads each row.
        List<SnoreDetails> details = new ArrayList<SnoreDetails>();
        Cursor c = rawQuery(sql, null);
        while (c.moveToNext()) {
            // Reading from offset 0 requires the SELECT * column order to match the order the DAO
            // expects.
            details.add(dao.readEntity(c, 0));
        }
        c.close();
        return details;
    }

    /**
     * 更新上传状态
     */
    public void updateUploadState(long statr, long end) {
        // Both ends are inclusive, so statr 5 and end 7 flag the three rows 5, 6 and 7.
        String sql = "UPDATE   SnoreDataInfo SET Up_flag=1" + " WHERE _id>=" + statr + " AND _id<=" + end;
        excutSql(sql);
    }


    public void deletaDataOfId(long id) {
        String sql = "delete  FROM SnoreDataInfo WHERE _id=" + id;
        excutSql(sql);
    }

    /**
     * 批量修改产品ID为-1的数据的产品ID
     */
    public void updateProId(int proId) {
        // This updates the Device column, not Device_type, for every row still holding -1.
        String sql = "UPDATE   SnoreDataInfo SET Device=" + proId + " WHERE Device"
                + "=-1";
        excutSql(sql);

    }

    /**
     * 获取指定的产品没上传的日期
     */
    public List<String> getUploadDate(int deviceType) {
        // Distinct unsent dates for one device type in ascending text order. Rows with a null
        // record_date are left out.
        String sql = "    SELECT record_date FROM  SnoreDataInfo WHERE   Up_flag=0 and "
                + "record_date"
                + " not NULL and Device_type=" + deviceType + " group by record_date  ORDER BY record_date ";

        Cursor c = null;
        List<String> strings = null;
        try {
            c = rawQuery(sql, null);
            // With no rows the list is never created, so callers get null rather than an empty
            // list. The catch also returns null without printing a trace.
            if (c.getCount() > 0) {
                strings = new ArrayList<String>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    strings.add(c.getString(0));
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {

            if (c != null) {
                c.close();
            }

        }

        return strings;
    }


    /**
     * 按天和产品获取数据,只同步这部分数据
     */
    public List<String> getUploadData(String date, int deviceType) {
        // Every Cmd_str of that day and device type, whatever its Up_flag or Stop_level; null when
        // there are none.
        String sql = "SELECT cmd_str FROM  SnoreDataInfo WHERE   record_date" +
                "=?" + " and Device_type=" + deviceType;

        Cursor c = null;
        List<String> strings = null;
        try {
            c = rawQuery(sql, new String[]{String.valueOf(date)});
            if (c.getCount() > 0) {
                strings = new ArrayList<String>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    strings.add(c.getString(0));
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {

            if (c != null) {
                c.close();
            }

        }

        return strings;
    }

    /**
     * 上传完毕后更新
     */
    public void updateAudioOfDay(String date, int deviceType) {
        // Marks the rows of that day and device type as uploaded.
        String sql = "UPDATE SnoreDataInfo SET Up_flag=1" + " WHERE Record_date"
                + "=" + "'" + escapeLiteral(date) + "' and Device_type=?";
        // Only deviceType is a bound argument; the date has already been escaped into the SQL
        // text.
        database.execSQL(sql, new Object[]{deviceType});
    }

    private static String escapeLiteral(String value) {
        // String.valueOf turns a null into the text "null". Doubling each single quote is how SQL
        // writes a quote inside a quoted literal.
        return String.valueOf(value).replace("'", "''");
    }


}
