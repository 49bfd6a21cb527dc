/*
 * Answers two network questions: whether a VPN-style interface exists and whether the device has a
 * connected active network. Both methods are static and keep no state.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 网络工具类
 */

public class NetUtil {

    public static boolean isVPN() {
        try {
            // Any interface named tun0 or ppp0 counts as a VPN, whether or not it is up; an
            // exception while listing interfaces is printed and the answer is false.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : all) {
                if (intf.getName().equals("tun0") || intf.getName().equals("ppp0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing connectivity service or no active network all yield false.
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) return false;

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (null == activeNetworkInfo) return false;

        return activeNetworkInfo.isConnected();
    }

}
