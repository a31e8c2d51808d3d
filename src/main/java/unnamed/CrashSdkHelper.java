/*
 * Sets up the crash collection library once per process and feeds it the extra text that goes into
 * crash logs. install() creates the CrashApi instance, loads its native library, marks the main
 * process and adds package and device headers; addU3CoreInfo adds more headers later and caches
 * memory info. The nested CrashClient receives the library's callbacks: it turns generated logs
 * into stat reports by crash type and process, and builds the callback text for each crash.
 * setForeground, onExit and reportCrashStats go through only in the main process after a
 * successful install.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.wa.base.wa.WaEntry;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import jiuyou.gx.R;

/**
 * 崩溃上报
 */
public final class CrashSdkHelper {
	/**
	 * Null until install() gets an instance back from CrashApi.createInstance; every public method
	 * checks it, so calls made before install are ignored.
	 */
	private static CrashApi crashApi = null;
	
	/**
	 * The context given to the first successful install; header building, version info and crash
	 * callback text all read it.
	 */
	private static Context appContext = null;
	
	/**
	 * Stays 0 until the first successful setup finishes; only install writes it.
	 */
	private static long initCostMillis = 0;
	private static String deviceInfo = "";
	
	/**
	 * Set only when the crash library was created in the main process; setForeground, onExit and
	 * reportCrashStats do nothing unless it is true. onExit clears it again.
	 */
	public static boolean install = false;
	
	/**
	 * 崩溃收集sdk初始化
	 */
	public static void install(Context context) {
		ShowTracker.mark();
		
		// Runs only once per process. A later call does nothing, even with a different context.
		if (crashApi == null) {
			long begin = System.currentTimeMillis(); 
			// Must be set before createVersionInfo runs in the createInstance call below, because
			// that method reads it.
			appContext = context;
			
			CustomInfo customInfo = new CustomInfo();
			// Prefix and folder names for the library's log and tag files.
			customInfo.mCrashLogPrefix = "BrivoViaCrash";
			customInfo.mTagFilesFolderName = "BrivoViaCrash";
			customInfo.mCrashLogsFolderName = "BrivoViaCrashlogs";
			customInfo.mUploadUcebuCrashLog = false;
			customInfo.mZipLog = true;
			customInfo.mUnexpOnlyAnr = true;
			ShowTracker.mark();
			if (Logger.isDebug()) {
			    // The library's debug mode follows the app's debug logging switch.
			    customInfo.mDebugCrashSDK = true;
			}
			// If this returns null, crashApi stays null, so the next install call repeats the
			// whole setup.
			crashApi = CrashApi.createInstance(context, customInfo, createVersionInfo(), new CrashClient(context), "", true, true, true);
			ShowTracker.mark();
			if (crashApi != null) {
			    ShowTracker.mark();
	            try {
	                // The crash library must be loaded before crashSoLoaded is called. If both the
	                // packaged library and the copy under LibExtractor.libBackupDir fail to load,
	                // crashSoLoaded is never called and install carries on without it.
	                System.loadLibrary("crashsdk");
	                crashApi.crashSoLoaded();
	            } catch (Throwable t1) {
	                // 第一次加载crashsdk失败之后再次尝试一次
	                try {
	                    // The fallback path always uses the armeabi folder under the backup
	                    // directory.
	                    System.load(LibExtractor.libBackupDir + "/lib/armeabi/libcrashsdk.so");
	                    crashApi.crashSoLoaded();
	                } catch (Throwable t2) {
	                    ShowTracker.mark();
	                }
	            }

	            // Only the main process calls setMainProcess and sets the install flag, so the
	            // other processes collect crashes but never reach the foreground, exit or stats
	            // calls.
	            if (ProcessChecker.getInstance().isMainProcess()) {
	                ShowTracker.mark();
	                crashApi.setMainProcess();
	                install = true;
	    	    }

				// The prefixes are compared as text in onGetCallbackInfo, so the jni one must stay
				// exactly "brivovia jni crash:". Changing it would make native crashes look like
				// Java crashes there.
				crashApi.registerInfoCallback("brivovia jni crash:", 1);
				crashApi.registerInfoCallback("brivovia java crash:", 16);
				crashApi.registerInfoCallback("brivovia unexp crash:", 256);
				ShowTracker.mark();
			}
			
			if (crashApi != null) {
				// The section title goes in as a key with a newline as its value, so it appears in
				// the header as a separator line.
				crashApi.addHeaderInfo("==== Package Info ====", "\n");
				// packageInfoMap returns null when the package lookup fails, and addHeaderInfo
				// skips a null map.
				addHeaderInfo(CrashInfoCollector.packageInfoMap(appContext));
				
				crashApi.addHeaderInfo("==== Device Info ====", "\n");
				Context deviceContext = appContext;
				HashMap<String, String> info = new HashMap<String, String>();
				// The UUID line holds AppUtils.getModel and is left out when that is empty.
				if (!TextUtils.isEmpty(AppUtils.getModel())) {
					info.put("UUID", AppUtils.getModel());
				}
				info.put("Model", Build.MODEL);
				info.put("OS Version", Build.VERSION.RELEASE);
				// Build.VERSION.SDK is the API level as a string.
				info.put("SDK Version", Build.VERSION.SDK);
				info.put("Device Name", Build.DEVICE);
				info.put("Product Name", Build.PRODUCT);
				info.put("Display", Build.DISPLAY);
				info.put("Brand", Build.BRAND);
				
				WindowManager manager = (WindowManager) deviceContext.getSystemService(Context.WINDOW_SERVICE);
				Display screen = manager.getDefaultDisplay();
				if (screen != null) {
					int width, height;
					// Display.getSize was added in API 13, so older systems fall back to getWidth
					// and getHeight. For example, 1080x1920 is formatted with "%dx%d".
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
					{
						width = screen.getWidth();
						height = screen.getHeight();
					}
					else
					{
						Point p = new Point();
						screen.getSize(p);
						width = p.x;
						height = p.y;
					}
					String resolution = String.format("%dx%d", width, height);
					info.put("Screen Resolution", resolution);
				}
				addHeaderInfo(info);
			}
			
			// Includes the library load and the header collection; reportInitCost sends this value
			// later.
			initCostMillis = System.currentTimeMillis() - begin;
		}
	}
	
