package unnamed;

import android.util.Base64;

/**
 * Base64 text for bytes kept in storage or sent in requests (no line breaks).
 */
public final class ByteCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Text that is not Base64 throws RequestException2, which the callers catch. */
    public static byte[] decode(String text) throws RequestException2 {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new RequestException2(e.getMessage());
        }
    }
}
