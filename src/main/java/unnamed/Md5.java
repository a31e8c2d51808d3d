/*
 * Computes the MD5 digest of a string's ISO-8859-1 bytes and returns it as 32 uppercase hex
 * characters. hexDigest streams the bytes through updateFromStream, which collects them in buffer
 * and calls transform for each full 64-byte block. It then appends PADDING and the bit length
 * through update, and writes state out little-endian. state, count and buffer are shared by these
 * steps, and hexDigest uses a fresh instance for each call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class provides an interface to the MD5 algorithm.
 */
public final class Md5 {
    /**
     * Padding is one 0x80 byte (a single 1 bit) followed by zeros. hexDigest takes 1 to 64 bytes
     * of it, enough to leave the data 8 bytes short of a block boundary.
     */
    static final byte[] PADDING = {
            -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * The four 32-bit chaining words, held in longs. Only their low 32 bits are ever written to
     * the digest.
     */
    private long[] state = new long[4];
    /**
     * Message length in bits, with count[0] as the low part and count[1] taking carries. (count[0]
     * >>> 3) & 0x3F is the number of bytes waiting in buffer.
     */
    private long[] count = new long[2];
    private byte[] buffer = new byte[64];
    private byte[] digest = new byte[16];

    public Md5() {
        reset();
    }

    /**
     * Widens a byte without sign extension, so -1 becomes 255. Without this, OR-ing four bytes
     * together in transform would spread sign bits over the higher bytes.
     */
    private static long toUnsigned(byte value) {
        if (value < 0) {
            return value & 0xFF;
        }
        return value;
    }

    public static String hexDigest(String text) {
        byte[] input;
        try {
            input = text.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            input = text.getBytes();
        }
        Md5 md5 = new Md5();
        md5.reset();
        md5.updateFromStream(new ByteArrayInputStream(input), input.length);
        byte[] bits = new byte[8];
        // The length must be captured before padding, because update adds the padding bytes to
        // count as well. For inputs under 2^29 bytes count[1] stays zero, so bits is the bit
        // length as 8 little-endian bytes.
        longsToBytes(bits, md5.count, 8);
        // Counts the bytes in the last partial block; for example, a 3-byte input gives count[0] =
        // 24 and index 3.
        int index = (int) (md5.count[0] >>> 3) & 0x3F;
        // Pads to 56 mod 64 so the 8 length bytes complete a block. Index 3 gives 53 bytes (3+53+8
        // = 64); index 60 gives 60 bytes (60+60+8 = 128).
        int padLength = index < 56 ? 56 - index : 120 - index;
        md5.update(PADDING, padLength);
        md5.update(bits, 8);
        longsToBytes(md5.digest, md5.state, 16);
        byte[] result = md5.digest;
        String str = "";
        for (int i = 0; i < 16; i++) {
            byte b = result[i];
            char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            // b is sign-extended to int, but shifting and masking with 0xF still picks the right
            // nibble: b = -1 gives "FF".
            char[] pair = {hexChars[b >>> 4 & 0xF], hexChars[b & 0xF]};
            str = str + new String(pair);
        }
        return str;
    }

    /**
     * Clears the bit count and loads the four standard MD5 starting words.
     */
    private void reset() {
        this.count[0] = 0L;
        this.count[1] = 0L;
        this.state[0] = 1732584193L;
        this.state[1] = 4023233417L;
        this.state[2] = 2562383102L;
        this.state[3] = 271733878L;
    }

    /**
     * Round-one step: adds F = (b & c) | (~b & d) to a, together with the word x and the constant
     * ac. It then rotates the low 32 bits left by s and adds b. XOR with all ones is bitwise NOT.
     * Bits above 32 are carried along, but they never change the low 32 bits of later sums,
     * bitwise operations or casts.
     */
    private static long roundF(long a, long b, long c, long d, long x, long s, long ac) {
        long l = (b & c | (0xFFFFFFFFFFFFFFFFL ^ b) & d) + x + ac + a;
        return ((int) l >>> (int) (32L - s) | (int) l << (int) s) + b;
    }

    /**
     * Round-two step, the same shape as roundF but with G = (b & d) | (c & ~d).
     */
    private static long roundG(long a, long b, long c, long d, long x, long s, long ac) {
        long l = (b & d | (0xFFFFFFFFFFFFFFFFL ^ d) & c) + x + ac + a;
        return ((int) l >>> (int) (32L - s) | (int) l << (int) s) + b;
    }

    /**
     * Round-three step, with H = b ^ c ^ d.
     */
    private static long roundH(long a, long b, long c, long d, long x, long s, long ac) {
        long l = (b ^ c ^ d) + x + ac + a;
        return ((int) l >>> (int) (32L - s) | (int) l << (int) s) + b;
    }

    /**
     * Round-four step, with I = c ^ (b | ~d).
     */
    private static long roundI(long a, long b, long c, long d, long x, long s, long ac) {
        long l = ((0xFFFFFFFFFFFFFFFFL ^ d | b) ^ c) + x + ac + a;
        return ((int) l >>> (int) (32L - s) | (int) l << (int) s) + b;
    }

    /**
     * Adds length bytes read from stream and returns true, or false if a read throws. count is
     * advanced before any read, so a failed call still counts the bytes.
     */
    private boolean updateFromStream(InputStream stream, long length) {
        boolean flag = false;
        byte[] block = new byte[64];
        int index = (int) (this.count[0] >>> 3) & 0x3F;
        // A sum smaller than what was added means count[0] wrapped, so one is carried into
        // count[1]. length >>> 29 adds the part of the bit count above 32 bits.
        if ((this.count[0] += length << 3) < length << 3) {
            this.count[1] += 1L;
        }
        this.count[1] += length >>> 29;
        // Bytes needed to finish the buffered block. With index 0 and length 130, 64 bytes are
        // read and transformed, the loop reads one more block (consumed becomes 128), and the last
        // 2 bytes go into buffer.
        int consumed = 64 - index;
        if (length >= consumed) {
            byte[] part = new byte[consumed];
            try {
                stream.read(part, 0, consumed);
            } catch (Exception e) {
                return flag;
            }
            copyBytes(this.buffer, part, index, 0, consumed);
            transform(this.buffer);
            for (; consumed + 63 < length; consumed += 64) {
                try {
                    stream.read(block);
                } catch (Exception e) {
                    return flag;
                }
                transform(block);
            }
            index = 0;
        } else {
            consumed = 0;
        }
        byte[] rest = new byte[(int) (length - consumed)];
        try {
            stream.read(rest);
        } catch (Exception e) {
            return flag;
        }
        copyBytes(this.buffer, rest, index, 0, rest.length);
        return true;
    }

    /**
     * Updates the MD5 memory buffer data and memory state.
     *
     * @param input  The array of bytes.
     * @param length The number of bytes of <CODE>input</CODE> to process.
     */
    private void update(byte[] input, int length) {
        int bufferOffset = 0;
        byte[] array = new byte[64];
        // Uses the same buffering as updateFromStream, but copies from an array. For example, the
        // 8 length bytes at offset 56 fill buffer[56..63], trigger transform, and leave nothing
        // over.
        int offset = (int) (this.count[0] >>> 3) & 0x3F;
        if ((this.count[0] += (long) (length << 3)) < length << 3) {
            this.count[1] += 1L;
        }
        this.count[1] += (long) (length >>> 29);
        int dest = 64 - offset;
        if (length >= dest) {
            copyBytes(this.buffer, input, offset, 0, dest);
            transform(this.buffer);
            for (; dest + 63 < length; dest += 64) {
                copyBytes(array, input, 0, dest, 64);
                transform(array);
            }
        } else {
            dest = 0;
            bufferOffset = offset;
        }
        copyBytes(this.buffer, input, bufferOffset, dest, length - dest);
    }

    /**
     * Copy a number of elements from the source byte to the destination byte array.
     *
     * @param destination  The destination byte array.
     * @param source       The source byte array.
     * @param destOffset   The offset into the destination array.
     * @param sourceOffset The offset into the source array.
     * @param length       The number of elements to be copied from source array.
     */
    private static void copyBytes(byte[] destination, byte[] source,
                                  int destOffset, int sourceOffset, int length) {
        for (int i = 0; i < length; i++) {
            destination[destOffset + i] = source[sourceOffset + i];
        }
    }

    /**
     * Transforms the state of the MD5 computation based on the next 64 bytes of the message.
     *
     * @param block The array of bytes.
     */
    private void transform(byte[] block) {
        long a = this.state[0];
        long b = this.state[1];
        long c = this.state[2];
        long d = this.state[3];

        long[] x = new long[16];
        int n = 0;
        // Decodes the block into 16 little-endian 32-bit words; bytes 1, 2, 3, 4 give 0x04030201.
        for (int i = 0; i < 64; i += 4) {
            x[n] = toUnsigned(block[i])
                    | toUnsigned(block[i + 1]) << 8
                    | toUnsigned(block[i + 2]) << 16
                    | toUnsigned(block[i + 3]) << 24;
            n++;
        }
        // Four rounds of 16 steps follow. The a/d/c/b order of targets, the word indexes and the
        // shifts (7/12/17/22, 5/9/14/20, 4/11/16/23, 6/10/15/21) make up the MD5 schedule, so
        // reordering any line changes the digest.
        a = roundF(a, b, c, d, x[0], 7L, 3614090360L);
        d = roundF(d, a, b, c, x[1], 12L, 3905402710L);
        c = roundF(c, d, a, b, x[2], 17L, 606105819L);
        b = roundF(b, c, d, a, x[3], 22L, 3250441966L);
        a = roundF(a, b, c, d, x[4], 7L, 4118548399L);
        d = roundF(d, a, b, c, x[5], 12L, 1200080426L);
        c = roundF(c, d, a, b, x[6], 17L, 2821735955L);
        b = roundF(b, c, d, a, x[7], 22L, 4249261313L);
        a = roundF(a, b, c, d, x[8], 7L, 1770035416L);
        d = roundF(d, a, b, c, x[9], 12L, 2336552879L);
        c = roundF(c, d, a, b, x[10], 17L, 4294925233L);
        b = roundF(b, c, d, a, x[11], 22L, 2304563134L);
        a = roundF(a, b, c, d, x[12], 7L, 1804603682L);
        d = roundF(d, a, b, c, x[13], 12L, 4254626195L);
        c = roundF(c, d, a, b, x[14], 17L, 2792965006L);
        b = roundF(b, c, d, a, x[15], 22L, 1236535329L);
        a = roundG(a, b, c, d, x[1], 5L, 4129170786L);
        d = roundG(d, a, b, c, x[6], 9L, 3225465664L);
        c = roundG(c, d, a, b, x[11], 14L, 643717713L);
        b = roundG(b, c, d, a, x[0], 20L, 3921069994L);
        a = roundG(a, b, c, d, x[5], 5L, 3593408605L);
        d = roundG(d, a, b, c, x[10], 9L, 38016083L);
        c = roundG(c, d, a, b, x[15], 14L, 3634488961L);
        b = roundG(b, c, d, a, x[4], 20L, 3889429448L);
        a = roundG(a, b, c, d, x[9], 5L, 568446438L);
        d = roundG(d, a, b, c, x[14], 9L, 3275163606L);
        c = roundG(c, d, a, b, x[3], 14L, 4107603335L);
        b = roundG(b, c, d, a, x[8], 20L, 1163531501L);
        a = roundG(a, b, c, d, x[13], 5L, 2850285829L);
        d = roundG(d, a, b, c, x[2], 9L, 4243563512L);
        c = roundG(c, d, a, b, x[7], 14L, 1735328473L);
        b = roundG(b, c, d, a, x[12], 20L, 2368359562L);
        a = roundH(a, b, c, d, x[5], 4L, 4294588738L);
        d = roundH(d, a, b, c, x[8], 11L, 2272392833L);
        c = roundH(c, d, a, b, x[11], 16L, 1839030562L);
        b = roundH(b, c, d, a, x[14], 23L, 4259657740L);
        a = roundH(a, b, c, d, x[1], 4L, 2763975236L);
        d = roundH(d, a, b, c, x[4], 11L, 1272893353L);
        c = roundH(c, d, a, b, x[7], 16L, 4139469664L);
        b = roundH(b, c, d, a, x[10], 23L, 3200236656L);
        a = roundH(a, b, c, d, x[13], 4L, 681279174L);
        d = roundH(d, a, b, c, x[0], 11L, 3936430074L);
        c = roundH(c, d, a, b, x[3], 16L, 3572445317L);
        b = roundH(b, c, d, a, x[6], 23L, 76029189L);
        a = roundH(a, b, c, d, x[9], 4L, 3654602809L);
        d = roundH(d, a, b, c, x[12], 11L, 3873151461L);
        c = roundH(c, d, a, b, x[15], 16L, 530742520L);
        b = roundH(b, c, d, a, x[2], 23L, 3299628645L);
        a = roundI(a, b, c, d, x[0], 6L, 4096336452L);
        d = roundI(d, a, b, c, x[7], 10L, 1126891415L);
        c = roundI(c, d, a, b, x[14], 15L, 2878612391L);
        b = roundI(b, c, d, a, x[5], 21L, 4237533241L);
        a = roundI(a, b, c, d, x[12], 6L, 1700485571L);
        d = roundI(d, a, b, c, x[3], 10L, 2399980690L);
        c = roundI(c, d, a, b, x[10], 15L, 4293915773L);
        b = roundI(b, c, d, a, x[1], 21L, 2240044497L);
        a = roundI(a, b, c, d, x[8], 6L, 1873313359L);
        d = roundI(d, a, b, c, x[15], 10L, 4264355552L);
        c = roundI(c, d, a, b, x[6], 15L, 2734768916L);
        b = roundI(b, c, d, a, x[13], 21L, 1309151649L);
        a = roundI(a, b, c, d, x[4], 6L, 4149444226L);
        d = roundI(d, a, b, c, x[11], 10L, 3174756917L);
        c = roundI(c, d, a, b, x[2], 15L, 718787259L);
        b = roundI(b, c, d, a, x[9], 21L, 3951481745L);
        // Folds this block's result into the chaining words; the low 32 bits wrap as 32-bit
        // arithmetic would.
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
    }

    /**
     * Writes the low 32 bits of each long as 4 little-endian bytes. length counts output bytes, so
     * 16 uses four longs and 8 uses two.
     */
    private static void longsToBytes(byte[] output, long[] input, int length) {
        int j = 0;
        for (int i = 0; i < length; i += 4) {
            output[i] = (byte) (int) (input[j] & 0xFFL);
            output[i + 1] = (byte) (int) (input[j] >>> 8 & 0xFFL);
            output[i + 2] = (byte) (int) (input[j] >>> 16 & 0xFFL);
            output[i + 3] = (byte) (int) (input[j] >>> 24 & 0xFFL);
            j++;
        }
    }
}
