/*
 * Encodes bytes as single-line Base64. Decodes with the DEFAULT flag, which also accepts text
 * containing line breaks, and turns the library's IllegalArgumentException into
 * Base64DecodeException.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 text for bytes kept in storage or sent in requests (no line breaks).
 */
public final class ByteCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Text that is not Base64 throws Base64DecodeException, which the callers catch. */
    public static byte[] decode(String text) throws Base64DecodeException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecodeException(e.getMessage());
        }
    }
}
