/*
 * Holds raw bytes and returns them as text encoded by Base64Encoder.
 */
package unnamed;

public class EncodedData {
    public final byte[] data;

    public EncodedData(byte[] data) {
        this.data = data;
    }

    public final String encodeData() {
        return Base64Encoder.encode(data);
    }
}
