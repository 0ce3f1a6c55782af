/*
 * Stores per-sample snore records in the RecorderSnore table. Unsent rows (flag 0) of the current
 * user are read in id-ordered pages and then marked sent by id range. getRecSnoreMinute aggregates
 * one day's samples for a given minute value. deleteOfDay prunes rows by age.
 */
package com.drasara.fatbird.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.RecSnoreDao;
import com.drasara.fatbird.entity.RecSnore;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class RecSnoreDB extends DatabaseHelper {
    public final static String TABLE_NAME = "RecorderSnore";
    RecSnoreDao dao = CurrentApp.daoSession.getRecSnoreDao();

    public RecSnoreDB(Context context) {
        super(CurrentApp.daoSession.getRecSnoreDao());
    }

    public RecSnoreDB() {
        super(CurrentApp.daoSession.getRecSnoreDao());
    }

    public void deleteOfId(long id) {
        deleteOfId(TABLE_NAME, id);
    }

    public void deleteOfDay(int num) {
        // Shifting the time back 12 hours files early-morning samples under the previous night.
        // With num 7, a row is deleted when its shifted date is seven or more days before today's
        // local date.
        String sql = "\tdelete  FROM rec_snore WHERE date(snore_date,'-12 hour')<=date('now','localtime', '-" + num + " day')";
        excutSql(sql);
    }

    /**
     * 获取指定日期某一分钟的鼾声数据
     */
    public RecSnoreMinute getRecSnoreMinute(Date date, int minute) {
        // snoreCount sums issnore and soundAvg averages sound over the matched rows. recordDate is
        // the sample date shifted back 12 hours.
        String sql = "select snoreDate as datadate,date(snoreDate, '-12 hours' ) as recordDate,sum(issnore) as snoreCount,avg(sound) soundAvg  from  " + TABLE_NAME + " where date(snoreDate)='" + DateUtil.toDateYYYYMMDD(date) + "' and minute=" + minute;
        Cursor cus = null;
        RecSnoreMinute snoreMinute = null;
        try {
            cus = rawQuery(sql, null);
            snoreMinute = new RecSnoreMinute();
            if (cus.getCount() == 0) {
                cus.close();
                return null;
            }
            cus.moveToFirst();
            try {
                // With no matching rows, the aggregate still returns one row whose datadate is
                // null, and this check turns that into a null result.
                if (TextUtils.isEmpty(cus.getString(cus
                            .getColumnIndex("datadate")))) {
                        cus.close();
                        return null;
                    }
                    snoreMinute.setDataDate(cus.getString(cus
                            .getColumnIndex("datadate")));
                    snoreMinute.setSnoreCount(cus.getInt(cus
                            .getColumnIndex("snoreCount")));
                    snoreMinute.setRecDate(cus.getString(cus
                            .getColumnIndex("recordDate")));
                    snoreMinute.setSoundAvg(cus.getInt(cus
                            .getColumnIndex("soundAvg")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cus.close();
        } catch (Exception e) {
            if (cus != null) {
                cus.close();

            }
        }

        // If reading fails, the empty or partly filled RecSnoreMinute is returned, not null.
        return snoreMinute;

    }



    /**
     * 保存鼾声信息
     */
    public void saveSnoreDetail(RecSnore record) {
        dao.save(record);
    }

    /**
     * 获取没有更新的记录
     */
    public List<RecSnore> getNoUpdateData(int page_size) {
        // Ordering by id lets the caller pass the page's first and last ids to updateUploadState.
        String sql = "select * FROM " + TABLE_NAME + " WHERE flag=0  " +
                " AND userid=" + CurrentApp.user.getId() + " ORDER BY id LIMIT  " + page_size;
        return selectAll(sql, RecSnore.class);
    }

    /**
     * 更新鼾声数据上传状态的
     */
    public void updateUploadState(long fromId, long toId) {
        // Both bounds are inclusive, and the range is not limited to the current user.
        String sql = "UPDATE   " + TABLE_NAME + " SET flag=1 WHERE id>=" + fromId + " AND id<=" + toId;
        excutSql(sql);
    }
}
