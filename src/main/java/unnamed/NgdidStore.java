/*
 * Singleton that resolves the persisted identifier and keeps it in memory. It has three copies:
 * the "ngdid" entry in Settings.System, a config file under the external storage root, and a
 * second config file in that folder's Global subfolder. getNgdid picks the first non-empty copy in
 * that order of priority and writes it back to any copy that differs, so all three end up
 * agreeing. NgdidRequestListener uses the same paths and openConfig to save a newly issued
 * identifier.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

public class NgdidStore {
    private static NgdidStore instance;

    public static NgdidStore getInstance() {
        if (null == instance) {
            synchronized (NgdidStore.class) {
                if (null == instance) {
                    instance = new NgdidStore();
                }
            }
        }
        return instance;
    }

    String filePath;
    /**
     * Starts empty, and empty means not yet loaded: getNgdid repeats the full lookup on every call
     * until a value is found.
     */
    String ngdid = "";
    String globalFilePath;

    private NgdidStore() {
        // Both paths are fixed at construction from the external storage root; the literal
        // fallbacks are used only when that root is null.
        File sdcardDir = Environment
                .getExternalStorageDirectory();
        if (null != sdcardDir) {
            String rootPath = sdcardDir.getAbsolutePath();
            filePath = rootPath + File.separator + ".NGSystemStorage" + "/" + "ngdid.conf";
            globalFilePath = rootPath + File.separator + ".NGSystemStorage" + "/" + "Global" + "/" + "ngdid.conf";
        } else {
            filePath = "/sdcard/.NGSystemStorage/ngdid.conf";
            globalFilePath = "/sdcard/.NGSystemStorage/Global/ngdid.conf";
        }
    }

    /**
     * Wraps an existing regular file, or creates an empty one with its folders. Returns null when
     * the path is a directory or creation fails.
     */
    static ConfigFile openConfig(String path) {
        if (ConfigFile.fileExists(path)) {
            return ConfigFile.openExisting(path);
        } else {
            return ConfigFile.createFile(path);
        }
    }

    public final String getNgdid() {
        try {
            // Once the field holds a value, later calls return it without touching the system
            // setting or the files.
            if (TextUtils.isEmpty(ngdid)) {
                Context context = NgdidManager.getInstance().context;
                // A null context throws here; the catch below swallows it and the empty field is
                // returned.
                String systemNgdid = Settings.System.getString(context.getContentResolver(), "ngdid");

                String globalNgdid = null;
                ConfigFile globalConfigFile = openConfig(globalFilePath);
                if (null != globalConfigFile) {
                    globalNgdid = globalConfigFile.get("ngdid");
                }

                String sdcardNgdid = null;
                ConfigFile sdcardConfigFile = openConfig(filePath);
                if (null != sdcardConfigFile) {
                    sdcardNgdid = sdcardConfigFile.get("ngdid") ;
                }

                // Priority example: with the system setting empty, the sdcard file holding "A" and
                // the global file holding "B", the result is "A", and the global file and the
                // system setting are then updated to "A".
                if (!TextUtils.isEmpty(systemNgdid)) {
                    ngdid = systemNgdid;
                } else if (!TextUtils.isEmpty(sdcardNgdid)) {
                    ngdid = sdcardNgdid;
                } else if (!TextUtils.isEmpty(globalNgdid)) {
                    ngdid = globalNgdid;
                }

                if (!TextUtils.isEmpty(ngdid)) {
                    // 保证全局一致
                    // 已保存, 没有更改, 不处理
                    if (!ngdid.equals(systemNgdid)) {
                        // Each copy is written only if it differs, so a device whose copies
                        // already agree causes no writes.
                        Settings.System.putString(context.getContentResolver(), "ngdid", ngdid);
                    }

                    // 已保存, 没有更改, 不处理
                    if (null != sdcardConfigFile && !ngdid.equals(sdcardNgdid)) {
                        sdcardConfigFile.put("ngdid", ngdid);
                    }

                    // 已保存, 没有更改, 不处理
                    if (null != globalConfigFile && !ngdid.equals(globalNgdid)) {
                        globalConfigFile.put("ngdid", ngdid);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // An exception during the write-back still leaves the chosen value in ngdid, so it is
        // returned. An exception before a value is chosen returns the field unchanged, which is
        // empty on the first call.
        return ngdid;
    }
}
