/*
 * Unpacks gzip-compressed tar streams and zip streams into a directory, or hands one named tar
 * entry to a StreamReader. The tar paths read 512-byte header blocks and decode the name, size and
 * type from their fixed ustar offsets. They then either consume the entry's payload or skip it,
 * rounded up to whole blocks, so each turn of the loop starts on a header. isInside checks every
 * write first, and entries that fail it are still consumed so the stream stays aligned.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the HTML template archives: a gzip-compressed tar (extract, readEntry) or a zip (unzip).
 * Entries whose path would leave the target directory are skipped.
 */
public final class ZipExtractor {

    /**
     * Tar's record unit: every header and every padded payload is a whole number of these blocks.
     */
    private static final int BLOCK = 512;

    private ZipExtractor() {
    }

    /**
     * Unpacks a .tar.gz stream into outDir, creating the directories it names.
     */
    public static void extract(InputStream in, File outDir) throws IOException {
        InputStream tar = new GZIPInputStream(in);
        byte[] header = new byte[BLOCK];
        // An archive ends with all-zero blocks, whose empty name stops the loop; a stream that
        // ends in the middle of a block also stops it, and the partial block is dropped.
        while (readBlock(tar, header)) {
            String name = entryName(header);
            if (name.length() == 0) {
                break; // end of archive
            }
            long size = entrySize(header);
            char type = (char) header[156];
            File target = new File(outDir, name);
            // Entries such as ../x canonicalize outside outDir, so their payload is skipped rather
            // than written, which keeps the next header aligned.
            if (!isInside(outDir, target)) {
                skip(tar, padded(size));
                continue;
            }
            // Directories fall through to the final skip, so any payload they declare is consumed
            // as well.
            if (type == '5' || name.endsWith("/")) {
                target.mkdirs();
            } else if (type == '0' || type == 0) {
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(tar, out, size);
                } finally {
                    out.close();
                }
                // copy consumed exactly size bytes, so only the padding up to the block edge
                // remains; for example, 1000 bytes leave 24.
                skip(tar, padded(size) - size);
                continue;
            }
            // Links and other entry types are not created; their whole padded payload is skipped.
            skip(tar, padded(size));
        }
    }

    /**
     * Looks for the entry called name in a .tar.gz stream and hands its bytes to reader; does
     * nothing when there is no such entry.
     */
    public static void readEntry(InputStream in, String name, StreamReader reader) throws IOException {
        InputStream tar = new GZIPInputStream(in);
        byte[] header = new byte[BLOCK];
        while (readBlock(tar, header)) {
            String entry = entryName(header);
            if (entry.length() == 0) {
                return;
            }
            long size = entrySize(header);
            // Archives built from a "." root store names with a "./" prefix, so both spellings
            // match.
            if (entry.equals(name) || entry.equals("./" + name)) {
                // LimitedStream stops the reader at the entry's end, so it never reads padding or
                // the next header; the method then returns without draining the tar stream.
                reader.readVersionText(new LimitedStream(tar, size), (int) size);
                return;
            }
            skip(tar, padded(size));
        }
    }

    /**
     * Unpacks a zip stream into outDir.
     */
    public static void unzip(InputStream in, File outDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File target = new File(outDir, entry.getName());
            if (isInside(outDir, target)) {
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // No byte count is known in advance; ZipInputStream returns -1 at the end
                        // of the current entry, and that ends copy.
                        copy(zip, out, Long.MAX_VALUE);
                    } finally {
                        out.close();
                    }
                }
            }
            // Runs for skipped entries too, moving past their data to the next entry.
            zip.closeEntry();
        }
    }

    /**
     * Fills the whole block, looping over short reads, and returns false only when the stream ends
     * first.
     */
    private static boolean readBlock(InputStream in, byte[] block) throws IOException {
        int read = 0;
        while (read < block.length) {
            int n = in.read(block, read, block.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return true;
    }

    private static String entryName(byte[] header) {
        String name = field(header, 0, 100);
        String prefix = field(header, 345, 155);
        // A ustar prefix is joined with a slash: prefix a/b and name c.txt give a/b/c.txt.
        return prefix.length() > 0 ? prefix + "/" + name : name;
    }

    private static long entrySize(byte[] header) {
        String octal = field(header, 124, 12).trim();
        // The size is octal text: 00000001750 parses to 1000, and a blank field counts as 0.
        return octal.length() == 0 ? 0L : Long.parseLong(octal, 8);
    }

    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        // Ends at the first NUL or at the field's length, whichever comes first.
        return new String(header, offset, end - offset);
    }

    private static long padded(long size) {
        // Rounds up to a multiple of 512: 1000 gives 1024, while 512 stays 512 and 0 stays 0.
        return (size + BLOCK - 1) / BLOCK * BLOCK;
    }

    private static void skip(InputStream in, long count) throws IOException {
        byte[] buffer = new byte[BLOCK];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n < 0) {
                return;
            }
            count -= n;
        }
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n < 0) {
                return;
            }
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    private static boolean isInside(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        // The trailing separator stops a sibling such as /tmp/out2 from matching /tmp/out, while
        // outDir itself still counts as inside.
        return (target.getCanonicalPath() + File.separator).startsWith(base);
    }

    /** The bytes of one tar entry; reading stops at its end. */
    private static final class LimitedStream extends FilterInputStream {
        private long left;

        LimitedStream(InputStream in, long size) {
            super(in);
            left = size;
        }

        @Override
        public int read() throws IOException {
            // left counts the entry's unread bytes; at zero the entry reads as ended even though
            // the tar stream goes on.
            if (left <= 0) {
                return -1;
            }
            int b = super.read();
            if (b >= 0) {
                left--;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) {
                return -1;
            }
            // Caps each read at the bytes left, so a large buffer cannot pull in padding.
            int n = super.read(b, off, (int) Math.min(len, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }
}
