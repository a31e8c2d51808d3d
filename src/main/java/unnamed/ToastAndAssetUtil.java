/*
 * Small app-wide helpers for toasts with a tick or sigh icon, for reading bundled assets into
 * strings, for reporting free external storage in megabytes, and for checking whether the app's
 * task is on top. Asset access and the foreground check go through AccountGlobals.appContext, so
 * that context has to be set before they are called. The storage figure comes from
 * ToastUtil.getStorageSize.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jiuyou.gx.R;

public final class ToastAndAssetUtil {

    /**
     * ToastType only groups int constants, and values() lists them in the order they are declared.
     */
    public static final class ToastType {
        protected ToastType() {
        }

        public static final int tick = 1;
        public static final int sigh = 2;

        /**
         * values() returns a clone so callers cannot change this shared array.
         */
        private static final int[] allValues = new int[]{tick, sigh};

        public static int[] values() {
            return allValues.clone();
        }
    }

    public static void showToast(String message, int flag) {
        // Any flag other than tick falls back to the sigh icon.
        int icon = R.drawable.toast_icon_sigh;
        if (flag == ToastType.tick) {
            icon = R.drawable.toast_icon_tick;
        }

        // The toast is posted to the main thread, so this can be called from any thread.
        ToastUtil.showToast(message, icon, 0);
    }

    public static InputStream openAsset(String name) throws IOException {
        // Each call opens a new stream, and the caller has to close it.
        return AccountGlobals.appContext.getAssets().open(name);
    }

    public static String readAsset(String name) {
        InputStream inputStream = null;
        try {
            inputStream = openAsset(name);
            // Buffer size comes from available(), and the whole asset is read into it with a
            // single read call.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            // new String(buffer) decodes with the default charset, which is UTF-8 on Android.
            return new String(buffer);
        } catch (IOException e) {
        } finally {
            // The finally block closes the stream after the return and also after the swallowed
            // IOException.
            IoUtil.closeQuietly(inputStream);
        }
        // Reached only when opening or reading fails; callers get an empty string instead of an
        // exception.
        return "";
    }

    public static double getAvailableStorageMb() {
        double availableCache = 0;
        try {
            // getStorageSize returns 0 for a path that cannot be read, and the check below then
            // leaves the result at 0 MB.
            long availableByte = ToastUtil.getStorageSize(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            // Zero or negative counts leave the result at 0; e.g. 2097152 bytes gives 2.0 MB.
            if (availableByte > 0) {
                availableCache = availableByte * 1.0 / (1024 * 1024);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return availableCache;
    }

    /**
     * 程序是否处于前台运行
     */
    public static boolean isAppForeground() {
        try {
            ActivityManager am = (ActivityManager) AccountGlobals.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is inspected; the app counts as foreground when its package owns
            // that task's base activity.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                String nowPack = AccountGlobals.appContext.getPackageName();
                if (tasks.get(0).baseActivity.getPackageName().equals(nowPack))
                    return true;
            }
        } catch (Exception e) {
            Logger.logError(e);
        } catch (OutOfMemoryError e) {
            Logger.logError(e);
        }
        return false;
    }
}
