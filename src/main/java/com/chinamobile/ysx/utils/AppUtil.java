package com.chinamobile.ysx.utils;

import com.chinamobile.ysx.auther.bean.YSXUser;

/**
 * Holds the user of the last successful login for the meeting services.
 */
public class AppUtil {
    private static AppUtil instance;
    /**
     * This is volatile so a user saved on one thread is seen by network callbacks on another. It
     * is null until the first save.
     */
    private volatile YSXUser ysxUser;

    public static synchronized AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    public YSXUser getYSXUser() {
        return ysxUser;
    }

    public void saveYSXUser(YSXUser user) {
        this.ysxUser = user;
    }
}
