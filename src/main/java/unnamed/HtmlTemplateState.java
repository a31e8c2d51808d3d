/*
 * Keeps the on-device HTML template directory in step with the bundled html.zip asset and with a
 * downloaded .latest_template.zip. startFull first compares the package's update time with a
 * stored preference and reinstalls from the asset when they differ. Otherwise it installs
 * whichever of the asset, the downloaded archive and the installed html/version carries the
 * highest version number. checkUpdate sends request 2201 with the installed version, and
 * onRequestFinished downloads any offered archive for a later startFull to install. Archives may
 * be gzip or zip, told apart by their first two bytes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.HtmlTemplateResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.NativeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One shared startup step that also listens for the 2201 template check response sent by
 * checkUpdate.
 */
public final class HtmlTemplateState extends BaseStartupState implements RequestManager.RequestListener {
    private static HtmlTemplateState instance = null;
    /**
     * startFull does the install and compare work only while this is true and clears it before
     * starting, so later calls only refresh appUpdateTime and templateReady unless something sets
     * it back.
     */
    public boolean needCheck = true;
    /**
     * Holds -1 until startFull reads the package update time; it also stays -1 when the fallback
     * APK file is missing.
     */
    private long appUpdateTime = -1;
    /**
     * Volatile so other threads see the latest value. It is false while startFull may be replacing
     * the template directory and true once the checks finish, but an exception in the package
     * lookup leaves it false.
     */
    public volatile boolean templateReady = false;
    /**
     * Written to pref_template_update_last_check_time after each 2201 result; checkUpdate sends
     * its request without force only while that stored value is 0.
     */
    long lastCheckTime = 0;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static HtmlTemplateState getInstance() {
        if (instance == null) {
            instance = new HtmlTemplateState();
        }
        return instance;
    }

    @Override
    protected final String getStateName() {
        return "HTMLState";
    }

    @Override
    protected final void prepare(Context context) {
    }

