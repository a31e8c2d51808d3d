/*
 * Stores string key/value pairs in a plain text file, one "key=value" line each, split at the
 * first '='. Instances come only from the static factories: one creates a new empty file along
 * with any missing parent directories, and the other wraps a file that already exists; both return
 * null on failure. put rewrites the whole file on every call. It reads all pairs into a map, drops
 * the old entry for the key and writes the new pair first. get scans lines until the first
 * matching key, and neither method keeps the file open between calls.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ConfigFile {

    /**
     * Set once by the constructor; put and get reopen the file at this path on each call.
     */
    private String path = null;

    private ConfigFile(String path) {
        this.path = path;
    }

    /**
     * Returns an instance only when the path is non-empty, the file did not already exist and
     * createNewFile reports that it created it. An existing file, an empty path or an IOException
     * all give null, so callers check for existence first, as NgdidStore.openConfig does.
     */
    public static ConfigFile createFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                File parent = file.getParentFile();
                // Does not exist, or it is a file (not a directory). We need to create
                // it.
                if (parent != null && (!parent.isDirectory() || !parent.exists())) {
                    // The result of mkdirs is not checked; if the folders are still missing,
                    // createNewFile throws and the method returns null.
                    parent.mkdirs();
                }
                try {
                    // Be sure to create the file itself.
                    if (file.createNewFile()) {
                        return new ConfigFile(path);
                    }
                } catch (IOException ignored) {

                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty path, a missing path or a directory; the file's contents are not
     * read here.
     */
    public static ConfigFile openExisting(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return new ConfigFile(path);
            }
        }
        return null;
    }

    public static boolean fileExists(String path) {
        // The instance is built only to reuse the empty-path check. The result is true for any
        // existing entry, including a directory, which openExisting would still refuse.
        ConfigFile configFile = new ConfigFile(path);
        if (!TextUtils.isEmpty(configFile.path)) {
            return new File(configFile.path).exists();
        } else {
            return false;
        }
    }

    /**
     * Returns true only when both key and value are non-empty and the rewrite ends without an
     * exception. A read failure such as a missing file leaves the map empty, and the file is then
     * rewritten with just the new pair.
     */
    public final boolean put(String key, String value) {
        assert (!TextUtils.isEmpty(path));
        boolean result = false;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Map<String, String> map = new HashMap<String, String>();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                do {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    // Lines without '=' are dropped and not written back. "a=b=c" gives key "a"
                    // and value "b=c", and for a repeated key the last value wins.
                    int point = line.indexOf('=');
                    if (point != -1) {
                        String k = line.substring(0, point);
                        String v = line.substring(point + 1);
                        map.put(k, v);
                    }
                    // Too many entries: leave the file untouched
                    if (map.size() > 10) {
                        // The check runs after each line is added, so reaching an eleventh
                        // distinct key returns false before anything is written.
                        return false;
                    }
                } while (true);
            } catch (FileNotFoundException e) {

            } catch (Exception e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {}
                }
            }

            // Removing the key keeps it from being written twice, since the new pair goes first
            // and the rest follow in HashMap order.
            map.remove(key);


            BufferedWriter writer = null;
            try {
                // FileWriter truncates the file here, so an exception partway through the loop
                // leaves only the pairs written so far.
                writer = new BufferedWriter(new FileWriter(path));
                writer.write(key + "=" + value);
                writer.newLine();
                for(Map.Entry<String, String> entry : map.entrySet()) {
                    writer.write(entry.getKey() + "=" + entry.getValue());
                    writer.newLine();
                }
            } catch (FileNotFoundException e) {
                return false;
            } catch (Exception e) {
                return false;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {}
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns the text after the first '=' on the first line whose key equals the argument; an
     * empty value gives "". An empty key, no match or any read error gives null.
     */
    public final String get(String key) {
        assert (!TextUtils.isEmpty(path));
        String ret = null;
        if (!TextUtils.isEmpty(key)) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                do {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    int point = line.indexOf('=');
                    if (point != -1) {
                        String k = line.substring(0, point);
                        if (k.equals(key)) {
                            String v = line.substring(point + 1);
                            ret = v;
                            break;
                        }
                    }
                } while (true);
            } catch (FileNotFoundException e) {

            } catch (Exception e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }
        return ret;
    }
}
