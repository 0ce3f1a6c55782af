/*
 * Stores diary entries keyed by day. replace first deletes any rows whose record_date equals the
 * new entry's date and then inserts it, so replace leaves one row per date.
 */
package com.drasara.fatbird.db;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.db.gen.DiaryDao;
import com.drasara.fatbird.entity.Diary;

public class DiaryDB extends DatabaseHelper {
    DiaryDao dao = CurrentApp.daoSession.getDiaryDao();

    public DiaryDB() {
        super(CurrentApp.daoSession.getDiaryDao());
    }

    public void replace(Diary diary) {
        deletaDayAfter(diary.getRecord_date());
        dao.insert(diary);
    }

    public void deletaDayAfter(String fromdate) {
        // Only an exact string match on record_date is deleted; other dates are untouched.
        String sql = "delete  FROM " + "Diary" + " WHERE record_date='" + fromdate + "' ";
        excutSql(sql);
    }
}
