/*
 * Records whether a web task was done today: it stores a timestamp under "key" in the WebTaskData
 * preferences and compares that timestamp's calendar date with the current date. While AdCore has
 * no application, hasRecordedToday returns false and recordToday stores nothing.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.adcore.core.AdCore;

import java.util.Calendar;

public class DailyTaskRecord {
    public static boolean hasRecordedToday() {
        Application app = AdCore.getInstance().getApplication();
        if(app != null) {
            SharedPreferences sp = AdCore.getInstance().getApplication().getSharedPreferences("WebTaskData", Context.MODE_PRIVATE);
            long time = sp.getLong("key", 0);
            // 0 is the default for a missing key and means nothing has been recorded yet.
            if (time == 0) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // 当前日期：年份和一年中的第几天
            Calendar today = Calendar.getInstance();
            // 记录日期与当前日期是同一年的同一天
            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }

        return false;
    }

    public static void recordToday(){
        if(AdCore.getInstance().getApplication() != null) {
            // 获取当前系统时间的毫秒数
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // 将毫秒数保存到SharedPreferences中
            SharedPreferences sharedPreferences = AdCore.getInstance().getApplication()
                    .getSharedPreferences("WebTaskData", Context.MODE_PRIVATE);
            // apply writes to disk asynchronously, but the new value is visible at once to later
            // reads through the same preferences.
            sharedPreferences.edit().putLong("key", currentTimeMillis).apply();
        }
    }

}
