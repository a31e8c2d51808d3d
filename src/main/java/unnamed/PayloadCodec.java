/*
 * Picks and applies the codec for a payload. unpack reads the type byte at index 3 and sends the
 * data to NativeCipher or XorCipher. The string helpers pair XorCipher with Base64 in both
 * directions. Prefix checks recognise encoded text and encoded byte frames.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 数据编码解码工具类
 */
public final class PayloadCodec {
    /**
     * 根据第 4 个字节的类型标记选择解码方式
     */
    public static synchronized byte[] unpack(byte[] data) {
        // Type 10 goes to NativeCipher, type 5 (the value XorCipher.encode writes) goes to
        // XorCipher, and any other type gives null. Data shorter than 4 bytes throws
        // ArrayIndexOutOfBoundsException.
        return 10 == data[3] ? NativeCipher.decrypt(data) : 5 == data[3] ? XorCipher.decode(data) : null;
    }

    public static String decodeToString(byte[] data) {
        byte[] decoded = XorCipher.decode(data);
        // XorCipher.decode returns null for a bad header or checksum; that case becomes an empty
        // string here.
        if (decoded == null) return "";

        return new String(decoded);
    }

    public static boolean isEncryptedText(String text) {
        if (StringUtil.isBlank(text)) return false;

        // 自定义编码结果前缀
        return text.startsWith("bTkwB");
    }

    public static boolean isMagicHeader(byte[] data) {
        // Checks only the first two header bytes, so it accepts any XorCipher frame whatever its
        // type byte.
        return data != null && data.length >= 2 && (char) data[0] == 'm' && (char) data[1] == '9';
    }

    public static String encodeString(String srcString, int flags) {
        if (!TextUtils.isEmpty(srcString)) {
            byte[] in = srcString.getBytes();
            byte[] out = XorCipher.encode(in);
            // flags are android Base64 flags and must match the ones later passed to decodeString.
            return Base64.encodeToString(out, flags);
        }
        return null;
    }

    public static String decodeString(String srcString, int flags) {
        if (!TextUtils.isEmpty(srcString)) {
            byte[] in = Base64.decode(srcString, flags);
            // Base64 is removed first, then XorCipher strips the 8-byte header and the 2 checksum
            // bytes.
            byte[] out = XorCipher.decode(in);
            return new String(out);
        }
        return null;
    }
}
