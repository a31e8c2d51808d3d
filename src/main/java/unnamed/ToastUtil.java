/*
 * Static helpers shared across the app. Every toast goes through showToast(String, int, int),
 * which drops empty text, needs the framework environment's application context, and does the
 * display on the main thread through a Handler created lazily on the main looper. The single
 * sToast field lets each new toast cancel the one before it. The JSON wrappers accept null objects
 * and return defaults instead of throwing, and the file helpers log IOExceptions and report
 * failure through their return values. The date helpers work through Calendar in the default time
 * zone with fixed patterns. Many of the small methods are aliases that only delegate to one
 * implementation.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.endecode.Md5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers: toasts, dp/screen sizes, the soft keyboard, JSON access that never throws,
 * closing streams, files, dates and size/progress text.
 */
public final class ToastUtil {

    /**
     * This handler is created on first use in getMainHandler and kept for the life of the process,
     * and all posted toast work goes through it.
     */
    private static Handler sMainHandler;

    /**
     * Holds the toast that is showing or was shown last. It is read and written only on the main
     * thread, by showToast's runnable and by cancelToast, which lets a new toast cancel the old
     * one without locking.
     */
    private static Toast sToast;

    private ToastUtil() {
    }

    // ------------------------------------------------------------------ toasts

    /**
     * Prepares the main-thread handler that shows the toasts.
     */
    public static void init() {
        // Calling this early only creates the handler before the first toast, since getMainHandler
        // would otherwise create it lazily.
        getMainHandler();
    }

    /**
     * The method is synchronized so that two threads racing on the first toast do not each build a
     * handler, and binding the handler to the main looper lets any thread post to it.
     */
    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static Context getContext() {
        // Returns null before the framework environment exists, and every toast method then
        // returns without showing anything.
        return FrameworkFacade.getInstance().getEnvironment() != null
                ? FrameworkFacade.getInstance().getEnvironment().getApplicationContext() : null;
    }

