/*
 * Reads key-value settings stored in an APK's ZIP comment. readProperty fetches the comment
 * through ZipCommentReader, parses it with PackInfo and looks up one key. getPullup and
 * getChannelCode are the public entry points for the "pullup" and "c" keys. The comment holds a
 * 2-byte little-endian tag equal to 0x4d98, a 2-byte length, that many bytes of
 * java.util.Properties text, and optional trailing bytes kept in extendData.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;

import unnamed.ZipCommentReader.UnsignedShort;

/**
 * 从渠道包里读取信息
 * 
 */
public final class ZipPackReader {
    // 协议标记，值为 0x4d98
    private static final UnsignedShort protocolTag = new UnsignedShort();

    /* ---------------------- public methods --------------------- */
    /* 解读zip注释数据 */
    private static String readProperty(String apkPath, String key) throws IOException {
        byte[] bytes = ZipCommentReader.readZipComment(apkPath);
        // An empty comment means no settings, so null is returned without parsing; a malformed
        // comment instead surfaces as IOException from PackInfo.
        if (bytes == null) {
            return null;
        }

        PackInfo info = new PackInfo(bytes);
        // Properties.getProperty returns null when the key is absent.
        return info.properties.getProperty(key);
    }

    public static String getPullup(String apkPath) throws IOException {
        return readProperty(apkPath, "pullup");
    }

    public static String getChannelCode(String apkPath) throws IOException {
        return readProperty(apkPath, "c");
    }

    /* ---------------------- private static classes --------------------- */
    static final class PackInfo {
        Properties properties = new Properties();
        byte[] extendData;

        PackInfo(byte[] data) throws IOException {
            if (data == null) {
                throw new IOException("data is null");
            }

            ByteBuffer buffer = ByteBuffer.wrap(data);

            byte[] bv = { (byte) (protocolTag.value & 0x00FF), (byte) ((protocolTag.value & 0xFF00) >> 8) };
            byte[] tag = new byte[2];
            buffer.get(tag);
            UnsignedShort ustag = new UnsignedShort(tag); // 前2个字节是协议标记
            // A comment that does not begin with bytes 0x98 0x4d is rejected with
            // ProtocolException, a subclass of IOException.
            if (!protocolTag.equals(ustag)) {
                throw new ProtocolException("unknow protocl [" + Arrays.toString(data) + "]");
            }

            /*
             * 后面2字节是Properties的长度（即data.length-2-2-extendDataBytes.length）
             */
            if (data.length - 2 <= 2) throw new IOException("data.length is less than 2");

            byte[] ps_len = new byte[2];
            buffer.get(ps_len);

            // 过滤指标长度，如果不对就不用后面的了
            UnsignedShort plen = new UnsignedShort(ps_len);
            int pslen = plen.value;
            // Ensures the properties slice fits after the 4 header bytes; with 10 bytes of data,
            // pslen can be at most 6.
            if (data.length - 2 - 2 < pslen) throw new IOException("data.length is not right");

            byte[] properties = new byte[pslen];

            buffer.get(properties);

            // Properties.load on an InputStream reads the bytes as ISO-8859-1 text.
            properties(properties);

            // Whatever follows the tag, the length and the properties; e.g. 20 bytes with pslen 12
            // leave 4 extra bytes.
            int edb_len = data.length - 2 - pslen - 2;
            if (edb_len > 0) {
                extendData = new byte[edb_len];
                buffer.get(extendData);
            }
            Logger.d(toString(), new Object[0]);

            Logger.d("ZipPackInfoOut data bytes: " + Arrays.toString(data), new Object[0]);
            // The whole comment is decoded as UTF-8 here for the log only; parsing above used the
            // raw bytes.
            Logger.d("ZipPackInfoOut data String: " + new String(data, "utf-8"), new Object[0]);
        }

        private void properties(byte[] bytes) throws IOException {
            properties.load(new ByteArrayInputStream(bytes));
        }

        public String toString() {
            return "ZipPackInfoOut [properties=" + properties + ", extendData=" + Arrays.toString(extendData) + "]";
        }
    }
}
