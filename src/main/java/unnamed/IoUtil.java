/*
 * Stream helpers: one closes a Closeable while ignoring null and IOException, the other copies an
 * InputStream into an OutputStream in 8 KB chunks and returns the total byte count.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtil
{
    public static void closeQuietly(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (IOException ex) {}
        }
    }
    
    public static long copyStream(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buf = new byte[8192];
        long count = 0L;
        while (true) {
            final int tmp;
            // Only -1 ends the loop, so a zero-byte read just continues. Neither stream is closed
            // here.
            if (-1 == (tmp = in.read(buf))) {
                break;
            }
            out.write(buf, 0, tmp);
            count += tmp;
        }
        return count;
    }
}
