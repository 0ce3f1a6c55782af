/*
 * Stores, queries and updates per-minute snore records in the RecorderSnoreMinute table, partly
 * through the generated RecSnoreMinuteDao and mostly through SQL strings run by the inherited
 * rawQuery, excutSql and selectAll helpers. Many read methods walk their cursor with moveToFirst
 * plus a do/while loop and, on an exception, close the cursor and return whatever they had built
 * by then, often null. The fileflag column tracks each minute's audio-file state and the flag
 * column its upload state, so the path queries select by these columns and the update methods
 * rewrite them. CurrentApp.daoSession must be set up before construction, and the user-scoped
 * queries read CurrentApp.user.
 */
package com.drasara.fatbird.db;

import android.database.Cursor;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.RecSnoreMinuteDao;
import com.drasara.fatbird.entity.Model;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.SleepModel;

import java.util.ArrayList;
import java.util.List;

public class RecSnoreMinuteDB extends DatabaseHelper {

    public RecSnoreMinuteDB() {
        super(CurrentApp.daoSession.getRecSnoreMinuteDao());
    }

    /**
     * Resolved from the same daoSession as the DAO passed to the superclass, so both refer to the
     * RecSnoreMinute table; the field is filled during construction, so daoSession must already be
     * set.
     */
    RecSnoreMinuteDao dao = CurrentApp.daoSession.getRecSnoreMinuteDao();

    /**
     * The return value is always 0, not a row id, so callers cannot learn the key from it.
     */
    public long saveSnoreDetail(RecSnoreMinute bean) {
        dao.save(bean);
        return 0;
    }

