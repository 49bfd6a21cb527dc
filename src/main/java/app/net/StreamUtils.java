package app.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;

public class StreamUtils {
    /**
     * Reads in 512-byte chunks up to the end of the stream and decodes all bytes at once, so a
     * multi-byte character split across two chunks stays whole.
     */
    public static String readStream(BufferedInputStream in) {
        int read = 0;
        byte[] bufferBytes = new byte[512];

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            do {
                read = in.read(bufferBytes);
                if (read > 0) {
                    bytes.write(bufferBytes, 0, read);
                }
            } while (read != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes.toString();
    }
}