	/**
	 * Reads the cost stored by install(). It is still 0 if install never ran or crashApi was
	 * already set.
	 */
	public static void reportInitCost() {
	    final long initMs = initCostMillis;
	    
	    StatEvent se = StatEvent.create("ng_cr_ii");
	    // The cost goes out as text; for example, 230 ms becomes "230".
	    se.put("il", String.valueOf(initMs));
	    CrashReporter.report(se);
	}
	
	/**
	 * 刷新主进程名
	 */
	public static void refreshMainProcessName() {
	    // Call this from the main process, because the name stored is that of the calling process.
	    CrashClient.refreshMainProcessName();
	}
	
	/**
	 * 刷新core进程名
	 */
	public static void refreshCoreProcessName() {
	    CrashClient.refreshCoreProcessName();
	}
	
	public static void setForeground(boolean foreground) {
	    // All three conditions must hold; in any other process, or before install, the call is
	    // dropped.
	    if (crashApi != null && ProcessChecker.getInstance().isMainProcess() && install) {
	        ShowTracker.mark();
	        crashApi.setForeground(foreground);
	    }
	}
	
	public static void onExit() {
	    if (crashApi != null && ProcessChecker.getInstance().isMainProcess() && install) {
	        crashApi.onExit();
	        // install() does nothing once crashApi is set, so after onExit the flag stays false
	        // for the rest of the process and the three main-process calls stop.
	        install = false;
	    }
	}
	
	public static void reportCrashStats() {
	    if (crashApi != null && ProcessChecker.getInstance().isMainProcess() && install) {
	        ShowTracker.mark();
	        crashApi.reportCrashStats();
	    }
	}
		