    @Override
    public final void startFull(Context context) {
        try {
            long updateTime = -1;
            // PackageInfo.lastUpdateTime exists from API 9 on; older releases fall back to the
            // modification time of the APK found at sourceDir.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                PackageInfo packageInfo = BrivoViaClientApplication.getInstance()
                        .getPackageManager()
                        .getPackageInfo(BrivoViaClientApplication.getInstance()
                                        .getPackageName(),
                                0);
                long lastUpdateTime = packageInfo.lastUpdateTime;
                updateTime = lastUpdateTime;
            } else {
                String packageName = BrivoViaClientApplication.getInstance()
                        .getPackageName();
                String apkPath = BrivoViaClientApplication.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(packageName, 0).sourceDir;
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    updateTime = apkFile.lastModified();
                }
            }
            this.appUpdateTime = updateTime;
            // Cleared before any work so readers never see true while the directory may be
            // swapped.
            this.templateReady = false;
            if (needCheck) {
                needCheck = false;
                SimpleDataManager sdm = SettingsManager.getInstance().getPreferences();
                long lastUpdateTime = sdm.getLong("pref_key_app_last_update_time", 0);
                boolean installed = false;
                // A differing time means the package was installed or updated since the last
                // successful install, so the asset replaces the template whatever the version
                // numbers. The stored time is only written after installTemplate returns, so a
                // throwing install is retried on the next launch.
                if (appUpdateTime != lastUpdateTime) {
                    try {
                        installTemplate(
                                BrivoViaClientApplication.getInstance().getAssets().open("html" +
                                        ".zip"),
                                new File(
                                        AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance())));
                        // 更新appTime
                        sdm.putLong("pref_key_app_last_update_time", appUpdateTime);
                        // 更新H5包版本号
                        int templateVer = readLocalVersion();
                        AppUtils.setTemplateVersion(String.valueOf(templateVer));
                        installed = true;
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                }
                // 安装失败时继续按版本号比较
                if (!installed) {
                    // Each of archiveVer, latestVersion and curVer falls back to 0 when its source
                    // is missing or unreadable, so a missing source never wins a strict
                    // comparison. If all three are 0, nothing is installed.
                    int archiveVer = 0;
                    try {
                        archiveVer = readArchiveVersion(
                                BrivoViaClientApplication.getInstance().getAssets().open("html" +
                                        ".zip"));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    int latestVersion = 0;
                    File latestFile = new File(
                            BrivoViaClientApplication.getInstance().getFilesDir() +
                                    "/.latest_template.zip");
                    if (latestFile.exists()) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(latestFile);
                            latestVersion = readArchiveVersion(fis);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    int curVer = readLocalVersion();
                    try {
                        File toDir = new File(
                                AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance
                                        ()));
                        // The asset wins only when it is strictly newer than both others. Example:
                        // asset 12, download 15, installed 10 fails here, and 15 > 10 then selects
                        // the downloaded archive. On a tie, asset 15 with download 15 also falls
                        // through to the downloaded archive.
                        if (archiveVer > latestVersion && archiveVer > curVer) {
                            // With a version already installed, installTemplate unpacks to a
                            // temporary directory and swaps it in. With curVer 0 the archive is
                            // extracted straight into the target directory.
                            if (curVer > 0) {
                                installTemplate(
                                        BrivoViaClientApplication.getInstance().getAssets().open("html" +
                                                ".zip"), toDir);
                            } else {
                                extractTemplate(
                                        BrivoViaClientApplication.getInstance().getAssets().open("html" +
                                                ".zip"),
                                        new File(AppNavigator.getHtmlDirPath(
                                                BrivoViaClientApplication.getInstance())));
                            }
                            // 更新H5包版本号为null
                            AppUtils.setTemplateVersion(null);
                            Logger.info("H5 uploadClientBasicInfo");
                            AlarmScheduler.getInstance().uploadClientBasicInfo();
                            String.valueOf(archiveVer);
                        } else if (latestVersion > curVer) {
                            if (curVer > 0) {
                                installTemplate(BrivoViaClientApplication.getInstance().openFileInput
                                        (".latest_template.zip"), toDir);
                            } else {
                                extractTemplate(BrivoViaClientApplication.getInstance().openFileInput
                                        (".latest_template.zip"),
                                        new File(AppNavigator.getHtmlDirPath(
                                                BrivoViaClientApplication.getInstance())));
                            }
                            // 删除latest template
                            new File(BrivoViaClientApplication.getInstance().getFilesDir(),
                                    ".latest_template.zip").delete();
                            // 更新H5包版本号为latestVersion
                            AppUtils.setTemplateVersion(String.valueOf(latestVersion));
                            Logger.info("H5 uploadClientBasicInfo");
                            AlarmScheduler.getInstance().uploadClientBasicInfo();
                        }

                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
            // Set even when the compare branch logged an error, because those errors are caught
            // inside.
            templateReady = true;

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected final void startLite(Context context) {
    }

    /**
     * Only request type 2201, the one checkUpdate sends, is handled; other types are ignored.
     */
    @Override
    public final void onRequestFinished(Request request, final Bundle bundle) {
        switch (request.getRequestType()) {
            case 2201:
                // The download and file renames run on ThreadPools instead of in the listener
                // callback.
                ThreadPools.execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (bundle != null) {
                            // The bundle needs a class loader that can load HtmlTemplateResult
                            // before getParcelable can rebuild it.
                            bundle.setClassLoader(HtmlTemplateResult.class.getClassLoader());
                            HtmlTemplateResult result = bundle.getParcelable(HtmlTemplateOperation.TEMPLATE_INFOS_KEY);
                            if (result != null) {
                                try {
                                    if (result.upgrade) {
                                        // Downloads to a .tmp name and renames it on completion,
                                        // so startFull never reads a half-written
                                        // .latest_template.zip; onError removes the partial file.
                                        final File tmpFile = new File(
                                                BrivoViaClientApplication.getInstance()
                                                        .getFilesDir()
                                                        .getAbsolutePath(),
                                                ".latest_template.zip.tmp");
                                        GzipHttpUtil.downloadToStream(result.url,
                                                BrivoViaClientApplication.getInstance()
                                                        .openFileOutput(".latest_template.zip.tmp",
                                                                Context.MODE_PRIVATE), 3,
                                                new GzipHttpUtil.DownloadListener() {

                                                    @Override
                                                    public void onProgress(long completed,
                                                            long total) {
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        tmpFile.renameTo(
                                                                new File(
                                                                        BrivoViaClientApplication.getInstance()
                                                                                .getFilesDir()
                                                                                .getAbsolutePath(),
                                                                        ".latest_template.zip"));

                                                    }

                                                    @Override
                                                    public void onError() {
                                                        tmpFile.delete();
                                                    }
                                                });
                                    }

                                    // Recorded for every non-null result, whether or not upgrade
                                    // was set, and also after a failed download start is logged.
                                    SettingsManager.getInstance().getPreferences().putLong(
                                            "pref_template_update_last_check_time",
                                            lastCheckTime);
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode,
            int recommendAction, String recommendMessage) {
        // nothing to do
    }

    /**
     * Peeks at two bytes with mark and reset so the extractor still receives the whole stream. The
     * gzip magic 0x1f 0x8b selects ZipExtractor.extract; anything else selects ZipExtractor.unzip.
     * An empty stream reads -1 twice, masked to 255, so it takes the unzip path. The caller's
     * stream is closed only when extraction does not throw.
     */
    private static void extractTemplate(InputStream is, File outDir) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        bis.mark(2);
        int a = bis.read() & 0xff; // 查看当前文件的前两个Byte确定是否为gzip文件
        int b = bis.read() & 0xff;
        bis.reset();
        if ((a == 0x1f) && (b == 0x8b)) {
            ZipExtractor.extract(bis, outDir);
        } else {
            ZipExtractor.unzip(bis, outDir);
        }
        is.close();
    }

    /**
     * Uses the same two-byte sniff as extractTemplate; either reader returns 0 when no version
     * entry can be parsed.
     */
    private int readArchiveVersion(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        bis.mark(2);
        int a = bis.read() & 0xff;
        int b = bis.read() & 0xff;
        bis.reset();
        return ((a == 0x1f) && (b == 0x8b)) ? readGzipVersion(bis) : readZipVersion(bis);
    }

    /**
     * Returns 0 when files/html/version is absent or unreadable, which startFull treats as nothing
     * installed.
     */
    private static int readLocalVersion() {
        int version = 0;
        File versionFile = new File(BrivoViaClientApplication.getInstance().getFilesDir(),
                "html/version");
        if (versionFile.exists()) {
            FileInputStream versionIn = null;
            try {
                versionIn = new FileInputStream(versionFile);
                version = readVersionNumber(versionIn);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                ToastUtil.closeQuietly(versionIn);
            }
        }
        return version;
    }

    /**
     * The one-element array lets the anonymous callback hand the parsed number back. A missing
     * entry or a parse failure leaves it at 0.
     */
    private int readGzipVersion(InputStream input) {
        final int[] version = new int[1];
        try {
            ZipExtractor.readEntry(input, "version", new StreamReader() {
                @Override
                public final void readVersionText(InputStream in, int size) {
                    byte[] data = new byte[size];
                    int count = 0;
                    int n;
                    try {
                        while (count < size && (n = in.read(data, count, size - count)) != -1) count += n;
                        version[0] = Integer.parseInt(new String(data, "utf-8").replaceAll("[\r\n]", ""));
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                }

            });
        } catch (Exception e) {
            Logger.warn(e);
        }
        return version[0];
    }

    /**
     * Entries are scanned in order and the first one named exactly version is parsed. Closing
     * zipIn in finally also closes the stream passed in, and a missing entry or an IOException
     * yields 0.
     */
    private static int readZipVersion(InputStream input) {
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(input);
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                if ("version".equals(entry.getName())) {
                    int version = readVersionNumber(zipIn);
                    zipIn.closeEntry();
                    return version;
                }
                zipIn.closeEntry();
            }
        } catch (IOException e) {
            Logger.warn(e);
        } finally {
            ToastUtil.closeQuietly(zipIn);
        }
        return 0;
    }

    /**
     * Without force, the request goes out only while no last-check time is stored. It also
     * requires html/version to exist, because the request carries the installed version as
     * TV_PARAM. The reply arrives in onRequestFinished through this listener.
     */
    public final void checkUpdate(boolean force) {
        SimpleDataManager sdm = SettingsManager.getInstance().getPreferences();
        long _time = sdm.getLong("pref_template_update_last_check_time", 0);
        if (_time == 0 || force) {
            FileInputStream versionIn = null;
            try {
                File versionFile = null;
                String path = BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath
                        () + "/html/version";
                if (NativeUtil.fileExists(path)) {
                    versionFile = new File(path);
                }
                // With no installed template, this returns before any request is built; the
                // finally block still runs with a null stream.
                if (versionFile == null) {
                    return;
                }
                versionIn = new FileInputStream(versionFile);
                int curTv = readVersionNumber(versionIn);
                Logger.info("downloadHtmlTemplates curTemplateVersionNumber=" + curTv);
                GameRequestManager gameRequestManager = GameRequestManager.getInstance();
                String curVersion = String.valueOf(curTv);
                Request request = new Request(2201);
                request.setRequestPath("/upgrade_templates.html");
                request.setCacheTime(300);
                request.setMemoryCacheEnabled(true);
                request.put(HtmlTemplateOperation.TV_PARAM, curVersion);
                gameRequestManager.sendRequest(request, HtmlTemplateState.this);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                ToastUtil.closeQuietly(versionIn);
            }
        }
    }

    /**
     * A single read of at most 8 bytes is parsed up to the first LF or CR, so "123\r\n" gives 123.
     * Each byte is cast to a char, so only ASCII digits parse. An empty file reads -1, which
     * leaves an empty string, makes parseInt throw and returns 0.
     */
    private static int readVersionNumber(InputStream versionStream) {
        int version = 0;
        try {
            int length = 8;
            byte[] data = new byte[length];
            int size = versionStream.read(data);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (data[i] == 0x0A || data[i] == 0x0D) {
                    break;
                }
                sb.append((char) data[i]);
            }
            version = Integer.parseInt(sb.toString());
        } catch (Exception e) {
            Logger.error(e);
        }
        return version;
    }

    /**
     * Extracts into files/tmp_template first, so a throwing extraction leaves the live directory
     * untouched. The existing directory is then renamed to a .to_be_deleted sibling, freeing its
     * name for tmp_template, and the old tree is deleted recursively on a worker thread so the
     * caller does not wait for it.
     */
    private void installTemplate(InputStream is, File finalDir) throws IOException {
        File tmpDir = new File(BrivoViaClientApplication.getInstance().getFilesDir(),
                "tmp_template");
        extractTemplate(is, tmpDir);

        final File oldDir = new File(finalDir.getAbsolutePath() + ".to_be_deleted");
        if (finalDir.exists()) {
            finalDir.renameTo(oldDir);
            ThreadPools.execute(new Runnable() {
                @Override
                public final void run() {
                    ToastUtil.deleteFile(oldDir, true);
                }
            });
        }
        tmpDir.renameTo(finalDir);
    }

}
