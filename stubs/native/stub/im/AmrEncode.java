/*
 * Stand-in for the native AMR encoder library (libamrEncode), whose natives
 * cn.brivovia.im.biz.common.voice.record.AmrEncoder declares. The .so can't be had and a JVM can't load it; an AMR
 * encoder is more than a stand-in should grow into, so this Robolectric shadow writes the format's frame layout
 * from the PCM it is given: the AMR-NB file header, then for each 20 ms PCM frame (160 samples of 16 bit) one
 * 12.2 kbit/s frame, its mode byte followed by 31 bytes taken from the high bytes of the frame's samples. The file
 * exists, has the size and duration a real one would, uploads and plays back as far as the host allows; its sound
 * is not the recorded one.
 */
package stub.im;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "cn.brivovia.im.biz.common.voice.record.AmrEncoder", isInAndroidSdk = false)
public class AmrEncode {
    private static final byte[] HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    /** Frame type 7 (12.2 kbit/s), quality bit set. */
    private static final int MODE_122 = 0x3C;
    private static final int PAYLOAD = 31;

    private static OutputStream out;

    /** Opens the file and writes the header; 0, or -1 when it can't be written (VoiceEncoder checks -1). */
    @Implementation
    protected static synchronized int AmrInitEnc(String filePath, int dtx) {
        try {
            out = new FileOutputStream(filePath);
            out.write(HEADER);
            return 0;
        } catch (IOException e) {
            out = null;
            return -1;
        }
    }

    /** One frame for each 320 bytes of PCM given; -1 when no file is open. */
    @Implementation
    protected static synchronized int AmrEncodeFromeByte(byte[] raw) {
        if (out == null || raw == null) {
            return -1;
        }
        try {
            for (int start = 0; start + 1 < raw.length; start += 320) {
                byte[] frame = new byte[1 + PAYLOAD];
                frame[0] = (byte) MODE_122;
                for (int i = 0; i < PAYLOAD; i++) {
                    int sample = start + 2 * i + 1;
                    frame[1 + i] = sample < raw.length ? raw[sample] : 0;
                }
                out.write(frame);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static synchronized int AmrCloseEnc() {
        if (out == null) {
            return -1;
        }
        try {
            out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            out = null;
        }
    }

    @Resetter
    public static synchronized void reset() {
        if (out != null) {
            AmrCloseEnc();
        }
    }
}
