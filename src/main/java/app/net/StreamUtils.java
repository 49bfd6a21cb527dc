package app.net;

import java.io.BufferedInputStream;

public class StreamUtils {
    /**
     * Reads in 512-byte chunks and decodes each chunk on its own, so a multi-byte character split
     * across two chunks comes out garbled.
     */
    public static String readStream(BufferedInputStream in) {
        int read = 0;
        byte[] bufferBytes = new byte[512];

        StringBuilder sb = new StringBuilder();
        try {
            // Reading stops after the first read that does not fill the buffer, so a short read in
            // the middle of the stream ends the result early.
            do {
                read = in.read(bufferBytes);
                if (read > 0) {
                    String readString = new String(bufferBytes, 0, read);
                    sb.append(readString);
                }
            } while (read >= bufferBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
