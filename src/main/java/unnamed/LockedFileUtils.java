/*
 * File helpers whose text and line I/O is serialised per path through ReentrantLocks from lockFor,
 * with readText also serving and filling a KeyValueCache keyed by path. The remaining helpers
 * create, delete and size-format files, build temporary image Uris and manage a login.dat marker
 * in the app's files directory. Most of them swallow or log exceptions instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LockedFileUtils {
    /**
     * Formats sizes with exactly one decimal digit, such as 1.5.
     */
    public static final DecimalFormat sizeFormat = new DecimalFormat("0.0");
    // One lock per file path, shared by readers and writers
    private static final Map<String, Lock> locks = new HashMap(0);

    /**
     * Map access is synchronized so two callers asking for the same new path get the same lock; an
     * entry stays in the map once created.
     */
    private static Lock lockFor(final String path) {
        synchronized(locks) {
            Lock lock = locks.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(path, lock);
            }

            return lock;
        }
    }

    /**
     * Holds the path's lock for the whole call. A non-empty cached string for the path is returned
     * without touching the file. Otherwise the file is read fully, decoded with charsetName, put
     * into the cache with the argument 86400 and returned. An empty file or any exception gives
     * null.
     */
    public static String readText(String path, String charsetName) {
        Lock lock = lockFor(path);
        lock.lock();
        InputStream is = null;

        String result;
        try {
            KeyValueCache cache = KeyValueCache.getInstance();
            if (!TextUtils.isEmpty(cache.getString(path))) {
                result = cache.getString(path);
                return result;
            }

            is = new FileInputStream(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int n;
            while((n = is.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }

            if (output.size() > 0) {
                String text = output.toString(charsetName);
                cache.put(path, text, 86400);
                result = text;
                return result;
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            lock.unlock();
            ToastUtil.close(is);
        }

        return null;
    }

    /**
     * Returns null for an empty path, a missing or non-regular file, or a read error; an existing
     * empty file gives an empty list.
     */
    public static List<String> readLines(String path) {
        List<String> lines = null;
        if (!TextUtils.isEmpty(path)) {
            Lock lock = lockFor(path);
            // The lock is taken before the existence check, so every exit below must release it:
            // the else branch unlocks directly and the finally block covers the rest.
            lock.lock();
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                lines = new ArrayList();
                FileReader reader = null;
                BufferedReader r = null;

                try {
                    reader = new FileReader(file);
                    r = new BufferedReader(reader);

                    while(true) {
                        String line;
                        if ((line = r.readLine()) == null) {
                            return lines;
                        }

                        lines.add(line);
                    }
                } catch (Exception e) {
                    Logger.log(e);
                } finally {
                    lock.unlock();

                    try {
                        if (r != null) {
                            r.close();
                        }

                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        Logger.log(e);
                    }

                }

                return null;
            } else {
                lock.unlock();
                return lines;
            }
        } else {
            return lines;
        }
    }

    /**
     * With append false, an existing file is deleted and recreated so the write starts empty; with
     * append true, lines go after the existing content. Each line is followed by the platform line
     * separator, and a null list writes nothing.
     */
    public static void writeLines(String path, List<String> lines, boolean append) {
        if (!TextUtils.isEmpty(path)) {
            Lock lock = lockFor(path);
            lock.lock();
            FileWriter writer = null;
            BufferedWriter w = null;

            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                } else if (!append) {
                    file.delete();
                    file.createNewFile();
                }

                writer = new FileWriter(file, append);
                w = new BufferedWriter(writer);
                if (lines != null) {
                    Iterator iterator = lines.iterator();

                    while(iterator.hasNext()) {
                        String line = (String)iterator.next();
                        w.append(line);
                        w.newLine();
                    }
                }

                w.flush();
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                lock.unlock();

                try {
                    if (writer != null) {
                        writer.close();
                    }

                    if (w != null) {
                        w.close();
                    }
                } catch (IOException e) {
                    Logger.log(e);
                }

            }
        }

    }

    /**
     * Picks the largest binary unit the size reaches: 500 gives "500B", 1536 gives "1.5K", 1048576
     * gives "1.0M" and 1073741824 gives "1.0G". Anything below 1024, negatives included, is
     * printed as plain bytes.
     */
    public static String formatSize(long size) {
        long KB = 1024L;
        long MB = 1048576L;
        long GB = 1073741824L;
        if (size >= GB) {
            return sizeFormat.format((double)size / 1.073741824E9D) + "G";
        } else if (size >= MB) {
            return sizeFormat.format((double)size / 1048576.0D) + "M";
        } else {
            return size >= KB ? sizeFormat.format((double)size / 1024.0D) + "K" : size + "B";
        }
    }

    /**
     * Deletes a file or directory tree, recursing into subdirectories and deleting plain children
     * directly. The result reflects only the final delete of file itself, so a directory with a
     * child left behind reports false. Null, missing files and exceptions also give false.
     */
    public static boolean deleteQuietly(File file) {
        try {
            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        File[] children = files;
                        int count = files.length;

                        for(int i = 0; i < count; ++i) {
                            File f = children[i];
                            if (f.isDirectory()) {
                                deleteQuietly(f);
                            } else {
                                f.delete();
                            }
                        }
                    }
                }

                return file.delete();
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same recursive removal as deleteQuietly but with no result and no exception handling; a null
     * argument throws NullPointerException.
     */
    public static void deleteTree(File r) {
        if (r.exists()) {
            if (r.isFile()) {
                r.delete();
            } else if (r.isDirectory()) {
                File[] childFile = r.listFiles();
                if (childFile != null && childFile.length != 0) {
                    File[] children = childFile;
                    int count = childFile.length;

                    for(int i = 0; i < count; ++i) {
                        File file = children[i];
                        deleteTree(file);
                    }

                    r.delete();
                } else {
                    r.delete();
                }
            }

        }
    }

    /**
     * Passes "rm", "-r" and the path to ShellCommand's runner and reports true whenever exec
     * returns a non-null result.
     */
    public static boolean removeDirectory(String path) {
        ShellCommand cmdExcu = new ShellCommand();
        return cmdExcu.runner.exec("rm", "-r", path) != null;
    }

    /**
     * Replaces the file's contents with text by deleting and recreating it; every exception is
     * swallowed.
     */
    public static void writeText(String path, String text) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            BufferedWriter w = new BufferedWriter(new FileWriter(file));
            w.write(text);
            w.close();
        } catch (Exception e) {
        }

    }

    /**
     * Creates the file if needed and appends text at its end; failures are swallowed, and the
     * writer is handed to ToastUtil.close afterwards.
     */
    public static void appendText(String path, String text) {
        BufferedWriter w = null;

        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            w = new BufferedWriter(new FileWriter(file, true));
            w.write(text);
        } catch (Exception e) {
            return;
        } finally {
            ToastUtil.close(w);
        }

    }

    /**
     * Only builds the Uri, named tmp_ plus the current millisecond time plus .jpg under
     * AppUtils.getExternalDir(context, "image"); the file itself is not created here.
     */
    public static Uri createImageUri(Context context) {
        StringBuilder sb = new StringBuilder();
        String cacheDirPath = AppUtils.getExternalDir(context, "image").getAbsolutePath();
        sb.append(cacheDirPath);
        sb.append(File.separator);
        sb.append("tmp_");
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        return Uri.fromFile(new File(sb.toString()));
    }

    /**
     * Removes files, recurses into directory children and then deletes the directory itself; a
     * null listFiles result counts as no children.
     */
    private static void deleteRecursive(File file) {
        int count;
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                count = files == null ? 0 : files.length;

                for(int i = 0; i < count; ++i) {
                    File f = files[i];
                    deleteRecursive(f);
                }
            }

            file.delete();
        }
    }

    /**
     * Recursive delete by path with every exception swallowed.
     */
    public static void deleteSilently(String path) {
        try {
            File file = new File(path);
            deleteRecursive(file);
        } catch (Exception e) {
        }

    }

    /**
     * Any existing file is deleted first, so the returned file is new and empty when creation
     * succeeds. Missing parent directories are created, and creation errors are swallowed, which
     * can leave a File that does not exist.
     */
    private static File prepareFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        // Still false only for a path whose old file was deleted or never existed; if the delete
        // above failed, the old file is returned untouched.
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                file.createNewFile();
            } catch (Exception e) {
            }
        }

        return file;
    }

    /**
     * An existing file at path is replaced by an empty one, not reused.
     */
    public static File getOrCreateFile(String path) {
        return prepareFile(path);
    }

    /**
     * False for a null or empty path or when the existence check throws.
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            boolean result = false;

            try {
                File file = new File(path);
                result = file.exists();
            } catch (Exception e) {
            }

            return result;
        }
    }

    /**
     * createNewFile returns false when login.dat already exists, so false means either it was
     * present or creation failed with a logged IOException.
     */
    public static boolean createLoginFile() {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        boolean created;
        try {
            created = (new File(app.getFilesDir(), "login.dat")).createNewFile();
        } catch (IOException e) {
            Logger.log(e);
            created = false;
        }

        return created;
    }

    /**
     * True only if login.dat existed and was removed.
     */
    public static boolean deleteLoginFile() {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        return (new File(app.getFilesDir(), "login.dat")).delete();
    }

    public static boolean hasLoginFile() {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        return (new File(app.getFilesDir(), "login.dat")).exists();
    }
}
