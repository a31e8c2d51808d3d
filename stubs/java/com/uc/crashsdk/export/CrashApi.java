// Stand-in for the crash SDK's CrashApi (com.uc.crashsdk.export). The native collector can't be had: this one
// catches Java crashes only. It writes a log (headers, version, the client's callback info, the stack trace)
// into the app's files dir, tells the client, and hands the crash on to the previous handler.
package com.uc.crashsdk.export;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashApi {
    /** Crash type reported to onAddCrashStats for Java crashes. */
    public static final int TYPE_JAVA = 16;

    private static CrashApi instance;

    private final Context context;
    private final CustomInfo customInfo;
    private final VersionInfo versionInfo;
    private final ICrashClient client;
    private final File logDir;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, Integer> infoCallbacks = new LinkedHashMap<String, Integer>();
    private boolean mainProcess;
    private boolean foreground;

    private CrashApi(Context context, CustomInfo customInfo, VersionInfo versionInfo, ICrashClient client) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.customInfo = customInfo;
        this.versionInfo = versionInfo;
        this.client = client;
        this.logDir = new File(this.context.getFilesDir(), customInfo.mCrashLogsFolderName);
    }

    public static synchronized CrashApi createInstance(Context context, CustomInfo customInfo, VersionInfo versionInfo,
            ICrashClient client, String url, boolean enableJava, boolean enableNative, boolean enableUnexp) {
        if (instance == null) {
            instance = new CrashApi(context, customInfo, versionInfo, client);
            if (enableJava) {
                final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        instance.writeLog(thread, e);
                        if (previous != null) {
                            previous.uncaughtException(thread, e);
                        }
                    }
                });
            }
        }
        return instance;
    }

    /** The native library is not there; nothing to connect. */
    public void crashSoLoaded() {
    }

    public void setMainProcess() {
        mainProcess = true;
    }

    public void registerInfoCallback(String info, int typeMask) {
        infoCallbacks.put(info, typeMask);
    }

    public synchronized void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void onExit() {
        foreground = false;
    }

    /** Reports the logs written since the last report to the client. */
    public void reportCrashStats() {
        SharedPreferences prefs = context.getSharedPreferences("crashsdk_stats", Context.MODE_PRIVATE);
        long last = prefs.getLong("last_report", 0L);
        int count = 0;
        File[] files = logDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(customInfo.mCrashLogPrefix) && f.lastModified() > last) {
                    count++;
                }
            }
        }
        if (client.onAddCrashStats(TYPE_JAVA, count)) {
            prefs.edit().putLong("last_report", System.currentTimeMillis()).apply();
        }
    }

    synchronized File writeLog(Thread thread, Throwable e) {
        File file = null;
        try {
            logDir.mkdirs();
            file = new File(logDir, customInfo.mCrashLogPrefix + "_" + System.currentTimeMillis() + "_java.log");
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (Map.Entry<String, String> h : headers.entrySet()) {
                out.print(h.getKey());
                out.print("\n".equals(h.getValue()) ? "\n" : ": " + h.getValue() + "\n");
            }
            if (versionInfo != null) {
                out.println("Version: " + versionInfo.mVersion + " " + versionInfo.mSubVersion + " " + versionInfo.mBuildSeq);
            }
            out.println("Foreground: " + foreground + ", main process: " + mainProcess);
            for (Map.Entry<String, Integer> cb : infoCallbacks.entrySet()) {
                if ((cb.getValue() & TYPE_JAVA) != 0) {
                    out.println(client.onGetCallbackInfo(cb.getKey()));
                }
            }
            out.println("Thread: " + thread.getName());
            e.printStackTrace(out);
            out.close();
            client.onLogGenerated(file, e instanceof OutOfMemoryError ? "java/oom" : "java");
        } catch (Throwable t) {
            // a failing crash log must not hide the crash itself
        }
        return file;
    }
}
