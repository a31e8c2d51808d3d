/*
 * Encodes bytes into a self-describing frame with a checksum, and decodes that frame back. The
 * data is XORed with a keystream built from the static key and four random bytes carried in the
 * header. encode and decode must advance the keystream in exactly the same way: both derive bytes
 * 4–7 from bytes 0–3 and refresh the keystream every 8 data bytes. Both methods are synchronized
 * on the class.
 */
package unnamed;

import java.security.SecureRandom;

public final class XorCipher {
    /**
     * 基于固定密钥与随机序列的异或编码。
     * 编码结果：字节0~2 为 "m90"，字节3 为类型 5，字节4~7 为随机序列，其后为编码数据，最后 2 字节为校验串。
     * 每 8 个字节用密钥后 8 字节与随机序列更新一次前 8 字节，再以其与数据逐字节异或；
     * 校验串由全部原始数据字节的异或值分别与更新后密钥的前两个字节异或得到。
     */
    static int[] key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public static synchronized byte[] encode(byte[] data) {
        // psw starts as key[0..7] and advances each block; A (key[8..15]) is the fixed step added
        // on each advance.
        int[] psw = new int[8];
        System.arraycopy(key, 0, psw, 0, 8);
        int[] A = new int[8];
        System.arraycopy(key, 8, A, 0, 8);
        byte[] randomArr = new byte[8]; // 随机密匙
        SecureRandom r = new SecureRandom();
        int t = r.nextInt();
        randomArr[0] = (byte) ((t >> 24) & 0xFF);
        randomArr[1] = (byte) ((t >> 16) & 0xFF);
        randomArr[2] = (byte) ((t >> 8) & 0xFF);
        randomArr[3] = (byte) (t & 0xFF);
        // Bytes 4–7 are not stored in the frame; decode recomputes them from bytes 0–3 with the
        // same offsets. The arithmetic is signed int, e.g. (byte)-100 + 29 = -71, and -71 % 256
        // stays -71, which casts to 0xB9.
        randomArr[4] = (byte) ((randomArr[0] + 87) % 256);
        randomArr[5] = (byte) ((randomArr[1] + 29) % 256);
        randomArr[6] = (byte) ((randomArr[2] + 171) % 256);
        randomArr[7] = (byte) ((randomArr[3] + 148) % 256);
        int dataLength = data.length;
        // The frame is the data plus an 8-byte header plus 2 checksum bytes, so 3 input bytes give
        // 13.
        byte[] ret = new byte[dataLength + 10];
        ret[0] = (byte) 'm';
        ret[1] = (byte) '9';
        ret[2] = (byte) '0';
        ret[3] = (byte) 5;
        ret[4] = randomArr[0];
        ret[5] = randomArr[1];
        ret[6] = randomArr[2];
        ret[7] = randomArr[3];
        int CHECK = 0;
        for (int m = 0; m < dataLength; m++) {
            if (m % 8 == 0) {
                // randomArr bytes are signed, so a sum can be negative and % 256 keeps the sign,
                // e.g. 10 + 20 + (-50) gives -20.
                psw[0] = (psw[0] + A[0] + randomArr[0]) % 256;
                psw[1] = (psw[1] + A[1] + randomArr[1]) % 256;
                psw[2] = (psw[2] + A[2] + randomArr[2]) % 256;
                psw[3] = (psw[3] + A[3] + randomArr[3]) % 256;
                psw[4] = (psw[4] + A[4] + randomArr[4]) % 256;
                psw[5] = (psw[5] + A[5] + randomArr[5]) % 256;
                psw[6] = (psw[6] + A[6] + randomArr[6]) % 256;
                psw[7] = (psw[7] + A[7] + randomArr[7]) % 256;
            }
            int b1 = data[m] & 0x000000FF;
            int k = m % 8;
            k = psw[k];
            // The mask keeps the result in 0..255 even when k is negative.
            b1 = (b1 ^ k) & 0x000000FF;
            ret[m + 8] = (byte) b1;
            // Accumulates over the original signed bytes; only its low 8 bits survive the masks
            // below.
            CHECK = (CHECK ^ data[m]);
        }
        // The checksum uses psw after its last update. With empty data the loop never runs, psw
        // keeps its starting values and the frame is exactly 10 bytes.
        ret[8 + dataLength + 0] = (byte) ((CHECK ^ psw[0]) & 0x000000FF);
        ret[8 + dataLength + 1] = (byte) ((CHECK ^ psw[1]) & 0x000000FF);
        return ret;
    }

