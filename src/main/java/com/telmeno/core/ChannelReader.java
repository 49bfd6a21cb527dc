/*
 * Resolves the app's channel string and caches it in a static field. It tries the cached value
 * first, then ChannelLibrary.readChannel, then the name of a META-INF channel entry inside the
 * installed APK. From that name it keeps the second underscore-separated part if it parses as an
 * int. An empty result is not final: each later call asks ChannelLibrary again, while the APK scan
 * runs only once.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.channel.library.ChannelLibrary;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用于取渠道信息
 */
public class ChannelReader {

    public static String channel;
    private static String channelEntryName;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        //先尝试换个地方取渠道号
        channel = ChannelLibrary.readChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        //如果还是没有，从安装包的 META-INF 条目名读取渠道号
        if (channelEntryName == null) {
            // When no entry is found or the zip can't be read, readChannelEntry leaves the name as
            // "", so the split below always gets a non-null string.
            readChannelEntry(context);
        }
        String[] sa = channelEntryName.split("_");
        channel = "";
        // For example, a name like prefix_1001 gives 1001, and a name with no underscore gives an
        // empty string.
        if (sa.length >= 2) channel = sa[1];
        try {
            // Values that are not an int, such as 12a or a number beyond Integer range, become
            // empty. A kept value is not reformatted, so 007 stays 007.
            Integer.parseInt(channel);
        } catch (Exception e) {
            channel = "";
        }
        return channel;
    }

    private static synchronized void readChannelEntry(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        ZipFile zf = null;
        try {
            zf = new ZipFile(path);
            Enumeration<?> zipEntries = zf.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) zipEntries.nextElement();
                String name = ze.getName();
                // Each matching entry overwrites the previous one, so the last match in zip order
                // is used.
                if (name.startsWith("META-INF/xmiles-channel")) {
                    channelEntryName = name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channelEntryName == null) {
                channelEntryName = "";
            }
        }
    }
}
