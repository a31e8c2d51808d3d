/*
 * Prepares and starts the UCCore web engine as a startup state. In full mode it compares the
 * stored build stamp with Build.TIME and wipes the extracted core directory when they differ. It
 * then copies the bundled jars and native libraries from assets unless sizes already match, and
 * records loadResult. startSetup then launches an asynchronous SetupTask, whose event callbacks
 * set timeoutFired (read by IpcManager.isReady), report timings and trigger updateCore.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.uc.webview.export.Build;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.utility.SetupTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class U3Sdk extends BaseStartupState {

    /**
     * Each row holds a file name and its expected byte length; an existing file with that length
     * is not copied again.
     */
    private static final Object[][] jarFiles = {
            // name, length
            new Object[]{"browser_if.jar", 45181L},
            new Object[]{"sdk_shell.jar", 8878L},
            new Object[]{"core.jar", 737956L},
    };

    /**
     * Same layout as jarFiles; these are copied into the lib subdirectory.
     */
    private static final Object[][] soFiles = {
            new Object[]{"libandroid_uc_40.so", 23004L},
            new Object[]{"libandroid_uc_41.so", 24220L},
            new Object[]{"libandroid_uc_42.so", 24196L},
            new Object[]{"libandroid_uc_43.so", 24268L},
            new Object[]{"libandroid_uc_44.so", 26520L},
            new Object[]{"libandroid_uc_50.so", 24876L},
            new Object[]{"libskia_neon_uc.so", 48700L},
            new Object[]{"libWebCore_UC.so", 13772000L},
    };

    public int initVersion;
    public boolean initStarted = false;
    public boolean needsReinit = false;
    /**
     * The value is 0 until startFull runs, 1 when every asset copied and 2 when any copy failed. A
     * value of 2 makes startSetup request the system WebView.
     */
    public byte loadResult = 0;
    public int coreType = -1;

    /**
     * Cached sequence state: -1 means not yet read, 0 no stamp stored, 1 a stamp from another
     * build, and 2 a stamp matching this build.
     */
    private byte sdkSeqState = -1;
    /**
     * Extraction target for the jars and libraries; wiped when the stored build stamp differs.
     */
    private final String dexDir = BrivoViaClientApplication.getInstance().getFilesDir().getPath() + "/core_dex/";
    /**
     * IpcManager.isReady reads this flag when StartupState.waitForU3Core is set.
     * SetupStartRunnable and the exception and switch callbacks set it.
     */
    boolean timeoutFired = false;
    /**
     * Holds the start timestamp until SetupSwitchCallback rewrites it as a duration.
     */
    long initStartTime;

    private U3Sdk() {
        // nothing
    }

    public static String getCoreVersion() {
        return Build.CORE_VERSION;
    }

    public static String getCoreTime() {
        return Build.CORE_TIME;
    }

    public static String getVersionName() {
        return Build.Version.NAME;
    }

    /**
     * Build.TIME also serves as the stamp stored under "sdk_seq".
     */
    public static String getBuildTime() {
        return Build.TIME;
    }

    public static final U3Sdk getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so that the first read and the write-back happen once per process.
     */
    public final synchronized byte getSdkSeqState() {
        if (sdkSeqState == -1) {
            SharedPreferences sp = BrivoViaClientApplication.getInstance().getSharedPreferences("u3_config", Context.MODE_PRIVATE);
            String seq = sp.getString("sdk_seq", null);
            String tag = ImStats.statU3Core;
            ImStats.isDebug();
            if (TextUtils.isEmpty(seq)) {
                sdkSeqState = 0;
            } else if (!Build.TIME.equals(seq)) {
                sdkSeqState = 1;
            } else {
                sdkSeqState = 2;
            }
            // Storing the current stamp on states 0 and 1 means the next process reads 2. This
            // process keeps its cached value, so isFirstLaunch stays true for the whole run.
            if (sdkSeqState != 2) {
                sp.edit().putString("sdk_seq", Build.TIME).commit();
            }
        }
        return sdkSeqState;
    }

    @Override
    protected final String getStateName() {
        return "U3State";
    }

    @Override
    protected final void prepare(Context context) {
        // nothing
    }

    @Override
    protected final void startFull(Context context) {
        final long freeSpaceBegin = System.currentTimeMillis();

        final int sdkSequence = getSdkSeqState();
        // The extracted files came from another build, so the directory is removed to force a
        // fresh copy.
        if (sdkSequence == 1) { // existed but sequence not equal
            String tag = ImStats.statU3Core;
            ImStats.isDebug();
            File dir = new File(dexDir);
            if (dir.exists()) {
                LockedFileUtils.deleteTree(dir);
            }
        }

        // The non-short-circuit & runs both copies even when the first fails. It also runs the jar
        // copy first, so dexDir exists before its lib subdirectory is made with a single mkdir.
        boolean result = copyAssetDir(context, "u3_sdk/", dexDir, jarFiles)
                & copyAssetDir(context, "u3_sdk/lib/", dexDir + "lib/", soFiles);

        if (result) {
            loadResult = 1;
            U3Sdk.getInstance().setSdkPath(context);
        } else {
            loadResult = 2;
            StatEvent evt = StatEvent.create("u3_uzip_f");
            WaStatReporter.report("ctu3", evt);
        }

        long freeSpaceEnd = System.currentTimeMillis();
        long during = freeSpaceEnd - freeSpaceBegin;
        // Only copies that take longer than 2 seconds are reported; for example, 2500 ms sends an
        // "unzip" event with dur 2500.
        if (during > 2000) {
            StatEvent evt = StatEvent.create("unzip");
            evt.put("dur", String.valueOf(during));
            WaStatReporter.report("ctu3", evt);
        }

        String tag = ImStats.statU3Core;
        ImStats.isDebug();
        // On a build's first launch, setup starts here only if needsReinit is set; otherwise it
        // waits for a later startSetup call.
        if (!isFirstLaunch() || needsReinit) {
            tag = ImStats.statU3Core;
            ImStats.isDebug();
            startSetup(context, 0L);
        }
    }

    @Override
    protected final void startLite(Context context) {
        // nothing
    }

    private void setSdkPath(Context context) {
        String dflPath = null;

        SharedPreferences prefs = context.getSharedPreferences("u3_config", Context.MODE_PRIVATE);
        // Only the debug-mode preference enables this override; otherwise no soFilePath is set
        // here.
        if (!prefs.getBoolean("u3_debug_mode", false)) {
            // 非调试情况直接跳过
            return;
        }

        String dir = prefs.getString("u3_debug_update_dir", null);

        // if so files exist, use the lib dir
        if (dir != null) {
            File libDir = new File(dir + File.separator + "lib");
            // The lib directory is used only when SoFileFilter accepts at least one entry; list
            // returns null when the directory is missing.
            String[] soArr = libDir.list(new SoFileFilter());
            if (soArr != null && soArr.length > 0) {
                dflPath = libDir.getAbsolutePath();
            }
        }

        // 设置 so 库目录
        if (!TextUtils.isEmpty(dflPath)) {
            UCCore.setPrintLog(true);
            UCCore.setup("soFilePath", dflPath);
        }

    }

    public final void startSetup(Context context, long delayMillis) {
        // The flag is checked and set under the lock, so concurrent callers create at most one
        // setup task.
        synchronized (this) {
            if (initStarted) {
                return;
            }
            initStarted = true;
        }
        SetupTask task;
        // A failed asset copy makes setup run without the bundled core.
        if (loadResult == 2) {
            task = createSetupTask(context, false);
        } else {
            task = createSetupTask(context, true);
        }
        if (task == null) {
            DebugAssert.fail("u3 初始化task创建异常");
        } else {
            // The task starts on a pool thread after delayMillis; startFull passes 0.
            ThreadPools.schedule(delayMillis, new SetupStartRunnable(this, task));
        }
    }

    private SetupTask createSetupTask(Context context, boolean useOwnCore) {
        String tag = ImStats.statU3Core;
        // Engine logging follows the app's debug flag.
        UCCore.setPrintLog(ImStats.isDebug());
        // 尝试系统Webview
        if (!useOwnCore) {
            tag = ImStats.statU3Core;
            ImStats.isDebug();
            UCCore.setup("SYSTEM_WEBVIEW", true);
        }
        // The "exception" and "switch" callbacks set timeoutFired and schedule cleanup. "switch"
        // also reports the duration and calls updateCore.
        return UCCore.setup("CONTEXT", context)                    // 设置调用Context
                .setup("AC", true) // 设置参数
                .setup("dexFilePath", dexDir)               // 设置解压路径
                .setup("loadPolicy", "SPECIFIED_ONLY") // 设置加载策略
                .setup("MULTI_CORE_TYPE", true)
                .setup("VERIFY_POLICY", 7)               // 设置文件验证模式
                // Callback 执行结果回调
                .onEvent("setup", new ValueCallbackAdapter(this)) // 初始化SDK之前，可以进行一些设置动作
                .onEvent("load", new SetupLoadedCallback(this)) // 初始化资源加载流程完毕
                .onEvent("init", new SetupInitedCallback(this)) // 初始化SDK完毕
                .onEvent("exception", new SetupExceptionCallback(this)) // 初始化过程出现异常
                .onEvent("switch", new SetupSwitchCallback(this, context));
    }

    /**
     * SetupSwitchCallback calls this after the engine switches in. It hands UCCore.updateUCPlayer
     * a fixed download address and a TrueCallable bound to this instance.
     */
    public final void updateCore(Context ctx) {
        // auto update
        String url = "https://downloads.example/player/core.zip";
        UCCore.updateUCPlayer(ctx, url, new TrueCallable(this));
    }

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("u3_config", Context.MODE_PRIVATE);
    }

    private static boolean copyAssetDir(Context context, String assetsDir, String toDir, Object[][] targets) {
        boolean result = false;

        DebugAssert.assertNotNull(context);
        DebugAssert.assertNotNull(targets);

        // Empty paths return false without creating anything.
        if (TextUtils.isEmpty(assetsDir) || TextUtils.isEmpty(toDir)) {
            return result;
        }

        File f = new File(toDir);
        if (!f.exists()) {
            f.mkdir();
        }

        // An empty target table yields false. Otherwise every file must copy for a true result,
        // and &= still attempts all of them.
        result = targets.length > 0;
        for (Object[] target : targets) {
            String name = (String) target[0];
            long length = (Long) target[1];
            result &= copyAssetFile(context, assetsDir + name, toDir + name, length);
        }

        return result;
    }

    private static boolean copyAssetFile(Context context, String fromDir, String toPath, long length) {
        boolean result = true;

        File testFile = new File(toPath);
        if (testFile.exists()) {
            // A file of the same size is taken as already copied. A different size is flagged and
            // the file is then overwritten.
            if (testFile.length() == length) {
                return result;
            } else {
                DebugAssert.fail("请检查U3sdk文件的size是否更新");
            }
        }

        String tag = ImStats.statU3Core;
        ImStats.isDebug();
        InputStream in = null;
        BufferedInputStream bis = null;
        FileOutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            in = context.getAssets().open(fromDir);
            bis = new BufferedInputStream(in, 4096 * 5); // 20KB buffer
            os = new FileOutputStream(toPath);
            bos = new BufferedOutputStream(os, 4096 * 5);

            int count;
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks through 20 KB buffered streams; any exception, including a
            // missing asset, yields false.
            while ((count = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, count);
            }
            bos.flush();
        } catch (Exception e) {
            result = false;
        } finally {
            // Each stream is closed separately and quietly, so a failure closing one does not skip
            // the others.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(bis);
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(os);
        }

        return result;
    }

    /**
     * True on the first process run after the build stamp changes, or when no stamp was stored.
     */
    public final boolean isFirstLaunch() {
        return getSdkSeqState() != 2;
    }

    public static void clearHttpCache() {
        try {
            // Any exception from clearing the engine's HTTP cache is swallowed.
            UCCore.clearHttpCache();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, which the JVM performs
     * exactly once even under concurrent calls.
     */
    static final class InstanceHolder {
        private static final U3Sdk instance = new U3Sdk();
    }
}