    public static synchronized byte[] decode(byte[] data) {
        final int HEAD_LENGTH = 8; // 头部：字节0~2 为 m90，字节3 为类型，字节4~7 为随机序列
        int errorCode = 0;
        // errorCode is local and never returned; callers only ever see null on failure.
        if (data == null) {
            errorCode = -1;
            return null;
        }
        int length = data.length;
        // The type byte at index 3 is not checked, so any frame with the "m90" prefix is decoded;
        // PayloadCodec.unpack is what dispatches on the type.
        if (length < HEAD_LENGTH + 2 || data[0] != 'm' || data[1] != '9' || data[2] != '0') errorCode = -2;
        if (errorCode == 0) {
            int[] A = new int[8];
            System.arraycopy(key, 0, A, 0, 8); // 前8作为加密密匙
            int[] B = new int[8];
            System.arraycopy(key, 8, B, 0, 8);
            byte[] randomArr = new byte[8]; // 随机密匙
            randomArr[0] = data[4];
            randomArr[1] = data[5];
            randomArr[2] = data[6];
            randomArr[3] = data[7];
            randomArr[4] = (byte) ((randomArr[0] + 87) % 256);
            randomArr[5] = (byte) ((randomArr[1] + 29) % 256);
            randomArr[6] = (byte) ((randomArr[2] + 171) % 256);
            randomArr[7] = (byte) ((randomArr[3] + 148) % 256);
            int CHECK = 0;
            // Decodes in place: bytes 8 to length-3 of the caller's array are overwritten with
            // plaintext, even if the checksum later fails.
            for (int m = 8; m < length - 2; m++) {
                if ((m - 8) % 8 == 0) {
                    A[0] = (A[0] + B[0] + randomArr[0]) % 256;
                    A[1] = (A[1] + B[1] + randomArr[1]) % 256;
                    A[2] = (A[2] + B[2] + randomArr[2]) % 256;
                    A[3] = (A[3] + B[3] + randomArr[3]) % 256;
                    A[4] = (A[4] + B[4] + randomArr[4]) % 256;
                    A[5] = (A[5] + B[5] + randomArr[5]) % 256;
                    A[6] = (A[6] + B[6] + randomArr[6]) % 256;
                    A[7] = (A[7] + B[7] + randomArr[7]) % 256;
                }
                int k = (m - 8) % 8;
                k = A[k];
                // b1 can be negative because data[m] is signed, but the comparison below masks
                // with 0xFF, so only the low 8 bits of CHECK count, as in encode.
                int b1 = data[m] ^ k;
                data[m] = (byte) (b1 & 0x000000FF);
                CHECK = (CHECK ^ b1);
            }
            // A mismatch in either trailing byte sets -3, and the method returns null.
            if (data[length - 2] != (byte) ((CHECK ^ A[0]) & 0x000000FF) || data[length - 1] != (byte) ((CHECK ^ A[1]) & 0x000000FF)) errorCode = -3;
        }
        byte[] ret = null;
        if (errorCode == 0) {
            // 2+2+4+2 = 10, the 8-byte header plus the 2 checksum bytes; a 13-byte frame gives 3
            // bytes.
            ret = new byte[data.length - 2 - 2 - 4 - 2]; // 移除头部与校验串
            System.arraycopy(data, 8, ret, 0, ret.length);
        }
        return ret;
    }
}