	/**
	 * A HashMap has no fixed order, so the key lines in the header come out in no set order.
	 */
	private static void addHeaderInfo(HashMap<String, String> info) {
		// A null or empty map adds nothing.
		if (crashApi != null && info != null && info.size() > 0) {
			Iterator<String> iter = info.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = info.get(key);
				crashApi.addHeaderInfo(key, value);
			}
		}
	}
	
	/**
	 * Receives the crash library's callbacks; its process names are static, so the refresh methods
	 * can update them without an instance.
	 */
	static final class CrashClient implements ICrashClient {
		/**
		 * Set by the constructor but never read here; onGetCallbackInfo uses the outer class's
		 * appContext.
		 */
		private static Context appContext = null;
		
        /**
         * These defaults stay in use until the refresh methods run; each refresh method stores the
         * name of whichever process calls it.
         */
        private static String mainProcessName = "cn.brivovia.gamemanager";
        private static String coreProcessName = "cn.brivovia.gamemanager:core";
		
		public CrashClient(Context ctx) {
			// Every new client overwrites this shared static field.
			appContext = ctx;
		}
		
		public static void refreshMainProcessName() {
			mainProcessName = CrashInfoCollector.getProcessName();
			ShowTracker.mark();
		}
		
		public static void refreshCoreProcessName() {
			coreProcessName = CrashInfoCollector.getProcessName();
			ShowTracker.mark();
		}

		@Override
		public void onCrashRestarting(boolean inMainProcess) {
		}
		
		@Override
		public boolean onAddCrashStats(int type, int count) {
		    // A count of 0 or less sends nothing; otherwise one event carries the type and is
		    // reported with the count.
		    if (count > 0) {
		        ShowTracker.mark();
		        StatEvent se = StatEvent.create("ng_mp_cr");
		        se.put("cs_key", String.valueOf(type));
		        CrashReporter.reportCorePv(se, count);
		    }
		    // Always returns true, including when count is 0 and nothing is reported.
		    return true;
		}
		
		@Override
		public void onLogGenerated(File file, String type) {
		    ShowTracker.mark();
		    try {
		        int crashType;
		        
		        if ("java".equals(type)) {
		            // "java" and "java/oom" share code 100; only oom also reports an out-of-memory
		            // category. The codes are 100 java, 101 jni, 102 unexp and 103 for anything
		            // else.
		            crashType = 100;
		            StatManager.getInstance().recordAndFlush("breakdown```");
		        } else if ("java/oom".equals(type)) {
		            crashType = 100;
		            StatManager.getInstance().recordAndFlush("breakdown```");
		            WaStatReporter.report("ctPerf", StatEvent.create("act_out_of_memory"));
		        } else if ("jni".equals(type)) {
		            crashType = 101;
		        } else if ("unexp".equals(type)) {
		            crashType = 102;
		        } else {
		            // Any other type string, including null, maps to 103.
		            crashType = 103;
		        }
		        
		        // Matched against the stored names: 1 for main, 2 for core, 0 for any other
		        // process, including when the name could not be read and is empty.
		        final String processName = CrashInfoCollector.getProcessName();
		        ShowTracker.mark();
				if (mainProcessName.equals(processName)) {
		            CrashReporter.reportProcessCrash(1, crashType);
		        } else if (coreProcessName.equals(processName)) {
		            CrashReporter.reportProcessCrash(2, crashType);
		        } else {
		            CrashReporter.reportProcessCrash(0, crashType);
		        }
		        
		        // The extra stats message is sent only while the stat switch is on.
		        if (StatSwitch.getInstance().enabled) {
		            WaEntry.handleMsg(8);
		        }
			} catch (Throwable t) {
			    // Any failure while reporting is logged and swallowed, so the callback returns
			    // normally.
			    Logger.logException(t);
			}
		    ShowTracker.mark();
		}
		
		@Override
		public String onGetCallbackInfo(String callbackInfo) {
			ShowTracker.mark();
			final StringBuilder sb = new StringBuilder();
			try {
				// Native crashes skip live memory collection and use the deviceInfo cached by
				// addU3CoreInfo, which stays empty until that method has run.
				final boolean isNativeCrash = callbackInfo.equals("brivovia jni crash:");
				final Date date = new Date();
				// The report starts with the current time in Date's default text form.
				sb.append("Crash Report (").append(date).append(")\n\n");
			
				final StringBuilder userBuilder = new StringBuilder("==== User Info ====\n");
				userBuilder.append("UUID: ").append(AppUtils.getModel()).append('\n');
				userBuilder.append("Channel ID: ").append(AppUtils.getChannelId(CrashSdkHelper.appContext)).append('\n');
				sb.append(userBuilder).append("\n");
			
				StringBuilder memoryBuilder = new StringBuilder("==== Memory Info ====\n");
				if (!isNativeCrash) {
					memoryBuilder.append(CrashInfoCollector.collectMemoryInfo(CrashSdkHelper.appContext));
					// The process line reads fore in the main process and back in any other.
					memoryBuilder.append("Proccess: ").append(ProcessChecker.getInstance().isMainProcess() ? "fore" : "back").append('\n');
				} else {
					memoryBuilder.append(CrashSdkHelper.deviceInfo);
				}
				memoryBuilder.append("JNICrash: ").append(isNativeCrash ? "Yes" : "No").append('\n');
				sb.append(memoryBuilder.toString()).append('\n');
				
				final String snapshotInfo = CrashInfoCollector.collectSnapshotInfo();
				// The snapshot section is added only when there is text for it.
				if (!TextUtils.isEmpty(snapshotInfo)) {
					sb.append(snapshotInfo).append('\n');
				}
			} catch (Throwable t) {
				Logger.logException(t);
			}
			// After a failure part-way through, the sections finished before it are still
			// returned.
			return sb.toString();
		}
	}

	/**
	 * Also caches the memory info that onGetCallbackInfo uses for native crashes, so it should run
	 * after install().
	 */
	public static void addU3CoreInfo() {
		if (crashApi != null) {
			// Because the value is cached here, the memory figures a native crash shows come from
			// this call, not from the time of the crash.
			deviceInfo = CrashInfoCollector.collectMemoryInfo(appContext);

			crashApi.addHeaderInfo("==== u3core Info ====", "\n");

			U3Sdk.getInstance();
			StringBuilder sb = new StringBuilder();
			sb.append("sdk version: ").append(U3Sdk.getVersionName()).append("\n");
			sb.append("sdk buildseq: ").append(U3Sdk.getBuildTime()).append(
					"\n");
			sb.append("core version: ").append(U3Sdk.getCoreVersion())
					.append("\n");
			sb.append("core buildseq: ").append(U3Sdk.getCoreTime());
			// The four version lines go in as one header key with a newline as its value, like the
			// section titles.
			crashApi.addHeaderInfo(sb.toString(), "\n");
		}
	}
	
    private static VersionInfo createVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();
        try {
            // If the package is not found, mVersion is left unset and the error is logged.
            versionInfo.mVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
        }
        // This exact string is sent as the sub version.
        versionInfo.mSubVersion = "realse";
        // The build sequence comes from the build string resource.
        versionInfo.mBuildSeq = appContext.getString(R.string.build);
        return versionInfo;
    }
}
