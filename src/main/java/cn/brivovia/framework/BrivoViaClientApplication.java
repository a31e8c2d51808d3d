/*
 * Loads extra dex code before the app starts and, only if that load succeeded, runs the app's
 * startup work. Android calls attachBaseContext before onCreate. That is why the dexLoadOk flag
 * set there can decide whether onCreate does anything. It is also why the static instance is
 * already set when later code calls getInstance. The onCreate path sets up stats, toasts (core
 * process only), crash reporting and the image loader, then starts the framework with one module
 * manifest and wires the debug toggle and message broker.
 */
package cn.brivovia.framework;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.module.IModuleManifest;

import jiuyou.gx.R;

import unnamed.AppModuleManifest;
import unnamed.ApplicationInitCallback;
import unnamed.ImageLoaderSingleton;
import unnamed.CrashSdkHelper;
import unnamed.DebugToggleNotifier;
import unnamed.DynamicDexLoader;
import unnamed.MessageBroker;
import unnamed.PerfStats;
import unnamed.ProcessChecker;
import unnamed.StatManager;
import unnamed.ToastBuilder;
import unnamed.ToastUtil;

public class BrivoViaClientApplication extends Application {

    /**
     * dex加载是否成功
     */
    public static boolean dexLoadOk = true;

    /**
     * Wall-clock milliseconds taken at the start of attachBaseContext.
     */
    public static long startTime = 0;

    /**
     * Time spent in attachBaseContext, dex loading included; a start of 1000 and an end of 1350
     * gives 350.
     */
    public static long initDuration = 0;

    /**
     * Assigned in attachBaseContext, so it is set before onCreate and before any activity or
     * fragment reads it through getInstance.
     */
    private static BrivoViaClientApplication instance;

    private String logTag = "brivoviaApp";

    /**
     * Kills this process by its own pid, so code after the call in the caller does not run.
     */
    public static void exitProcess() {
        int pid = Process.myPid();
        Process.killProcess(pid);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logTag, "app oncreate");
        // When the dex load failed, none of the setup below runs and the only visible result is
        // the toast shown from attachBaseContext.
        if (dexLoadOk) {
            StartupContext stc = new StartupContext(); // 初始化启动上下文
            PerfStats.getInstance();

            // Toast setup is done only in the process ProcessChecker reports as the core one.
            if (ProcessChecker.getInstance().isCoreProcess()) {
                ToastUtil.init();
            }

            // Loads the AsyncTask class early on this thread; if it cannot be found, the failure
            // and its top stack frame are recorded as a stat event instead of crashing startup.
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                StackTraceElement st = e.getStackTrace()[0];
                String extInfo = "stackTrace[0]:" + st; //$NON-NLS-1$
                StatManager.getInstance().recordEventFull("error_class_not_found", e.getMessage(), extInfo, "");
            }

            CrashSdkHelper.install(this);
            // The image loader every page's pictures go through.
            ImageLoaderSingleton.initialize(this);

            // 业务的初始化
            IModuleManifest moduleManifests[] = new IModuleManifest[1];
            // Exactly one manifest is passed, so AppModuleManifest is the only module the
            // framework starts with.
            moduleManifests[0] = new AppModuleManifest();


            // The framework must be started here before getEnvironment is used on the next lines.
            FrameworkFacade.getInstance().start(getApplicationContext(), moduleManifests);
            DebugToggleNotifier n = DebugToggleNotifier.getInstance();
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_enable_debugging", n);

            MessageBroker.getConfigBuilder().setContext(this).apply();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        startTime = System.currentTimeMillis();
        instance = this;
        // loadDex returning false clears the flag that gates onCreate and shows a 5-second (5 *
        // 1000 ms) toast whose dismiss listener is an ApplicationInitCallback bound to this
        // application.
        if (!DynamicDexLoader.getInstance().loadDex(this)) {
            dexLoadOk = false;
            ToastBuilder toast = ToastBuilder.makeText(base, base.getString(R.string.load_dex_err_tips), "", 5 * 1000);
            toast.dismissListener = new ApplicationInitCallback(this);
            toast.show();
        }
        initDuration = System.currentTimeMillis() - startTime;
    }

    public static BrivoViaClientApplication getInstance() {
        return instance;
    }

    /**
     * Holds no state; onCreate only creates one.
     */
    final class StartupContext {

        StartupContext() {
        }
    }
}
