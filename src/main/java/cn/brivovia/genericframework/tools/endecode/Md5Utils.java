/*
 * Computes the MD5 digest of a string's UTF-8 bytes or of a file's contents, and toHex renders the
 * 16 digest bytes as 32 lowercase hex characters. Any failure gives null instead of an exception.
 */
package cn.brivovia.genericframework.tools.endecode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制串。
 */
public final class Md5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private Md5Utils() {
    }

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }

    /**
     * 文件内容的MD5，文件读取失败时返回null。
     */
    public static String getMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8192-byte chunks, so its size does not bound memory; read
            // returns -1 at end of file.
            byte[] buffer = new byte[8192];
            for (int length = in.read(buffer); length != -1; length = in.read(buffer)) {
                digest.update(buffer, 0, length);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        } finally {
            // in is still null when the file could not be opened, so only an opened stream is
            // closed; a failure to close does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so the shifted value is masked: for 0xFF, >> 4 gives -1 and & 0x0F
            // gives 15, which is f; the high nibble is written first.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
