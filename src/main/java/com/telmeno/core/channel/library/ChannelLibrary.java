package com.telmeno.core.channel.library;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel a channel packer wrote into the installed package's zip comment.
 */
public class ChannelLibrary {
    /** The channel, or null when the package has none (or can't be read). */
    public static String readChannel(Context context) {
        // sourceDir is the path of the installed base APK.
        String path = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try (ZipFile zip = new ZipFile(path)) {
            String comment = zip.getComment();
            // Trimmed so spaces or a newline around the channel are dropped; a blank comment gives
            // "", not null.
            return comment == null ? null : comment.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
