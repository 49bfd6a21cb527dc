/*
 * Background thread that downloads one fixed remote file over HTTP into filePath. As bytes arrive
 * it reports percent progress, then completion or the error, through the listener. All callbacks
 * run on this thread, not the UI thread.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;

final class DownloadThread extends Thread {


    final String filePath;
    final PluginDownloader.DownloadListener callback;

    DownloadThread(String filePath, PluginDownloader.DownloadListener listener) {
        this.filePath = filePath;
        this.callback = listener;
    }

    @Override
    public void run() {
        String link = "https://soft.tbs.imtt.qq.com/17421/tbs_res_imtt_tbs_DebugPlugin_DebugPlugin.tbs";
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(link);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Limits only the connect phase to 5 s. No read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.connect();
            int lengthOfFile = conn.getContentLength();
            input = conn.getInputStream();
            // Commons IO creates any missing parent directories before opening the file.
            output = FileUtils.openOutputStream(new File(filePath));
            byte data[] = new byte[8192];
            int total = 0;
            int percent = 0;
            int length = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = input.read(data)) > 0) {
                total += length;
                output.write(data, 0, length);
                // No length (-1) or zero leaves the percent at 0; long keeps files over 21 MB right.
                percent = lengthOfFile > 0 ? (int) (total * 100L / lengthOfFile) : 0;
                callback.onProgress(percent);
            }
            // Called only after the whole stream was read and written. Any exception goes to
            // onError instead and may leave a partial file.
            callback.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        } finally {
            // Each close has its own try, so a failure, including a stream that was never opened,
            // is printed and the other stream is still closed.
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
