/*
 * Stand-in for the native library ng_util (libng_util.so, which can't be had), put in place as a Robolectric
 * shadow of cn.brivovia.library.util.NativeUtil (named in src/test/resources/robolectric.properties): the class
 * stays as it is and its callers run. The file calls do the real work on the file system; the cipher pair is the
 * stand-in's frame (stub.ngutil.M9Frame); the AES key and IV that AesCipher asks for are the stand-in's own.
 */
package stub.ngutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.brivovia.library.util.NativeUtil", isInAndroidSdk = false)
public class ShadowNativeUtil {

    /** The stand-in's own AES key (0) and IV (1), 16 bytes each. */
    private static final String[] AES = {"ng_util stand-in", "ng_util standiv."};

    /** Nothing to load: the library is this class. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean fileExists(String fileName) {
        return fileName != null && new File(fileName).exists();
    }

    /** Last access time in seconds (the unit ClearExpiredCacheRunnable compares), 0 for a missing file. */
    @Implementation
    protected static long lastAccessTime(String fileName) {
        try {
            return Files.readAttributes(new File(fileName).toPath(), BasicFileAttributes.class)
                    .lastAccessTime().to(TimeUnit.SECONDS);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The file's MD5 as lower-case hex, null if it can't be read. */
    @Implementation
    protected static String getMd5(String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static int EbTlFbmNvZGUSize(int size) {
        return size + M9Frame.OVERHEAD;
    }

    @Implementation
    protected static int EbTlFbmNvZGU(byte[] in, byte[] out) {
        return M9Frame.encode(in, out);
    }

    @Implementation
    protected static int DbTlEZWNvZGUSize(int size) {
        return Math.max(0, size - M9Frame.OVERHEAD);
    }

    @Implementation
    protected static int DbTlEZWNvZGU(byte[] in, byte[] out) {
        return M9Frame.decode(in, out);
    }

    @Implementation
    protected static byte[] AbTlEZWNvZGUAry(int which) {
        return AES[which == 0 ? 0 : 1].getBytes(StandardCharsets.US_ASCII);
    }
}
