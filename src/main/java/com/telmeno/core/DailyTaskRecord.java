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
            if (time == 0) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // 当前日期为几号
            int day1 = Calendar.getInstance().get(Calendar.DATE);
            // 获取记录日期为几号
            int day2 = calendar.get(Calendar.DATE);
            if (day1 == day2) {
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
            sharedPreferences.edit().putLong("key", currentTimeMillis).apply();
        }
    }

}
