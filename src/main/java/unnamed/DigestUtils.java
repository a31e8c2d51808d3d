/*
 * Computes lowercase hex digests of a string or a stream, and rebuilds text from four-digit
 * decimal codes XORed with a repeating key. Caught failures return an empty string, or null for
 * the stream digest.
 */
package unnamed;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    public static String digestToHex(String text) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            StringBuilder builder = new StringBuilder();
            digest.reset();
            digest.update(text.getBytes());
            byte[] hash = digest.digest();
            builder.setLength(0);
            for (int j = 0; j < hash.length; j++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and prints as ff.
                int value = hash[j] & 0xFF;
                // A leading zero keeps every byte at two hex digits, so 10 prints as 0a rather
                // than a.
                if (value < 16) { builder.append('0'); }
                builder.append(Integer.toHexString(value));
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    public static String digestStreamToHex(InputStream stream) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = stream.read(buffer)) > 0) { digest.update(buffer, 0, read); }
            buffer = digest.digest();
            char[] hexChars = {};
            int length;
            char[] hex = new char[(length = buffer.length) * 2];
            for (int j = 0; j < length; j++) {
                int value = buffer[j];
                hex[(j * 2)] = hexChars[(value >>> 4 & 0xF)];
                hex[(j * 2 + 1)] = hexChars[(value & 0xF)];
            }
            return new String(hex);
        } catch (Exception e) {
        }
        return result;
    }

    // Input is a sequence of 4-digit decimal codes, each XORed with the repeating key
    public static String xorCombine(String input, String key) {
        String result = "";
        try {
            // Four input digits make one character, so 12 digits give 3 characters, and trailing
            // digits short of four are ignored.
            char[] chars = new char[input.length() / 4];
            for (int j = 0, k = 0; k < input.length() / 4; k++) {
                if (j == key.length()) { j = 0; }
                int code = Integer.parseInt(input.substring(k * 4, k * 4 + 4));
                chars[k] = (char) ((char) code ^ key.charAt(j));
                j++;
            }
            result = "";
            for (int j = 0; j < input.length() / 4; j++) {
                result += chars[j];
            }
            return result;
        } catch (Exception e) {
            // A chunk that is not a number, or an empty key, ends up here: the error is logged and
            // an empty string is returned.
            Logger.logError(e);
            return result;
        }
    }
}
