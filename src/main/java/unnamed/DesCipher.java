/*
 * Encrypts a string with DES and writes the ciphertext as uppercase hex; decryptDes parses that
 * hex back into bytes before decrypting. Both methods build a DESKeySpec from the key string's
 * default-charset bytes. A missing DES algorithm returns null, while key, padding and block errors
 * propagate as the declared checked exceptions. Both directions use the provider's default mode
 * and padding for "DES", so they stay compatible with each other.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密算法工具类
 */
public final class DesCipher {
    public static String encryptDes(String data, String secretKey) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        if (data == null) return null;

        // Collects two hex digits for every ciphertext byte.
        StringBuffer sb = new StringBuffer();
        byte[] output;
        // DESKeySpec uses the first 8 key bytes; a shorter key throws InvalidKeyException and a
        // null key throws NullPointerException, both before any cipher work.
        DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());

        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Cipher c1 = Cipher.getInstance("DES");
            c1.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(desKeySpec));
            output = c1.doFinal(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        for (int i = 0; i < output.length; i++) {
            // The 0xFF mask turns a signed byte into 0..255, e.g. (byte)-6 becomes 250, "fa". A
            // single-digit result such as "a" for 10 gets a leading zero, so every byte takes
            // exactly two characters.
            String str = Integer.toHexString(output[i] & 0xFF);
            if (str.length() == 1) {
                sb.append("0" + str);
            } else {
                sb.append(str);
            }
        }

        return sb.toString().toUpperCase();
    }

    public static String decryptDes(String data, String secretKey) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        if (data == null) return null;

        DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());

        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            Cipher c1 = Cipher.getInstance("DES");
            c1.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec));

            // The input is read as pairs of hex digits, e.g. "0AFF" gives {0x0A, (byte)0xFF}. An
            // odd length makes the last substring run past the end and throw
            // StringIndexOutOfBoundsException.
            byte[] info = new byte[data.length() / 2];
            for (int idx = 0; idx < data.length(); idx += 2) {
                info[idx / 2] = (byte) Integer.parseInt(data.substring(idx, idx + 2), 16);
            }

            byte[] output = c1.doFinal(info);

            // Decodes with the default charset, the same one data.getBytes() used in encryptDes.
            return new String(output);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
