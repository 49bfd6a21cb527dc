/*
 * Gson-mapped record of an ad click, holding the package name, the click time in milliseconds and
 * the extra statistics JSON. It counts as expired three days (259,200,000 ms) or more after the
 * click.
 */
package com.telmeno.core;

import com.google.gson.annotations.SerializedName;

public class AdClickRecord {

    // 广告统计数据的JSON
    private String extra;

    public String getExtra() {
        return extra;
    }

    @SerializedName("adAppPackageName")
    private String packageName;

    @SerializedName("clickTime")
    private long clickTime;

    public boolean isExpired() {
        long duration = System.currentTimeMillis() - clickTime;
        return duration >= 3 * 24 * 60 * 60 * 1000L; // 总时长 -> 3天
    }

    @Override
    public String toString() {
        return "{" +
                "adAppPackageName='" + packageName + '\'' +
                ", clickTime=" + clickTime +
                '}';
    }
}
