package com.telmeno.core.base.utils;

import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * File and byte helpers used by the request classes, the image loader and the loggers.
 */
public class FileUtil {

    /**
     * GZIP-compresses a request body; an I/O failure (not possible in memory) gives the bytes back
     * unchanged.
     */
    public static byte[] getGZIPBytes(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIP stream writes its trailer, so it must be closed before toByteArray or
        // the output is not a full GZIP stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return data;
        }
        return out.toByteArray();
    }

    /**
     * Reads a reply body as UTF-8 text, unzipping it first when it starts with the GZIP magic
     * bytes, so both zipped and plain replies can be parsed.
     */
    public static String getUnZipString(byte[] data) throws IOException {
        // Fewer than two bytes, empty included, is plain text; & 0xFF makes the signed bytes
        // comparable with 0x8B.
        if (data.length < 2 || (data[0] & 0xFF) != 0x1F || (data[1] & 0xFF) != 0x8B) {
            return new String(data, StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end; a non-empty buffer never gets 0 back, so > 0 ends the
            // loop only there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The part after the last '.', e.g. "png" for "a.png"; a name without '.' comes back whole.
     */
    public static String getExtensionName(String fileName) {
        // Null gives null. A trailing dot, e.g. "a.", gives the whole name, not ""; ".nomedia"
        // gives "nomedia".
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : fileName;
    }

    /**
     * Makes the directory and puts a ".nomedia" file in it, so the gallery skips cached images.
     */
    public static void hideMedia(String dir) {
        File folder = new File(dir);
        try {
            // createNewFile returns false when .nomedia already exists, so repeated calls change
            // nothing.
            if (folder.isDirectory() || folder.mkdirs()) {
                new File(folder, ".nomedia").createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the text to the file on a worker thread, making its directory if needed.
     */
    public static void writeStringToSDInBackground(final String filePath, final String text) {
        ThreadUtils.runInGlobalWorkThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // mkdirs returns false when the directory exists; that result is not checked, and
                // the writer throws IOException if it could not be made.
                file.getParentFile().mkdirs();
                // Append mode, so text written before is kept.
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(text);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(File file) {
        // A directory also gives 0.
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * Deletes the file; returns whether it is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A path that does not exist counts as deleted; a directory that is not empty is not
        // deleted.
        return !file.exists() || file.delete();
    }
}
