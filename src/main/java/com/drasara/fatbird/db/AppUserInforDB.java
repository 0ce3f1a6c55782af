/*
 * Keeps the logged-in user as the single row of the AppUser table, read back as the first row or
 * null when the table is empty. clearUserInfor instead deletes every row of the UserInfor table by
 * raw SQL through the inherited excutSql. It wraps any failure in MyException tagged with the
 * current thread's name.
 */
package com.drasara.fatbird.db;

import android.content.Context;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.MyException;
import com.drasara.fatbird.db.gen.AppUserDao;
import com.drasara.fatbird.entity.AppUser;

import java.util.List;

public class AppUserInforDB extends DatabaseHelper {
    private AppUserDao dao = CurrentApp.daoSession.getAppUserDao();
    private Context context;

    public AppUserInforDB(Context context) {
        super(CurrentApp.daoSession.getAppUserDao());
        this.context = context;
    }

    /**
     * 清空用户信息
     *
     */
    public void clearUserInfor() {
        try {
            String sql = "DELETE FROM " + "UserInfor";
            excutSql(sql);
        } catch (Exception e) {
            throw new MyException(Thread.currentThread().getName(), e);
        }
    }

    /**
     * 保存登录用户信息
     *
     * @param info
     */
    public void saveUserInfor(AppUser info) {
        // Wiping the table first leaves only the newly saved user, so the first row read by
        // getLoginUserInfor is the latest save.
        dao.deleteAll();
        dao.insertOrReplace(info);
    }
    /**
     * 获取登录用户信息
     * */
    public AppUser getLoginUserInfor() {
        List<AppUser> users = dao.queryBuilder().list();
        if (users != null && users.size() > 0) {
            return users.get(0);
        } else {return null;}
    }
}