    /**
     * Returns file paths of rows whose id is strictly greater than start, or null when none match
     * or the query fails.
     */
    public List<String> getPathOfId(long start) {
        RecSnoreMinuteDao dao1 = dao;

        String sql = "SELECT file_path FROM RecorderSnoreMinute WHERE " +
                "id>" + start;
        Cursor cursor = null;
        List<String> datas = null;
        try {
            cursor = rawQuery(sql, null);
            // The do/while reads a row before testing moveToNext, so this count check is what
            // keeps an empty cursor from being read.
            if (cursor.getCount() > 0) {
                datas = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    datas.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * Matches recorddate exactly against the string given, so day must use the same format as the
     * stored dates.
     */
    public void updateAudioOfDay(String day) {
        String and = "UPDATE RecorderSnoreMinute SET fileflag=2 WHERE recorddate='" + day + "'";
        excutSql(and);
    }

    /**
     * ids and models are parallel arrays: ids[i] gets sleepType models[i], so models must be at
     * least as long as ids; for ids {5, 9} and models {1, 3}, row 5 gets sleepType 1 and row 9
     * gets sleepType 3.
     */
    public void updatemodel(Model model) {
        // All updates run inside one transaction, and setTransactionSuccessful is reached only
        // after every update in the loop, so endTransaction commits them together.
        database.beginTransaction();
        long[] ids = model.getIds();
        int[] models = model.getModel();
        for (int i = 0; i < ids.length; i++) {
            String and = "UPDATE RecorderSnoreMinute SET sleepType=" + models[i] + " where id=" + ids[i];
            excutSql(and);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void updateAudioOfId(long idaudio) {
        String and = "UPDATE RecorderSnoreMinute SET fileflag=2 WHERE id=" + idaudio;
        excutSql(and);
    }

    /**
     * Resets fileflag to 0 for every row whose record_date falls on or before today minus day
     * days, with "today" taken in local time, so day = 7 affects rows a week old or older.
     */
    public void updateLoadDay(int day) {
        RecSnoreMinuteDao dao1 = dao;
        String sql = "UPDATE RecorderSnoreMinute SET fileflag=0" +
                " WHERE date(record_date)<=date('now'," +
                "'localtime', '-" + day + " days') ";
        excutSql(sql);
    }

    /**
     * Matches the whole stored path exactly, so a path that differs only in separators or case is
     * not updated.
     */
    public void updateFileFlag(String path) {
        RecSnoreMinuteDao dao1 = dao;
        String sql = "UPDATE RecorderSnoreMinute SET " +
                "fileflag=0 WHERE " +
                "filePath='" + path + "'";
        excutSql(sql);
    }

    /**
     * No WHERE clause, so every row in the table gets fileflag 0.
     */
    public void updateAudioAll() {
        String and = "UPDATE RecorderSnoreMinute SET fileflag=0 ";
        excutSql(and);
    }

    /**
     * Only rows whose fileflag is 1 and whose record_date is on or before today minus day days are
     * returned; the result is null when nothing matches.
     */
    public List<String> getDeletePathOfDay(int day) {
        RecSnoreMinuteDao dao1 = dao;
        String sql = "SELECT file_path FROM RecorderSnoreMinute WHERE  fileflag =1 and " +
                "date(record_date)<=date('now','localtime', '-" + day + " day')";
        Cursor cursor = null;
        List<String> datas = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                datas = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    datas.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * The range is half-open, datestar inclusive and dateend exclusive, and it uses string
     * comparison, so both bounds must share the stored date format for the range to select the
     * right days.
     */
    public List<String> getDeletePathNoSnores(String datestar, String dateend) {
        String sql = "select filepath FROM RecorderSnoreMinute WHERE " +
                "snoreCount=0 and fileFlag!=0" +
                " and recordDate>='" + datestar + "' AND recordDate" +
                "<'" + dateend + "'";
        Cursor cursor = null;
        List<String> datas = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                datas = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    datas.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * Returns a list holding at most one Model whose gsum and ids arrays are parallel, index i
     * being the i-th row on or after start; with no matching rows the list is empty, not null.
     */
    public List<Model> getModel(String start) {
        String sql = "SELECT id," +
                "triaxialSum FROM " +
                "RecorderSnoreMinute WHERE " +
                "recordDate" +
                ">='" + start + "'";
        Cursor cursor = null;
        List<Model> da = new ArrayList<>();
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                Model molde = new Model();
                // Both arrays are sized from the cursor count, so the counter i stops at the last
                // valid index.
                float[] gsum = new float[cursor.getCount()];
                long[] ids = new long[cursor.getCount()];
                int i = 0;
                cursor.moveToFirst();
                do {
                    gsum[i] = cursor.getFloat(1);
                    ids[i] = cursor.getLong(0);
                    i++;
                } while (cursor.moveToNext());
                // The ids set here are laid out as updatemodel reads them through getIds, once a
                // model array of the same length is supplied.
                molde.setGsum(gsum);
                molde.setIds(ids);
                da.add(molde);
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return da;
    }

    /**
     * Uses a strict greater-than, so rows dated exactly start are not included.
     */
    public List<String> getDeletePath(String start) {
        String sql = "select filepath FROM RecorderSnoreMinute WHERE " +
                "fileFlag!=0" +
                " and recordDate>'" + start + "'";
        Cursor cursor = null;
        List<String> datas = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                datas = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    datas.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * In SQLite's comma form of LIMIT the offset comes first and a negative offset counts as zero,
     * so this returns at most ten paths in the date range, highest snoreCount first.
     */
    public List<String> getDeletePathTop10(String datestar, String dateend) {
        String sql = "select filepath FROM RecorderSnoreMinute WHERE  " +
                "fileFlag!=0" +
                " and recordDate>='" + datestar + "' AND recordDate" +
                "<'" + dateend + "' ORDER BY snoreCount DESC LIMIT -1,10 ";
        Cursor cursor = null;
        List<String> datas = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                datas = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    datas.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * The date is bound as a query parameter, and any failure yields an empty list instead of
     * null.
     */
    public List<RecSnoreMinute> getRecSnoreMinute(String data) {
        List<RecSnoreMinute> list = null;
        try {
            list = dao.queryRawCreate("where recordDate=?", data).list();
        } catch (Exception E) {
            E.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    // Collects the file paths of rows from the given date on, then deletes those rows.
    public List<String> getDataOfday(String datestar) {
        // Selects by datadate, not recordDate, so this clears a different date column than the
        // other day-based methods.
        String sql = "select filepath FROM RecorderSnoreMinute WHERE    datadate>='" + datestar + "'";
        Cursor cursor = null;
        List<String> datas = new ArrayList<>();
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            do {
                // The per-row try means an unreadable row is skipped and the loop carries on; on
                // an empty cursor the first read throws here and the method returns an empty list.
                try {
                    datas.add(cursor.getString(0));
                } catch (Exception E) {
                    E.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            // The delete sits in finally, so rows from datestar on are removed even when reading
            // their paths failed, and the paths are gathered before the delete runs.
            String sql2 = "DELETE  FROM RecorderSnoreMinute WHERE   datadate>='" + datestar + "'";
            excutSql(sql2);
        }
        return datas;
    }

    /**
     * Builds partial RecSnoreMinute objects carrying only fileflag, minute, snore_count and
     * file_path, looking each column up by name; an empty day gives an empty list, and a failed
     * query gives null.
     */
    public List<RecSnoreMinute> getDataAllOfday(String datestar) {
        RecSnoreMinuteDao dao1 = dao;
        String sql = "select * from RecorderSnoreMinute where recordDate='" + datestar + "'";
        Cursor cursor = null;
        List<RecSnoreMinute> datas = null;
        try {
            cursor = rawQuery(sql, null);
            datas = new ArrayList<>();
            cursor.moveToFirst();
            do {
                RecSnoreMinute snoremodel = new RecSnoreMinute();
                try {
                    int aufile = cursor.getInt(cursor.getColumnIndex("fileflag"));
                    snoremodel.setFileFlag(aufile);
                    snoremodel.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
                    snoremodel.setSnoreCount(cursor.getInt(cursor.getColumnIndex("snore_count")));
                    snoremodel.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                    datas.add(snoremodel);
                } catch (Exception E) {
                    E.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * The inner select picks the record_date values in (datestart, dateend]; the middle query sums
     * snore_count per date and per hour, since minute/60 puts minutes 120 to 179 in bucket 2; the
     * outer query keeps, for each date, the largest hourly sum. SQLite takes a bare column next to
     * a single max() from the row that holds the max, so the minute returned lies in the peak
     * hour.
     */
    public List<RecSnoreMinute> getRecordLimitDate(String datestart, String dateend) {
        RecSnoreMinuteDao dao1 = dao;
        RecSnoreMinuteDao dao2 = dao;
        String sql = "SELECT  max(snore_count)as snore_count , record_date , minute " +
                "FROM(" +
                " SELECT sum(snore_count) as snore_count , record_date,minute FROM RecorderSnoreMinute WHERE record_date IN" +
                "(" +
                " select record_date  FROM RecorderSnoreMinute WHERE record_date>'" + datestart + "' and record_date" +
                "<='" + dateend + "' GROUP BY record_date ORDER BY  record_date ASC)" +
                " GROUP BY record_date,minute/60 ORDER BY  record_date ASC ) GROUP BY record_date";
        return selectAll(sql, RecSnoreMinute.class);
    }

    /**
     * Returns the latest record_date by string order, or null for an empty table.
     */
    public String getRecordDateLast() {
        String sql1 = "select record_date FROM RecorderSnoreMinute ORDER BY record_date DESC LIMIT 1 ";
        Cursor cursor = null;
        String date = null;
        try {
            cursor = rawQuery(sql1, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                date = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return date;
    }

    /**
     * Finds the earliest record date on or after date, takes its first seven characters as the
     * year-month, then returns every distinct date in that month, newest first; null when no date
     * at or after the argument exists.
     */
    public List<String> getMonthRecordDateatelyafter(String date) {
        RecSnoreMinuteDao dao1 = dao;
        String sql1 = "select record_date FROM RecorderSnoreMinute WHERE record_date>='" + date + "'" +
                " ORDER BY record_date ASC LIMIT 1";
        Cursor cursor = null, cursor1 = null;
        List<String> dates = null;
        String stardate, enddate, month;
        try {
            cursor1 = rawQuery(sql1, null);
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                date = cursor1.getString(0);
                month = date.substring(0, 7);
                stardate = month + "-01";
                // "-31" is an upper bound for any month under string comparison, so shorter months
                // need no special handling.
                enddate = month + "-31";
                RecSnoreMinuteDao dao2 = dao;
                String sql = "select record_date FROM RecorderSnoreMinute" +
                        " WHERE record_date<='" + enddate + "' " +
                        " and record_date>='" + stardate + "' " +
                        " GROUP BY record_date" +
                        " ORDER BY record_date DESC ";
                cursor = rawQuery(sql, null);
                dates = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    date = cursor.getString(0);
                    dates.add(date);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Set to null once closed, so the catch block does not close it a second time if
            // closing cursor1 throws.
            cursor = null;
            cursor1.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return dates;
    }

    public List<String> getMonthRecordDateatelybefore(String date) {
        // date is expected as a year-month; appending "-31" lets the search reach the last day of
        // that month, so a month with no records falls back to the nearest earlier month that has
        // some.
        date += "-31";
        RecSnoreMinuteDao dao1 = dao;
        String sql1 = "select record_date FROM RecorderSnoreMinute WHERE record_date<='" + date + "'" +
                " ORDER BY record_date DESC LIMIT 1";
        Cursor cursor = null, cursor1 = null;
        List<String> dates = null;
        String stardate, enddate, month;
        try {
            cursor1 = rawQuery(sql1, null);
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                date = cursor1.getString(0);
                month = date.substring(0, 7);
                stardate = month + "-01";
                enddate = month + "-31";
                // cursor1 is closed and nulled before the second query, so the catch only closes
                // cursors still open.
                cursor1.close();
                cursor1 = null;
                RecSnoreMinuteDao dao2 = dao;
                String sql = "select record_date FROM RecorderSnoreMinute" +
                        " WHERE record_date<='" + enddate + "' " +
                        " and record_date>='" + stardate + "' " +
                        " GROUP BY record_date" +
                        " ORDER BY record_date DESC ";
                cursor = rawQuery(sql, null);
                dates = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    date = cursor.getString(0);
                    dates.add(date);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor1 != null) {
                cursor1.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return dates;
    }

    /**
     * Returns at most limit rows that are not yet uploaded (flag 0) for the current user, with
     * both values bound as strings; CurrentApp.user must be non-null.
     */
    public List<RecSnoreMinute> getUploadData(int limit) {
        return dao.queryRaw(" WHERE flag" +
                "=0" +
                "   AND userId=? limit 0,? ", "" + CurrentApp.user.getId(), "" + limit);
    }

    /**
     * Both bounds are inclusive, so a batch with ids 10 to 19 marks exactly those ten rows as
     * uploaded.
     */
    public void updateUploadState(long startid, long endid) {
        RecSnoreMinuteDao dao1 = dao;
        String and = "UPDATE   RecorderSnoreMinute " +
                "SET flag=1" +
                " WHERE id>=" + startid + " AND id<=" + endid;
        excutSql(and);
    }

    /**
     * With compenumbers equal to -1 it picks the lowest-id row of the day whose fileflag is 1; any
     * other value picks the row with the highest snoreCount above zero. With no match, moveToFirst
     * fails, the first read throws, and the catch returns null.
     */
    public RecSnoreMinute getSphMaxUploadPath(String date, int compenumbers) {
        RecSnoreMinuteDao dao1 = dao;
        String sql;
        if (compenumbers == -1) {
            sql = "SELECT id, filePath FROM RecorderSnoreMinute  WHERE recordDate='" + date + "'  AND fileflag='1' AND userId=" + CurrentApp.user.getId() + "   ORDER BY id ASC LIMIT 0,1";
        } else {
            sql = "SELECT id, filePath FROM RecorderSnoreMinute  WHERE recordDate='" + date + "'  AND fileflag='1' AND userId=" + CurrentApp.user.getId() + " and snoreCount>0 " +
                    " ORDER BY snoreCount DESC LIMIT 0,1";
        }
        Cursor cursor = null;
        RecSnoreMinute list = null;
        try {
            cursor = rawQuery(sql, null);
            cursor.moveToFirst();
            do {
                list = new RecSnoreMinute();
                list.setFilePath(cursor.getString(1));
                list.setId(cursor.getLong(0));
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
            list = null;
        }
        return list;
    }

    /**
     * With compennum equal to -1 it returns up to maxSnoreCount rows ordered by snoreCount, zero
     * counts included; otherwise up to compennum rows that have snoreCount above zero. The result
     * is null when nothing matches.
     */
    public List<RecSnoreMinute> getSphMaxUploadPaths(String date, int compennum, int maxSnoreCount) {
        RecSnoreMinuteDao dao1 = dao;
        String sql;
        if (compennum == -1) {
            sql = "SELECT id, filePath FROM RecorderSnoreMinute  WHERE recordDate='" + date + "'  AND fileflag='1' AND userId=" + CurrentApp.user.getId() + " ORDER BY snoreCount DESC" +
                    " LIMIT 0," + maxSnoreCount;
        } else {
            sql = "SELECT id, filePath FROM RecorderSnoreMinute  WHERE recordDate='" + date + "'  AND fileflag='1' AND userId=" + CurrentApp.user.getId() + " and snoreCount>0 " +
                    " ORDER BY snoreCount DESC LIMIT 0," + compennum;
        }
        Cursor cursor = null;
        List<RecSnoreMinute> listsm = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                RecSnoreMinute list;
                listsm = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    list = new RecSnoreMinute();
                    list.setFilePath(cursor.getString(1));
                    list.setId(cursor.getLong(0));
                    listsm.add(list);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listsm;
    }

    /**
     * Returns each distinct recordDate on or after date once, because of the GROUP BY, or null
     * when there are none.
     */
    public List<String> getLastOfDate(String date) {
        RecSnoreMinuteDao dao1 = dao;
        String sql = "SELECT recordDate FROM RecorderSnoreMinute" +
                " WHERE recordDate>='" + date + "' GROUP BY recordDate";
        Cursor cursor = null;
        List<String> list = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Lists the distinct days that still have at least one row with fileFlag 1, or null when none
     * remain.
     */
    public List<String> getLastOfDate() {
        String sql = "SELECT recordDate FROM RecorderSnoreMinute" +
                " WHERE fileFlag=1 GROUP BY recordDate";
        Cursor cursor = null;
        List<String> list = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception E) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Counts the rows of the day for each sleepType: type 2 fills durationqs, type 3 fills
     * durationqx, type 1 fills durationss, and any other type is ignored. For example, 300 rows of
     * type 2 and 120 of type 3 give durationqs 300 and durationqx 120, leaving durationss unset.
     * The result is null when the day has no rows.
     */
    public SleepModel sleepModelDuration(String date) {
        String sql = "SELECT count(*)as minute ,sleepType  FROM RecorderSnoreMinute WHERE recordDate='" + date + "' GROUP BY sleepType";
        Cursor cursor = null;
        SleepModel onesleepmodels = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                onesleepmodels = new SleepModel();
                cursor.moveToFirst();
                do {
                    int model = cursor.getInt(1);
                    if (model == 2) {
                        onesleepmodels.setDurationqs(cursor.getInt(0));
                    } else if (model == 3) {
                        onesleepmodels.setDurationqx(cursor.getInt(0));
                    } else if (model == 1) {
                        onesleepmodels.setDurationss(cursor.getInt(0));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return onesleepmodels;
    }
}
