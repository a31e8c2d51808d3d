/*
 * Static helpers for game downloads. They check whether a download folder can be written, classify
 * a path against the storage roots from StorageHelper, merge stored download records into list
 * items, and send install and resume requests. They also build the folder APKs are saved in. That
 * path starts from the "download_root_dir" preference, or from the first storage root, and ends in
 * an apks folder under the app's Android/data download directory. Most path builders create
 * missing folders as they go, so calling them writes to the file system.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdManager {

    /**
     * Returns false for an empty path. A missing folder counts as writable only if mkdirs creates
     * it, and an existing one only if canWrite is true.
     */
    static synchronized boolean isPathWritable(DownLoadItemDataWrapper wrapper) {
        if (TextUtils.isEmpty(wrapper.downloadPath)) {
            return false;
        }
        File targetDir = new File(wrapper.downloadPath);
        boolean mkdirs;
        if (!targetDir.exists()) {
            mkdirs = targetDir.mkdirs();
        } else {
            mkdirs = targetDir.canWrite();
        }
        return mkdirs;
    }

    /**
     * Tests writability by opening "apk.temp" in the download folder in read-write mode, which
     * creates the file if it is absent. A missing folder or denied access throws an IOException,
     * and the method returns false.
     */
    static synchronized boolean canCreateTempFile(DownLoadItemDataWrapper recordPack) {
        boolean ret = false;
        try {
            File tempFile = new File(recordPack.downloadPath + File.separator + "apk.temp");
            RandomAccessFile raFile = new RandomAccessFile(tempFile, "rw");
            raFile.close();
            ret = true;
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * Same probe as canCreateTempFile, but takes the folder as a plain string.
     */
    public static synchronized boolean canWriteToDir(String dir) {
        boolean ret = false;
        try {
            File tempFile = new File(dir + File.separator + "apk.temp");
            RandomAccessFile raFile = new RandomAccessFile(tempFile, "rw");
            raFile.close();
            ret = true;
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * Paths under the app's internal files folder return true before any list is checked. When
     * urls has entries, the path must start with one of them: with urls ["/storage/emulated/0"],
     * "/storage/emulated/0/x" gives true and "/storage/1234/x" gives false. When urls is empty but
     * labels is not, the rule flips and a path under any labels root gives false. With both lists
     * empty, every path passes.
     */
    public static boolean isPathOnAllowedStorage(StorageInfo storageInfo, String path) {
        if (path.startsWith(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())) {
            return true;
        }
        if (storageInfo.urls.size() > 0) {
            for (String root : storageInfo.urls) {
                if (path.startsWith(root)) {
                    return true;
                }
            }
            return false;
        } else if (storageInfo.labels.size() > 0) {
            for (String root : storageInfo.labels) {
                if (path.startsWith(root)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Checks urls, the list that getStoragePath reads for non-external roots; hasExternalStorage
     * below checks labels.
     */
    static boolean hasInternalStorage(StorageInfo storageInfo) {
        return storageInfo.urls.size() > 0;
    }

    static boolean hasExternalStorage(StorageInfo storageInfo) {
        return storageInfo.labels.size() > 0;
    }

    /**
     * A null input gives a new empty list rather than null. Both record maps are loaded once and
     * reused for every item, and the items are updated in place.
     */
    public static List<DownLoadItemDataWrapper> attachDownloadRecords(List<DownLoadItemDataWrapper> list) {
        if (list == null) {
            list = new ArrayList<DownLoadItemDataWrapper>();
            return list;
        }
        DownloadDatabase db = SingletonRegistry.getInstance(DownloadDatabase.class);
        HashMap<String, DownloadRecord> records = db.getAllRecords();
        HashMap<String, DownloadRecord> packetRecords = db.getAllPacketRecords();
        for (DownLoadItemDataWrapper wrapper : list) {
            applyRecordState(wrapper, records, packetRecords);
        }
        return list;
    }

    public static void applyRecordState(DownLoadItemDataWrapper wrapper, Map<String, DownloadRecord> records, Map<String, DownloadRecord> packetRecords) {
        if (wrapper != null) {
            int gameId = wrapper.getGameId();
            String pkgName = wrapper.getPkgName();
            int versionCode = wrapper.getVersionCode();
            // Records in both maps are keyed by the game id joined with the package name.
            String downloadKey = AppUtils.joinIdAndName(gameId, pkgName);
            DownloadRecord downloadRecord = records.get(downloadKey);
            if (downloadRecord != null) {
                // Packet bytes and length are added to a copy of the app record, so the wrapper
                // shows combined progress and the cached record is left as stored.
                if (packetRecords.containsKey(downloadKey)) {
                    DownloadRecord packetRecord = packetRecords.get(downloadKey);
                    downloadRecord = AppUtils.copyParcelable(downloadRecord, DownloadRecord.CREATOR);
                    downloadRecord.downloadedBytes += packetRecord.downloadedBytes;
                    downloadRecord.fileLength += packetRecord.fileLength;
                    // A finished app record gives way to an unfinished packet. For example, app
                    // 100/100 complete plus packet 20/50 in another non-default state gives
                    // 120/150 with the packet's state. The installed and upgrade flags are then
                    // cleared.
                    if (downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE && packetRecord.downloadState != DownloadRecord.STATE_DEFAULT && packetRecord.downloadState != DownloadRecord.STATE_COMPLETE) {
                        downloadRecord.downloadState = packetRecord.downloadState;
                        wrapper.setInstalled(false);
                        wrapper.setNeedUpgrade(false);
                    }
                }
                wrapper.setDownloadRecord(downloadRecord);
            } else {
                // This branch runs only when no record exists, so the stored version and state
                // arguments are always -1.
                String installedPackageState = DownloadStateHelper.getInstalledPackageState(pkgName, gameId, versionCode, downloadRecord != null ? downloadRecord.versionCode : -1, downloadRecord != null ? downloadRecord.downloadState : -1);
                // "300" marks the item installed with no upgrade, and "301" marks it not installed
                // and upgradable. Any other result leaves both flags as they were.
                if ("300".equals(installedPackageState)) {

                    wrapper.setInstalled(true);
                    wrapper.setNeedUpgrade(false);
                }
                if ("301".equals(installedPackageState)) {
                    wrapper.setInstalled(false);
                    wrapper.setNeedUpgrade(true);
                }
            }
        }
    }

    /**
     * Sends the record to DownloadExecutor over IpcClient under "parcelable_val" with command 6,
     * then logs "btn_install". The second stat field falls back to the game id when a2 is empty.
     * statInfo must not be null.
     */
    public static void startInstall(DownloadRecord record, StatInfo statInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_val", record);
        bundle.putInt("cmd", 6);
        IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);

        StatManager instance = StatManager.getInstance();
        String realA1 = statInfo.a1;
        String realA2 = TextUtils.isEmpty(statInfo.a2) ? String.valueOf(record.gameId) : statInfo.a2;
        String realA3 = statInfo.a3;
        instance.recordEventFull("btn_install", realA1, realA2, realA3);
    }

    public static void startInstallWithAction(DownloadRecord record, String a1) {
        StatInfo info = new StatInfo();
        info.a1 = a1;
        startInstall(record, info);
    }

    /**
     * The request goes out as a message carrying only the game id and package name.
     */
    public static void resumeDownload(DownloadRecord record) {
        Bundle data = new Bundle();
        data.putInt("game_id", record.gameId);
        data.putString("bundle_package_name", record.pkgName);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", data);
    }

    /**
     * Null wrappers are ignored.
     */
    public static void attachFollowState(DownLoadItemDataWrapper wrapper) {
        if (wrapper != null) {
            boolean gameFollowed = InterestedGameManager.getInstance().isGameFollowed(wrapper.getGameId());
            wrapper.setFollow(gameFollowed);
        }
    }

    /**
     * Returns the [flag, path] pair with "/apks" added to the path and that folder created, or
     * null when there is no root. For example, root "/storage/emulated/0" becomes
     * "/storage/emulated/0/Android/data/<package>/files/Download/apks".
     */
    public static String[] getDownloadDirs(Context context) {
        String[] root = getAppDataDownloadDirs(context);
        if (root == null || root.length < 2) {
            return null;
        } else {
            StringBuilder sb = ToastUtil.newStringBuilder();
            sb.append(root[1]).append("/apks");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            root[1] = sb.toString();
            return root;
        }
    }

    /**
     * Builds the same path without the flag, and returns "" instead of null when there is no root.
     */
    public static String getDownloadDir(Context context) {
        String pathAndLabel[] = getAppDataDownloadDirs(context);
        if (pathAndLabel != null && pathAndLabel.length >= 2) {
            StringBuilder sb = ToastUtil.newStringBuilder();
            sb.append(pathAndLabel[1]).append("/apks");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Puts the app's Android/data download folder in place of the root and creates it. The array
     * is changed in place, but getRootDownloadDirs builds a new one on every call.
     */
    private static String[] getAppDataDownloadDirs(Context context) {
        String[] path = getRootDownloadDirs(context);
        if (path == null || path.length < 2) {
            return null;
        } else {
            String newRootDir = ToastUtil.newStringBuilder()
                    .append(path[1]).append("/Android/data/")
                    .append(context.getPackageName())
                    .append("/files/")
                    .append(Environment.DIRECTORY_DOWNLOADS).toString();
            path[1] = newRootDir;
            File file = new File(path[1]);
            if (!file.exists()) {
                file.mkdirs();
            }
            return path;
        }
    }

    /**
     * The preference is stored as "<flag>#<path>", so "1#/storage/ABCD" gives ["1",
     * "/storage/ABCD"], and any parts after the second are ignored. An empty or malformed value
     * falls back to ["0", first urls root], then to ["1", first labels root], and finally to null.
     */
    public static String[] getRootDownloadDirs(Context context) {
        String rootDir = SettingsManager.getInstance().getPreferences().getString("download_root_dir", "");
        String[] path = null;
        if (!TextUtils.isEmpty(rootDir)) {
            path = rootDir.split("#");
            if (path != null && path.length >= 2) {
                new File(path[1]).mkdirs();
            } else {
                path = null;
            }
        }
        if (path == null || path.length < 2) {
            path = new String[2];
            path[0] = "0";
            path[1] = getStoragePath(context, false);
            if (TextUtils.isEmpty(path[1])) {
                path[0] = "1";
                path[1] = getStoragePath(context, true);
            }
            if (TextUtils.isEmpty(path[1])) {
                path = null;
            }
        }
        return path;
    }

    /**
     * 获取存储空间的根路径
     */
    public static String getStoragePath(Context context, boolean external) {
        // Only the first entry of urls (external false) or labels (external true) is used, and
        // that folder is created if missing. An empty list gives "".
        String path = "";
        StorageInfo storageInfo = StorageHelper.getStorageInfo(context);
        if (!external && storageInfo.urls.size() > 0) {
            File file = new File(storageInfo.urls.get(0));
            if (!file.exists()) {
                file.mkdirs();
            }
            path = storageInfo.urls.get(0);
        } else if (external && storageInfo.labels.size() > 0) {
            File file = new File(storageInfo.labels.get(0));
            if (!file.exists()) {
                file.mkdirs();
            }
            path = storageInfo.labels.get(0);
        }
        return path;
    }

    /**
     * 获取存储空间的子路径
     */
    public static String getStorageSubPath(Context context, boolean external, String subPath) {
        // Builds <root>/Android/data/<package>/files/<subPath> and creates it, or returns "" when
        // the chosen storage has no root.
        String rootPath = getStoragePath(context, external);
        if (TextUtils.isEmpty(rootPath)) return "";
        String path = rootPath + "/Android/data/" + context.getPackageName() + "/files/" + subPath;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取APK文件根路径(不存在就会创建文件夹)
     */
    public static String getApksDir(Context context, boolean external) {
        String file = getStorageSubPath(context, external, Environment.DIRECTORY_DOWNLOADS);
        if (TextUtils.isEmpty(file)) return "";
        file = file + "/apks";
        File dir = new File(file);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return file;
    }

    /**
     * 获取APK文件根路径(不创建apks文件夹)
     */
    public static String getApksDirIfExists(Context context, boolean external) {
        // Only the apks folder is left uncreated. getStorageSubPath still creates the Download
        // folder above it.
        String file = getStorageSubPath(context, external, Environment.DIRECTORY_DOWNLOADS);
        if (TextUtils.isEmpty(file)) return "";
        file = file + "/apks";
        return file;
    }

    /**
     * 获取APK文件根路径(不存在就会创建文件夹)
     */
    public static String getApksDirForRoot(String rootPath, Context context){
        // Builds the same path as getApksDir from a root the caller supplies, with no storage
        // lookup.
        if (TextUtils.isEmpty(rootPath)) return "";
        String file = rootPath + "/Android/data/" + context.getPackageName() + "/files/" + Environment.DIRECTORY_DOWNLOADS + "/apks";
        File dir = new File(file);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return file;
    }

    /**
     * Returns "" only when the folder is missing and mkdir, which creates a single level, fails.
     */
    public static String getFilesDirPath(Context context) {
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            boolean isOk = dir.mkdir();
            return isOk ? dir.getAbsolutePath() : "";
        }
        return dir.getAbsolutePath();
    }
}
