/*
 * Reads the archive comment from the end of a ZIP file such as an APK. readZipComment opens the
 * file read-only, hands it to readCommentBytes, always closes it and logs the time taken.
 * readCommentBytes walks backwards from the last possible end-of-central-directory position until
 * it finds the record signature. It then reads the 2-byte little-endian comment length through
 * UnsignedShort and returns that many bytes, or null for an empty comment. UnsignedShort is also
 * used by ZipPackReader.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.zip.ZipException;

/**
 * 读取 zip 文件末尾的注释数据
 */
public final class ZipCommentReader {
    /**
     * Shared instance, used only for its signature constant.
     */
    protected static final EndOfCentralDir eocdSignature = new EndOfCentralDir();

    public static byte[] readZipComment(String apkPath) throws IOException {
        byte[] bytes;

        final long s = System.nanoTime();

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkPath, "r");
            bytes = readCommentBytes(raf);
        } finally {
            if (raf != null) raf.close();
            DecimalFormat df = new DecimalFormat("#0.00");
            // Runs in finally, so it logs even on failure; nanoseconds times 0.000001 gives
            // milliseconds, e.g. 2500000 ns prints "2.50ms".
            Logger.d("readComment : " + apkPath + ", " + df.format((System.nanoTime() - s) * 1.0 * 0.000001) + "ms", new Object[0]);
        }
        return bytes;
    }

    /** 从文件末尾向前查找 EOCD 签名，再读取注释 */
    private static byte[] readCommentBytes(RandomAccessFile raf) throws IOException {
        long scanOffset;
        boolean found = false;

        // 设置起点偏移量：EOCD 的最小长度为 22 字节
        scanOffset = raf.length() - 22;

        // EOCD 签名的小端字节序列
        byte[] sigBytes = new byte[] { (byte) (eocdSignature.signature & 0xFF), // 0x50
                (byte) ((eocdSignature.signature & 0xFF00) >> 8), // 0x4B
                (byte) ((eocdSignature.signature & 0xFF0000) >> 16), // 0x05
                (byte) ((eocdSignature.signature & 0xFF000000) >> 24) }; // 0x06

        // Starts at length-22, where the record would begin if the archive had no comment.
        raf.seek(scanOffset);
        int ch;
        while ((ch = raf.read()) != -1) {
            // read returns 0..255 while sigBytes holds signed bytes; all four signature bytes are
            // below 0x80, so the int comparisons still match.
            if (ch == sigBytes[0]) {
                if (raf.read() == sigBytes[1] && raf.read() == sigBytes[2] && raf.read() == sigBytes[3]) {
                    found = true;
                    break;
                }
            }
            scanOffset--;
            // Re-seeking after each miss also undoes the extra bytes consumed by a partial match,
            // so the next candidate is exactly one byte earlier.
            raf.seek(scanOffset);
        }
        if (!found) {
            throw new ZipException("archive is not a ZIP archive");
        }

        // EOCD 的起始位置
        long eocdOffset = scanOffset;
        // 前四字节是签名
        long commentPos = eocdOffset + 4
                + 2 * 4
                + 4
                + 4;
        // 偏移到commentlength
        raf.seek(commentPos);
        // The length field sits 20 bytes after the record start (4 signature, four 2-byte fields,
        // 4 size, 4 offset). For example, a record at 1000 has its length at 1020 and its comment
        // from 1022.
        byte[] commentLength = new byte[2];
        raf.readFully(commentLength);
        UnsignedShort usCommentLength = new UnsignedShort(commentLength);
        // Always 0..65535, since the value is built from two masked bytes.
        int iCommentLength = usCommentLength.value;
        byte[] fileComment = null;
        if (iCommentLength == 0) {
            return null;
        } else {
            fileComment = new byte[iCommentLength];
            // A single read call; if the file ends early, fewer bytes arrive and the rest of the
            // array stays zero.
            raf.read(fileComment);
        }

        return fileComment;
    }

    /**
     * 无符号短整型（小端），在Zip中很多字段是2字节，无符号短整型
     */
    public final static class UnsignedShort implements Cloneable {
        /**
         * Package-visible so ZipPackReader can read it directly.
         */
        int value;

        public UnsignedShort(byte[] buffer) {
            this(buffer, (byte) 0);
        }

        private UnsignedShort(byte[] buffer, byte dummy) {
            // buffer[0] is the low byte and buffer[1] the high byte, e.g. {0x98, 0x4d} gives
            // 0x4d98; only the first two bytes are read.
            value = ((buffer[1] << 8) & 0xFF00);
            value += (buffer[0] & 0xFF);
        }

        public UnsignedShort() {
            // This no-argument form yields the protocol tag that ZipPackReader compares against.
            this.value = 0x4d98;
        }

        public final boolean equals(Object arg0) {
            // Equality by value, consistent with hashCode returning that value.
            return arg0 != null && (arg0 instanceof UnsignedShort) && value == ((UnsignedShort) arg0).value;
        }

        public final int hashCode() {
            return this.value;
        }
    }

    /**
     * 中央目录结束记录（end of central directory record）的签名，值为 0x06054b50
     */
    public final static class EndOfCentralDir implements Cloneable {
        /**
         * On disk, 0x06054b50 is stored little-endian as 50 4B 05 06, the order sigBytes is built
         * in.
         */
        long signature = 0x06054b50;

        public final boolean equals(Object arg0) {
            return arg0 != null && (arg0 instanceof EndOfCentralDir) && signature == ((EndOfCentralDir) arg0).signature;
        }

        public final int hashCode() {
            return (int) this.signature;
        }
    }
}
