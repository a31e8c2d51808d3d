/*
 * Copies a dex bundle shipped in the assets (dl/lib/libs.apk) into the app's private lib directory
 * as libs.zip and hands it to DexLoader. loadDex drives the steps in order: checkAppUpdated
 * compares the package's lastUpdateTime with the value kept in shared preferences, prepareDexFile
 * reuses libs.zip or rebuilds it from the asset, and DexLoader loads it. Any throwable along the
 * way is turned into an error record sent through StatManager, and loadDex then returns false
 * after a short wait.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.genericframework.dynamicload.corelib.DexLoader;
import cn.brivovia.genericframework.dynamicload.corelib.DexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DynamicDexLoader {
    private static DynamicDexLoader instance;
    /**
     * Preference key holding the lastUpdateTime seen on the previous load.
     */
    private static String upgradeFlagKey = "key_upgrade_flag";

    private DynamicDexLoader() {
    }

    /**
     * 获取 loader 实例
     */
    public static DynamicDexLoader getInstance() {
        if (instance == null) {
            instance = new DynamicDexLoader();
        }
        return instance;
    }

    /**
     * 加载 dex
     *
     * @param context
     * @return true - 成功 ;  false - 失败
     */
    public static boolean loadDex(Context context) {

        boolean success = true;

        try {
            long beginTime = System.currentTimeMillis();

            // Must run before prepareDexFile: when the update time has changed it also stores the
            // new one, so only the first load after an install or update sees true.
            boolean isDexUpgrade = checkAppUpdated(context);

            // (升级后)若 libs.zip 已存在，清理掉它
            // 解析 assets/dl/lib/libs.apk，并放置到目标路径。
            File libFile = prepareDexFile(context, isDexUpgrade);
            // prepareDexFile returns null only when the asset stream comes back null.
            if (libFile == null) {
                return false;
            }

            // DexLoader gets the same lib directory that prepareDexFile wrote libs.zip into, plus
            // the upgrade flag.
            DexLoader.loadDex(context, libFile, DexUtil.getDexPrivateDir(context, "lib"), isDexUpgrade);
            // 加载完成后，记录加载时间
            long useTime = System.currentTimeMillis() - beginTime;
            // Load time in milliseconds, recorded only on success.
            StatManager.getInstance().recordEvent("DynamicLoadTime", String.valueOf(useTime));
            return true;
        } catch (Throwable th) {
            String errc = "other";
            String errm = th.getMessage();
            // Messages from the known extraction and copy steps are classed as ioe and sent
            // unchanged; for example the getDexLibFile fail exception thrown by prepareDexFile
            // gives errc ioe. Anything else is other, and its message becomes the cause (when
            // there is one) plus the top stack frame. A null message also lands in the other
            // branch, and with no cause string concatenation makes the text start with null.
            if (!TextUtils.isEmpty(errm) && (errm.contains("extract fail") || errm.contains("getDexLibFile fail") || errm.contains("installDexes fail") || errm.contains("unzipClassdex fail") || errm.contains("extractDexFile fail"))) {
                errc = "ioe";
            } else {
                if(th.getCause() != null) {
                    errm = th.getCause().toString().trim();
                }

                errm += "," + th.getStackTrace()[0].toString().trim();
            }


            // Free ROM size becomes the third field of the record.
            long rs = CrashInfoCollector.getAvailableRomSize();

            // The record is a one-element JSON array string of backquote-separated fields:
            // dex_err, then errc:errm, then the ROM size, then =1.
            StatManager.getInstance().sendStatData("[\"dex_err`" + errc + ":" + errm + "`" + rs + "`=1\"]", null);
            success = false;

            // After a failure the calling thread is held for 3 seconds before false is returned;
            // an interrupt only ends the wait early.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }


        }
        return success;
    }

    /**
     * 将 assets 中的 libs.apk 拷贝为私有目录下的 libs.zip，并返回该文件
     */
    private static File prepareDexFile(Context context, boolean isDexUpgrade) throws Exception {
        InputStream apkInputStream = null;
        File libsZipFile;
        try {
            // libs.zip sits in the same private lib directory that loadDex later passes to
            // DexLoader.
            final File extractDir = DexUtil.getDexPrivateDir(context, "lib");
            File libDirectory = extractDir;
            libsZipFile = new File(libDirectory, "libs.zip");

            // After an update the old libs.zip is deleted, and with it any classes.dex in the lib
            // directory and in its opt subdirectory, so all are rebuilt from the new asset; the
            // dex files are only removed when libs.zip existed.
            if (isDexUpgrade) {
                if (libsZipFile.exists()) {
                    libsZipFile.delete();
                    if (extractDir.exists() && extractDir.isDirectory()) {
                        File clzDexParent = new File(extractDir, "classes.dex");
                        if (clzDexParent.exists()) {
                            clzDexParent.delete();
                        }

                        File clzDexSub = new File(extractDir.getPath() + File.separator + "opt" + File.separator + "classes.dex");
                        if (clzDexSub.exists()) {
                            clzDexSub.delete();
                        }
                    }
                }
            } else {
                // Without an update an existing libs.zip is returned as it is, with no size check
                // against the asset.
                if (libsZipFile.exists()) {
                    return libsZipFile;
                }
            }

            // 解析 assets 下的: dl/lib/libs.apk
            String sourceLibPath = "dl/lib/libs.apk";
            try {
                apkInputStream = context.getAssets().open(sourceLibPath);
                if (apkInputStream == null) {
                    return null;
                }

                // 将 assets/dl/lib/libs.apk 拷贝到 libs.zip
                long fileLen = libsZipFile.length();
                // available() stands in for the asset's length, and the copy is skipped when the
                // file already has that many bytes; after the deletion above the file length reads
                // 0, so any non-empty asset is copied again.
                int assetLen = apkInputStream.available();
                if (fileLen != assetLen) {
                    InputStream inputStream = apkInputStream;
                    FileOutputStream fileOutputStream = new FileOutputStream(libsZipFile);
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1.
                    for (int readCount = inputStream.read(buffer); readCount != -1; readCount = inputStream.read(buffer)) {
                        fileOutputStream.write(buffer, 0, readCount);
                    }
                    fileOutputStream.close();
                }
            } catch (IOException iox) {
                // A failed open or copy removes the partial libs.zip and rethrows with the
                // getDexLibFile fail message, which loadDex classes as ioe.
                Log.e("DynamicLibLoader", "getDexLibFile fail");
                if (libsZipFile.exists()) {
                    libsZipFile.delete();
                }
                throw new Exception("getDexLibFile fail", iox);
            }

        } finally {
            // The asset stream is closed on every exit, including the early returns above.
            closeQuietly(apkInputStream);
        }

        return libsZipFile;
    }


    private static boolean checkAppUpdated(Context context) {
        // Defaults to true, so failing to read the package info or preferences counts as an update
        // and forces a fresh copy.
        boolean ret = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // Other processes of the app see this flag.
                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
                // A missing key reads as -1, which a real lastUpdateTime does not equal, so the
                // first run ever also counts as an update.
                ret = preferences.getLong(upgradeFlagKey, -1L) != packageInfo.lastUpdateTime;
                if (ret) {
                    // commit writes synchronously, so the new time is stored before the dex is
                    // loaded.
                    preferences.edit().putLong(upgradeFlagKey, packageInfo.lastUpdateTime).commit();
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Does nothing for a null stream and ignores any error from close.
     */
    private static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }



}
