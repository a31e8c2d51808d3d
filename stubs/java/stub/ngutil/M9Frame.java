/*
 * Stand-in for the cipher of the native library ng_util (libng_util.so, which can't be had): the frame
 * NativeCipher / NativeUtil's encode pair writes. It has the shape of the code's own Java frame (XorCipher):
 * "m90", the type byte 10 that PayloadCodec.unpack reads, 4 random bytes, the payload, 2 check bytes; the payload
 * is mixed with a key of this stand-in's own (not the library's, which stays unknown). What encode writes, decode
 * gives back. The ng_util shadow (stubs/native) and the account sign-in stand-in (stub.server) both use it.
 */
package stub.ngutil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class M9Frame {

    public static final int OVERHEAD = 10;
    private static final int HEAD = 8;
    private static final byte TYPE = 10;
    private static final byte[] KEY = "ng_util stand-in".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();

    private M9Frame() {
    }

    /** Writes the frame of {@code in} into {@code out} (in.length + 10 bytes); 0 on success. */
    public static int encode(byte[] in, byte[] out) {
        if (in == null || out == null || out.length != in.length + OVERHEAD) return -1;
        out[0] = 'm';
        out[1] = '9';
        out[2] = '0';
        out[3] = TYPE;
        byte[] salt = new byte[4];
        RANDOM.nextBytes(salt);
        System.arraycopy(salt, 0, out, 4, 4);
        int check = 0;
        for (int i = 0; i < in.length; i++) {
            out[HEAD + i] = (byte) (in[i] ^ mask(salt, i));
            check ^= in[i];
        }
        out[out.length - 2] = (byte) (check ^ KEY[0]);
        out[out.length - 1] = (byte) (check ^ KEY[1]);
        return 0;
    }

    /** Reads the frame {@code in} into {@code out} (in.length - 10 bytes); 0 on success, -1 if it isn't one. */
    public static int decode(byte[] in, byte[] out) {
        if (in == null || out == null || in.length < OVERHEAD || out.length != in.length - OVERHEAD
                || in[0] != 'm' || in[1] != '9' || in[2] != '0' || in[3] != TYPE) return -1;
        byte[] salt = {in[4], in[5], in[6], in[7]};
        int check = 0;
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (in[HEAD + i] ^ mask(salt, i));
            check ^= out[i];
        }
        return in[in.length - 2] == (byte) (check ^ KEY[0]) && in[in.length - 1] == (byte) (check ^ KEY[1]) ? 0 : -1;
    }

    public static byte[] encode(byte[] in) {
        byte[] out = new byte[in.length + OVERHEAD];
        encode(in, out);
        return out;
    }

    /** The payload, or null if {@code in} isn't a frame. */
    public static byte[] decode(byte[] in) {
        if (in == null || in.length < OVERHEAD) return null;
        byte[] out = new byte[in.length - OVERHEAD];
        return decode(in, out) == 0 ? out : null;
    }

    private static int mask(byte[] salt, int i) {
        return KEY[i % KEY.length] ^ salt[i % salt.length];
    }
}
