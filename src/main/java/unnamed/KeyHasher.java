/*
 * Hashes a string to a key: the lowercase hex MD5 of its bytes, or its hashCode in decimal when
 * MD5 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyHasher {
    public static String md5(String input) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null input throws NullPointerException
            // here.
            md.update(input.getBytes());
            byte[] messageDigest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Runs at most once because of the break: a byte such as 0x0a gives "a" and is
                // padded to "0a", keeping the result at 32 characters.
                while (h.length() == 1) {
                    sb.append('0');
                    break;
                }
                sb.append(h);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            result = String.valueOf(input.hashCode());
        }
        return result;
    }
}
