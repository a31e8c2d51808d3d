/*
 * Static file helpers that take path strings: writing text through XorCipher.encode, recursive
 * deletion, byte copying, writing a byte array and reading a whole file as text. Every method
 * except readFileText swallows exceptions, so a caller learns of failure only through a false
 * return or not at all.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil
{
    private static String format = "%s : %s";
    
    public static void writeEncryptedText(final String file, final String content) {
        try {
            final File destFile = new File(file);
            // An existing file is removed and recreated, so the encoded bytes are written into an
            // empty file.
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();
            final FileOutputStream os = new FileOutputStream(file);
            // content.getBytes() uses the platform default charset. A null content throws, the
            // exception is swallowed, and the freshly created file stays empty.
            os.write(XorCipher.encode(content.getBytes()));
            os.close();
        }
        catch (Exception ex) {}
    }
    
    public static void deleteRecursively(final String filePath) {
        if (filePath == null) {
            return;
        }
        final File f = new File(filePath);
        if (!f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            final File[] subFiles = f.listFiles();
            // listFiles returns null when the directory cannot be listed; the directory itself is
            // then left in place.
            if (subFiles == null) {
                return;
            }
            // Children are removed first because File.delete removes a directory only when it is
            // empty.
            for (int i = 0; i < subFiles.length; ++i) {
                deleteRecursively(subFiles[i].toString());
            }
        }
        f.delete();
    }
    
    public static boolean copyFile(final String src, final String dst) {
        boolean result = false;
        if (src == null || dst == null) {
            return result;
        }
        final File srcFile = new File(src);
        if (!srcFile.exists()) {
            return result;
        }
        try {
            final File dstFile = new File(dst);
            // An existing destination is reused, and FileOutputStream truncates it on open, so its
            // old contents are replaced from offset 0.
            if (dstFile.exists() || dstFile.createNewFile()) {
                final FileInputStream in = new FileInputStream(srcFile);
                final FileOutputStream out = new FileOutputStream(dstFile);
                final byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at end of stream, which the > 0 test also stops on.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
                result = true;
            }
        }
        catch (Exception ex) {}
        return result;
    }
    
    public static boolean writeBytes(final byte[] bytes, final String dst) {
        boolean result = false;
        if (bytes == null || dst == null) {
            return result;
        }
        try {
            final File dstFile = new File(dst);
            if (dstFile.exists() || dstFile.createNewFile()) {
                final FileOutputStream out = new FileOutputStream(dstFile);
                out.write(bytes);
                out.close();
                result = true;
            }
        }
        catch (Exception ex) {}
        return result;
    }
    
    public static String readFileText(final File file) throws IOException {
        final InputStream in = new FileInputStream(file);
        // available() is taken as the full file length and one read is expected to fill the
        // buffer. The bytes are decoded with the default charset.
        final int size = in.available();
        final byte[] buffer = new byte[size];
        in.read(buffer);
        in.close();
        return new String(buffer);
    }
}