    /**
     * Shows the text as a short toast on the main thread, replacing the toast still on screen.
     * Empty text shows nothing.
     */
    public static void showToast(final String text) {
        // The icon id 0 means no icon, so the shared implementation leaves the toast's text view
        // alone.
        showToast(text, 0, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        Context context = getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    /**
     * Shows the string resource formatted with the argument.
     */
    public static void showToast(int resId, int arg) {
        Context context = getContext();
        if (context != null) {
            // getString formats the resource with the int, so a resource "%d items" with 3 gives
            // "3 items".
            showToast(context.getString(resId, arg));
        }
    }

    /**
     * Shows the text with the icon (a drawable resource, 0 for none) left of it, for the given
     * duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
     */
    public static void showToast(final String text, final int iconResId, final int duration) {
        // TextUtils.isEmpty counts both null and "" as empty, so either one returns before the
        // context is looked up.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The context is looked up on the caller's thread and captured as final for the runnable.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Cancelling first removes a toast that is still on screen, so quick calls replace
                // each other instead of queueing up.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(context, text, duration);
                // getView can return null for text toasts on newer Android versions, and then the
                // icon is skipped without any error.
                if (iconResId != 0 && sToast.getView() != null) {
                    // android.R.id.message is the TextView in the platform's default toast layout,
                    // and the icon is placed in its left compound drawable.
                    TextView message = (TextView) sToast.getView().findViewById(android.R.id.message);
                    if (message != null) {
                        message.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
                    }
                }
                sToast.show();
            }
        };
        // On the main thread the toast is shown at once, and from any other thread it is posted,
        // so Toast is only ever touched on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            getMainHandler().post(show);
        }
    }

    /**
     * The show and error methods that follow are aliases that forward their text or resource to
     * showToast unchanged.
     */
    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    /** A request envelope's id: its send time in ms, as SdkRequestBody writes it. */
    public static long getRequestId() {
        return System.currentTimeMillis();
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showText(int resId) {
        showToast(resId);
    }

    public static void showTextRes(int resId) {
        showToast(resId);
    }

    /**
     * showSuccess shows only the resource text and adds no success icon.
     */
    public static void showSuccess(int resId) {
        showToast(resId);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showTextToast(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showToastMessage(String text) {
        showToast(text);
    }

    public static void showShortToast(String text) {
        showToast(text);
    }

    public static void showResultToast(String text) {
        showToast(text);
    }

    public static void showError(String message) {
        showToast(message);
    }

    /**
     * Shows the server's message for a failed request; the code is not shown.
     */
    public static void showError(int code, String message) {
        showToast(message);
    }

    public static void showErrorText(int code, String message) {
        showToast(message);
    }

    public static void showErrorToast(int code, String message) {
        showToast(message);
    }

    public static void showRequestError(int code, String message) {
        showToast(message);
    }

    /**
     * Removes the toast on screen, if any.
     */
    public static void cancelToast() {
        // The cancel is always posted and never run inline, so it happens on the main thread after
        // the current main-thread work. Clearing sToast means the next showToast has nothing to
        // cancel.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    // ------------------------------------------------------------------ sizes

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28 px instead of 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values come from the context's resource display metrics, so width and height swap
        // when the device is rotated.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    // ------------------------------------------------------------------ soft keyboard

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the soft keyboard opened for the window with this token.
     */
    public static void hideSoftInput(Context context, IBinder windowToken) {
        // A null context or token returns quietly, and flag 0 hides the keyboard however it was
        // opened.
        if (context != null && windowToken != null) {
            inputMethodManager(context).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * This method and the three after it are aliases of hideSoftInput(Context, IBinder).
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    public static void hideInputMethod(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    public static void hideKeyboardFromWindow(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken) {
        hideSoftInput(context, windowToken);
    }

    /**
     * Hides the soft keyboard: from the focused view's window for an activity, otherwise by
     * toggling it off when it is showing.
     */
    public static void hideKeyboard(Context context) {
        // A focused view in an activity supplies a window token for a direct hide. Without one
        // there is no token, so the toggle below is used instead.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideSoftInput(context, ((Activity) context).getCurrentFocus().getWindowToken());
            return;
        }
        InputMethodManager imm = inputMethodManager(context);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    /**
     * Shows the soft keyboard for the view that has the focus.
     */
    public static void showSoftInput(Context context) {
        // Being a toggle with SHOW_FORCED, any keyboard it opens is shown forced, and a forced
        // keyboard stays up until it is hidden explicitly.
        inputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showSoftKeyboard(Context context) {
        showSoftInput(context);
    }

    public static void showKeyboard(Context context) {
        showSoftInput(context);
    }

    public static void toggleSoftInput(Context context) {
        // With show flags 0 and HIDE_NOT_ALWAYS, this opens the keyboard when it is hidden and
        // closes it when it is showing, unless it was opened with SHOW_FORCED.
        inputMethodManager(context).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleKeyboard(Context context) {
        toggleSoftInput(context);
    }

    /**
     * Focuses the edit text and shows the soft keyboard for it.
     */
    public static void showSoftInput(Context context, EditText editText) {
        // Focus is requested first because showSoftInput only acts on the view that currently has
        // focus.
        editText.requestFocus();
        inputMethodManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, EditText editText) {
        showSoftInput(context, editText);
    }

    // ------------------------------------------------------------------ JSON

    public static JSONObject parseJsonObject(String json) {
        // Null or empty text returns null without logging, and malformed JSON is logged as a
        // warning and also gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.warn(e);
            return null;
        }
    }

    /**
     * Follows the same rules as parseJsonObject, but for text whose top level is an array.
     */
    public static JSONArray parseJsonArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            Logger.warn(e);
            return null;
        }
    }

    /**
     * The value under the key, or null when the object or the key is missing.
     */
    public static Object opt(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    /**
     * The string under the key; "" when the object or the key is missing.
     */
    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // optString turns values that are not strings into text, so a number 5 gives "5".
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static String getString(JSONArray array, int index) {
        // A missing index gives "" from optString itself.
        return array == null ? "" : array.optString(index);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject json, String key) {
        // A missing key gives 0, and optLong also parses numeric strings, so "42" gives 42.
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // optBoolean accepts true and false and the strings "true" and "false" in any case, and
        // anything else gives false.
        return json != null && json.optBoolean(key);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return getBoolean(json, key);
    }

    public static boolean optBoolean(JSONObject json, String key, Boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // Returns null when the key holds something other than an object, such as a string or an
        // array.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * Puts the value under the key; a JSONException is logged, not thrown. Returns the object.
     */
    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            // json must not be null, because only JSONException is caught. Android throws that
            // exception for a null key or a non-finite number, and a null value removes the key
            // instead of storing JSON null.
            json.put(key, value);
        } catch (JSONException e) {
            Logger.warn(e);
        }
        return json;
    }

    public static JSONObject put(JSONObject json, String key, int value) {
        // Boxing the primitive sends these overloads through the Object version, so they share its
        // logging.
        return put(json, key, (Object) value);
    }

    public static JSONObject put(JSONObject json, String key, long value) {
        return put(json, key, (Object) value);
    }

    public static JSONObject put(JSONObject json, String key, boolean value) {
        return put(json, key, (Object) value);
    }

    public static JSONArray put(JSONArray array, int index, JSONObject value) {
        try {
            // A put at an index past the end fills the gap with JSON null, and a negative index
            // throws, which is logged here.
            array.put(index, value);
        } catch (JSONException e) {
            Logger.warn(e);
        }
        return array;
    }

    public static JSONArray put(JSONArray array, int index, String value) {
        try {
            array.put(index, value);
        } catch (JSONException e) {
            Logger.warn(e);
        }
        return array;
    }

    /**
     * Sets the key to true.
     */
    public static JSONObject putFlag(JSONObject json, String key) {
        return put(json, key, true);
    }

    public static Object remove(JSONObject json, String key) {
        // remove returns the value that was under the key, or null when there was none.
        return json == null ? null : json.remove(key);
    }

    // ------------------------------------------------------------------ streams and files

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, so callers can close in a finally block whatever was opened before a
        // failure.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.warn(e);
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Reads the rest of the entity's content so its connection can be reused; failures are logged.
     */
    public static void consumeEntity(HttpEntity entity) {
        try {
            // EntityUtils.consume does nothing for a null entity or one that is not streaming, and
            // for a streaming entity it closes the content stream.
            EntityUtils.consume(entity);
        } catch (IOException e) {
            Logger.warn(e);
        }
    }

    public static void consumeQuietly(HttpEntity entity) {
        consumeEntity(entity);
    }

    /**
     * Unzips the data package at zipPath into destDir, reporting start, percent of bytes written
     * and finish; on failure onIndexChanged(1) when the storage has no room left, else 0.
     */
    public static void extract(String zipPath, File destDir, ProgressListener listener) {
        // onStart fires on every call, even when the zip then fails to open.
        listener.onStart();
        long total = 0;
        long done = 0;
        java.util.zip.ZipFile zip = null;
        try {
            zip = new java.util.zip.ZipFile(zipPath);
            for (Enumeration<? extends java.util.zip.ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                // A first pass adds up the uncompressed sizes for the percentage, and an entry of
                // unknown size reports -1, which max turns into 0.
                total += Math.max(0, e.nextElement().getSize());
            }
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix test below match only paths inside destDir,
            // and not a sibling such as destDir2 whose name begins the same way.
            String root = destDir.getCanonicalPath() + File.separator;
            for (Enumeration<? extends java.util.zip.ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                java.util.zip.ZipEntry entry = e.nextElement();
                File target = new File(destDir, entry.getName());
                // An entry whose canonical path falls outside destDir, for example through "../",
                // is skipped without an error.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created even when the zip lists no directory entries for
                // them.
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is reported after each buffer of up to 8 KB. For example, 4096
                        // of 16384 bytes gives 25.0, and a total of 0 always reports 100.
                        listener.onProgressPercent(total > 0 ? done * 100.0 / total : 100);
                    }
                } finally {
                    // Both streams are closed for each entry before the next entry is opened.
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
            listener.onFinish();
        } catch (IOException e) {
            Logger.error(e);
            // total - done is the amount still to be written when the failure happened. With 10 MB
            // total, 4 MB done and 5 MB usable, 5 is less than 6, so 1 is reported.
            listener.onIndexChanged(destDir.getUsableSpace() < total - done ? 1 : 0);
        } finally {
            // The zip is closed on success and on failure alike.
            closeQuietly(zip);
        }
    }

    /**
     * The top-level name in the data package zip (the folder it unpacks to), or null when the
     * zip can't be read.
     */
    public static String getPacketName(String zipPath) {
        java.util.zip.ZipFile zip = null;
        try {
            zip = new java.util.zip.ZipFile(zipPath);
            Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
            if (entries.hasMoreElements()) {
                // Only the first entry is examined, so "game/res/a.png" gives "game", while a
                // first entry "readme.txt" with no slash is returned whole.
                String name = entries.nextElement().getName();
                int slash = name.indexOf('/');
                return slash > 0 ? name.substring(0, slash) : name;
            }
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            closeQuietly(zip);
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path), true);
    }

    /**
     * Deletes the file, or the directory with everything in it; with deleteSelf false a directory
     * is emptied but kept.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        // A path that does not exist counts as not deleted.
        if (file == null || !file.exists()) {
            return false;
        }
        boolean deleted = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // &= keeps going after a failure, so as much as possible is deleted and false
                    // reports that something was left behind.
                    deleted &= deleteFile(child, true);
                }
            }
        }
        if (deleteSelf) {
            // Children are deleted first because File.delete cannot remove a directory that still
            // has entries.
            deleted &= file.delete();
        }
        return deleted;
    }

    /**
     * Deletes what the directory holds (and the directory itself with deleteSelf) and returns the
     * bytes of the files deleted.
     */
    public static long clearDirectory(File file, boolean deleteSelf) {
        long freed = 0L;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        freed += clearDirectory(child, true);
                    }
                }
            } else {
                // The length is read before the delete, since a deleted file reports 0, and a
                // failed delete adds nothing to the total.
                long length = file.length();
                freed += file.delete() ? length : 0L;
            }
            if (deleteSelf && file.isDirectory()) {
                // Directories add no bytes of their own, so the result is the sum of the file
                // lengths that were actually removed.
                file.delete();
            }
        }
        return freed;
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // FileOutputStream truncates an existing target, so copying replaces its contents.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            // read returns -1 only at the end of the stream, so the loop copies every chunk,
            // including short ones.
            for (int length = in.read(buffer); length != -1; length = in.read(buffer)) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            Logger.warn(e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Renames the file, or copies it and deletes the source when renaming fails.
     */
    public static boolean moveFile(String from, String to) {
        if (new File(from).renameTo(new File(to))) {
            return true;
        }
        // The fallback covers renames that fail, for example across mount points. The source is
        // deleted only after a successful copy, and the method returns false if that delete fails.
        return copyFile(from, to) && new File(from).delete();
    }

    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes free for the app on the file system that holds the path.
     */
    public static long getStorageSize(String path) {
        try {
            // StatFs throws IllegalArgumentException for a path it cannot read, and that case
            // gives 0 free bytes.
            StatFs statFs = new StatFs(path);
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            Logger.warn(e);
            return 0L;
        }
    }

    public static boolean hasEnoughSpace(String path, long bytes) {
        // The test is strictly greater, so exactly the requested bytes free still answers false:
        // 100 free for 100 needed is false.
        return getStorageSize(path) > bytes;
    }

    /**
     * Whether external storage is mounted and has more than the given bytes free.
     */
    public static boolean hasAvailableStorage(long bytes) {
        return isSdCardAvailable() && hasEnoughSpace(Environment.getExternalStorageDirectory().getPath(), bytes);
    }

    // ------------------------------------------------------------------ dates

    private static Calendar calendar(long time) {
        // Calendar.getInstance uses the default time zone, so every date helper here works in the
        // device's local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /**
     * Month of the year, 0 (January) to 11, as Calendar counts and the my-threads adapters read it.
     */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameYear(long time1, long time2) {
        return getYear(time1) == getYear(time2);
    }

    public static boolean isSameMonth(long time1, long time2) {
        // The checks go year, then month, then day, so the same day number in different months is
        // never the same day.
        return isSameYear(time1, time2) && getMonth(time1) == getMonth(time2);
    }

    public static boolean isSameDay(long time1, long time2) {
        return isSameMonth(time1, time2) && getDayOfMonth(time1) == getDayOfMonth(time2);
    }

    /**
     * A stored time stays valid until the end of its calendar day.
     */
    public static boolean isValid(long time) {
        // A time from yesterday at 23:59 becomes invalid one minute later at midnight, and a later
        // time on today's date is also valid.
        return isSameDay(time, System.currentTimeMillis());
    }

    /**
     * The time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long time) {
        // A new SimpleDateFormat is built on every call, because one shared instance used across
        // threads would not be thread-safe. Locale.CHINA keeps ASCII digits whatever the device
        // locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from an hour up.
     */
    public static String formatTime(int seconds) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted "1:02:05",
        // and 125 seconds gives "02:05".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatDay(long time) {
        // The result has only digits and no separators, so two such strings compare in date order.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into milliseconds; 0 when the text does not parse.
     */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            // SimpleDateFormat is lenient by default, and the text is read in the device's time
            // zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            Logger.warn(e);
            return 0L;
        }
    }

    // ------------------------------------------------------------------ sizes and progress

    /**
     * Bytes as "12.3M" style text: B, K, M or G with one decimal.
     */
    public static String formatSize(long bytes) {
        // Below 1024 the bytes print as a whole number, so 512 gives "512B", while 1536 gives
        // "1.5K" and 1572864 gives "1.5M".
        if (bytes < 1024L) {
            return bytes + "B";
        }
        // DecimalFormat rounds half-even, so 1280 bytes, which is 1.25 K, shows as "1.2K".
        DecimalFormat format = new DecimalFormat("0.0");
        if (bytes < 1024L * 1024L) {
            return format.format(bytes / 1024.0) + "K";
        }
        if (bytes < 1024L * 1024L * 1024L) {
            return format.format(bytes / (1024.0 * 1024.0)) + "M";
        }
        return format.format(bytes / (1024.0 * 1024.0 * 1024.0)) + "G";
    }

    public static double toMegabytes(long bytes) {
        return bytes / (1024.0 * 1024.0);
    }

    /**
     * Progress in percent (0 to 100); 0 when the total is not known.
     */
    public static double calcProgress(long progress, long total) {
        if (total <= 0L) {
            return 0.0;
        }
        // Progress above the total is capped, so 150 of 100 gives 100.0, and 1 of 3 gives about
        // 33.33.
        return Math.min(100.0, progress * 100.0 / total);
    }

    public static int getPercent(long progress, long total) {
        // The cast truncates, so 99.9 percent reports 99.
        return (int) calcProgress(progress, total);
    }

    /**
     * A percent value as "45.6%".
     */
    public static String formatPercent(double percent) {
        // For example, 12.34 gives "12.3%".
        return new DecimalFormat("0.0").format(percent) + "%";
    }

    public static String formatProgress(double percent) {
        return formatPercent(percent);
    }

    public static String formatProgress(int percent) {
        // The int variant prints the number as it is with no decimal, so 45 gives "45%".
        return percent + "%";
    }

    /**
     * Counts from ten thousand up as "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // The "0.#" pattern drops a zero decimal, so 10000 gives "1万" and 12345 gives "1.2万".
        return new DecimalFormat("0.#").format(count / 10000.0) + "\u4e07";
    }

    // ------------------------------------------------------------------ text and numbers

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            // parseInt also throws NumberFormatException for null, so null text gives the default
            // too.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The number in the text; 0 when it is not a number.
     */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String md5(String text) {
        return Md5Utils.getMD5(text);
    }

    /**
     * A guild manager password as it is sent to the server: its MD5, never the plain text.
     */
    public static String encodePassword(String password) {
        return md5(password);
    }

    /**
     * The MD5 of the url, used as its key.
     */
    public static String hashUrl(String url) {
        return Md5Utils.getMD5(url);
    }

    /**
     * Doubles single quotes for an SQL string literal.
     */
    public static String escape(String text) {
        // Only quotes are doubled, so it's becomes it''s, for use inside single-quoted SQL text.
        return text == null ? null : text.replace("'", "''");
    }

    // ------------------------------------------------------------------ system

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * Whether a service with this class name is running.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The class name has to match exactly, fully qualified as ComponentName gives it.
                if (info.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * A random number from 0 up to (not including) the bound; 0 for a bound below 1.
     */
    public static int randomInt(int bound) {
        // A new Random is created and seeded on each call.
        return bound > 0 ? new Random().nextInt(bound) : 0;
    }

    /**
     * Whether the text parses as a JSON object.
     */
    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // The parsed object is discarded, because only whether construction succeeds matters.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" &gt; "1.9"); a missing or
     * non-numeric part counts as 0. Negative, zero or positive like compareTo.
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped. "1.10" against "1.9" compares 10 with 9 and
        // gives 1, while "1.0" equals "1".
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // A part such as "2-beta" does not parse, so it counts as 0.
            int v1 = i < parts1.length ? parseInt(parts1[i].trim(), 0) : 0;
            int v2 = i < parts2.length ? parseInt(parts2[i].trim(), 0) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }

    /** The device's maker and model, sent with the IM login. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Total RAM of the device in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; null when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the machine has no interfaces, which is
            // why the loop condition checks for it.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped, and the first IPv4 address on the first usable
                    // interface wins, in the order the system lists them.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.warn(e);
        }
        return null;
    }

    public static int getCpuCores() {
        // This counts the processors available to the VM, which can be fewer than the cores that
        // are present.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest clock of the first core in kHz, read from cpufreq; 0 when it cannot be read.
     */
    public static long getCpuFreq() {
        // A missing file gives null from readFirstLine, and parseLong turns that into 0 through
        // NumberFormatException.
        return parseLong(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
    }

    /**
     * Total RAM in bytes from /proc/meminfo; 0 when it cannot be read.
     */
    public static long getRamTotal() {
        String line = readFirstLine("/proc/meminfo");
        if (line == null || !line.startsWith("MemTotal:")) {
            return 0L;
        }
        // The first line reads like "MemTotal: 3841236 kB". Keeping only the digits gives
        // kilobytes, and multiplying by 1024 gives bytes.
        return parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
    }

    /**
     * Free RAM of the device in bytes.
     */
    public static long getFreeMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * Size in bytes of the external storage, 0 when it is not mounted.
     */
    public static long getExternalStorage() {
        return isSdCardAvailable() ? getTotalBytes(Environment.getExternalStorageDirectory().getPath()) : 0L;
    }

    /**
     * Size in bytes of the internal data storage.
     */
    public static long getInternalStorage() {
        return getTotalBytes(Environment.getDataDirectory().getPath());
    }

    public static long getTotalStorage() {
        return getExternalStorage() + getInternalStorage();
    }

    /**
     * Handles IllegalArgumentException the same way as getStorageSize, but counts all blocks, used
     * or free.
     */
    private static long getTotalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            Logger.warn(e);
            return 0L;
        }
    }

    private static String readFirstLine(String path) {
        java.io.BufferedReader reader = null;
        try {
            reader = new java.io.BufferedReader(new java.io.FileReader(path));
            String line = reader.readLine();
            // Only the first line is read and trimmed, and null means the file was empty.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    // ------------------------------------------------------------------ client, notifications, packages

    /**
     * The screen resolution as "widthxheight" in pixels, sent with the splash request.
     */
    public static String getClientInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen gives "1080x2340", with the order following the
        // current orientation.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Restarts the app: opens its launcher activity in a new task, finishes the activity and ends
     * this process.
     */
    public static void restartApp(android.app.Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK drops the current task and starts the launcher
            // activity as the root of a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        // The process is killed right after startActivity, leaving the launch to the system, which
        // starts a new process for it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The content intent of the app's own notifications: opens the app at its launcher activity.
     */
    public static PendingIntent getContentIntent() {
        Context context = getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // When the package has no launcher activity, a bare ACTION_MAIN intent limited to this
            // package is used instead.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
        // with its extras replaced by those of the latest intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A play time in milliseconds as text: seconds under a minute, minutes under an hour, then
     * hours and minutes.
     */
    public static String formatDuration(int millis) {
        // For example, 45000 ms gives "45秒", 150000 gives "2分钟" and 3900000 gives "1小时5分钟", while
        // an exact hour leaves off the minutes.
        int seconds = millis / 1000;
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟";
        }
        int minutes = seconds % 3600 / 60;
        return seconds / 3600 + "小时" + (minutes > 0 ? minutes + "分钟" : "");
    }

    /** A time left in milliseconds as days, hours and minutes, e.g. "2天3小时5分钟"; past times give "0分钟". */
    public static String formatRemainTime(long millis) {
        // Negative times are clamped first and the division truncates, so 59999 ms counts as 0
        // minutes. Hours print whenever days do, so 1445 minutes gives "1天0小时5分钟".
        long minutes = Math.max(millis, 0L) / 60000L;
        long days = minutes / 1440L;
        long hours = minutes % 1440L / 60L;
        return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes % 60L + "分钟";
    }

    /** Text for a label: null becomes "". */
    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }

    /** A whole number of seconds as minutes and seconds, e.g. 70 gives "1分10秒". */
    public static String formatMinutes(int seconds) {
        // Whole minutes always print, so 50 gives "0分50秒", and 120 gives "2分" with no seconds.
        return seconds / 60 + "分" + (seconds % 60 > 0 ? seconds % 60 + "秒" : "");
    }

    /** Seconds to one decimal place, e.g. 35.0 gives "35.0秒". */
    public static String formatSeconds(double seconds) {
        // Locale.CHINA keeps '.' as the decimal point whatever the device locale is.
        return String.format(Locale.CHINA, "%.1f秒", seconds);
    }

    /**
     * Percent-encodes (UTF-8) the characters a URI may not hold as they are (spaces, non-ASCII,
     * quotes ...), leaving the URL's structure and any existing escapes alone.
     */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Characters that pass this test are copied unchanged, so "a b" becomes "a%20b", while
            // '%' itself stays as it is.
            if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0)) {
                builder.append(c);
                continue;
            }
            // A surrogate pair is encoded together so that its UTF-8 bytes form one four-byte
            // sequence, and a single character such as 'é' becomes %C3%A9.
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            try {
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    // b & 0xff turns the signed byte into a value from 0 to 255, so %02X prints
                    // two hex digits instead of a negative number.
                    builder.append('%').append(String.format(Locale.US, "%02X", b & 0xff));
                }
            } catch (UnsupportedEncodingException e) {
                Logger.error(e);
            }
            // This skips the low surrogate that was already encoded, and the loop's i++ then moves
            // past it.
            i = end - 1;
        }
        return builder.toString();
    }

    /**
     * Compares the signatures of the installed package (read by package name, else from its
     * installed apk) with those of the apk file: 1 when they match, -1 when they differ, 0 when
     * either side can't be read.
     */
    public static int compareSignatures(String packageName, String installedApkPath, String apkPath) {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        Signature[] installed = null;
        try {
            installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is not installed, and only in that case is
            // the installed apk path read.
            if (installedApkPath != null) {
                PackageInfo info = pm.getPackageArchiveInfo(installedApkPath, PackageManager.GET_SIGNATURES);
                installed = info != null ? info.signatures : null;
            }
        }
        PackageInfo archive = apkPath != null ? pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) : null;
        if (installed == null || installed.length == 0 || archive == null
                || archive.signatures == null || archive.signatures.length == 0) {
            return 0;
        }
        // Sets make the comparison ignore order and duplicates, and a single certificate that
        // differs gives -1.
        return new HashSet<Signature>(Arrays.asList(installed))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures))) ? 1 : -1;
    }

    /**
     * The system property's value (android.os.SystemProperties); "" when unset or unreadable.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from the SDK, so it is reached by reflection, and any
            // failure, including a missing class or method, is logged and gives an empty string.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object value = systemProperties.getMethod("get", String.class).invoke(null, key);
            return value != null ? (String) value : "";
        } catch (Exception e) {
            Logger.warn(e);
            return "";
        }
    }

    /** Try-play (a game's trial version) needs a runner that this build does not hold: never supported. */
    public static boolean isTrialSupported() {
        return false;
    }

    public static boolean isTrialSupportedExt() {
        return false;
    }
}
