/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding. The caller supplies a
 * 16-character key, and the IV string comes from NativeUtil once, when the class loads.
 * encryptToBase64 wraps encryptAes and Base64-encodes its output. encryptAes and decryptAes use
 * the same IV, so one reverses the other only when given the same key. Every failure, including a
 * bad key, comes back as null, not as an exception.
 */
package unnamed;

import android.util.Base64;

import cn.brivovia.library.util.NativeUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密解密算法工具类
 */
public final class AesCipher {
    /**
     * Loaded through the same native call as ivString but with index 0 instead of 1; no method of
     * this class reads it.
     */
    public static final String encryptionKey = new String(NativeUtil.AbTlEZWNvZGUAry(0));
    /** 加密解密使用的初始向量 */
    public static final String ivString = new String(NativeUtil.AbTlEZWNvZGUAry(1));

    /**
     * 使用AES加密算法，并将二进制段转为Base64编码
     * 
     * @param data
     *            加密数据
     * @param secretKey
     *            加密密钥
     * @return 密文字符串
     */
    public static String encryptToBase64(byte[] data, String secretKey) {
        byte[] encryptedResultArr = encryptAes(data, secretKey);
        // A null here covers a null key, a key of the wrong length and any cipher exception.
        if (encryptedResultArr == null) return null;

        return Base64.encodeToString(encryptedResultArr, Base64.DEFAULT);
    }

    public static byte[] encryptAes(byte[] data, String secretKey) {
        if (secretKey == null) return null;

        // The key's default-charset bytes become the AES key, so 16 single-byte characters give a
        // 128-bit key.
        if (secretKey.length() != 16) return null;

        try {
            byte[] keyByte = secretKey.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Every call uses the same IV, so text encrypted here decrypts in decryptAes only
            // because that method builds the identical IV.
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encryptedResultArr = cipher.doFinal(data);

            return encryptedResultArr;
        } catch (Exception ex) {
        }
        return null;
    }

    public static byte[] decryptAes(byte[] data, String secretKey) {
        if (secretKey == null) return null;

        if (secretKey.length() != 16) return null;

        try {
            byte[] keyByte = secretKey.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            // A wrong key or broken padding makes doFinal throw; the catch below turns that into
            // null.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] decryptedResultArr = cipher.doFinal(data);

            return decryptedResultArr;
        } catch (Exception ex) {
        }
        return null;
    }
}
