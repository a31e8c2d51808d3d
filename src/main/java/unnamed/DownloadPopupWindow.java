/*
 * A non-focusable popup shown centered over an activity for a download record, kept at one per
 * activity and game pair through a static weak cache. show either creates and displays the popup
 * or, if it is already showing, restarts its five-second auto-dismiss timer. When the timer fires,
 * DismissTimeoutRunnable closes the popup and chains DelayedShowRunnable, GiftCheckRunnable and
 * GiftToastRunnable. These query a gift-list endpoint off the main thread and show a gift toast
 * back on it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Keys are the activity's hash code followed by the game id, so hash 12345 with game 678 gives
     * "12345678". Values are weak references, so a popup that nothing else holds can be collected.
     */
    private static WeakHashMap<String, WeakReference<DownloadPopupWindow>> popupCache = new WeakHashMap<>();
    Activity activity;
    /**
     * One instance per popup, so removeCallbacks in show can cancel the pending timer.
     */
    private Runnable dismissRunnable = new DismissTimeoutRunnable(this);
    /**
     * Bound to the Looper of the thread that builds the popup, and both the dismiss timer and the
     * delayed gift check run on it.
     */
    Handler handler = new Handler();
    DownloadRecord record;
    private String cacheKey;

    public static void show(Activity activity, DownloadRecord downloadRecord) {
        DownloadPopupWindow downloadPopupWindow = null;
        DownloadPopupWindow downloadPopupWindow2;
        // A null activity yields no popup, and nothing is shown.
        if (activity == null) {
            downloadPopupWindow2 = null;
        } else {
            WeakReference weakReference = (WeakReference) popupCache.get(new StringBuilder().append(activity.hashCode()).append(downloadRecord.gameId).toString());
            if (weakReference != null) {
                // The weak reference may already be cleared, in which case a new popup is built
                // below.
                downloadPopupWindow = (DownloadPopupWindow) weakReference.get();
            }
            if (downloadPopupWindow == null) {
                DownloadPopupWindow downloadPopupWindow3 = new DownloadPopupWindow(activity, downloadRecord);
                downloadPopupWindow3.cacheKey = new StringBuilder().append(activity.hashCode()).append(downloadRecord.gameId).toString();
                popupCache.put(downloadPopupWindow3.cacheKey, new WeakReference(downloadPopupWindow3));
                downloadPopupWindow2 = downloadPopupWindow3;
            } else {
                downloadPopupWindow2 = downloadPopupWindow;
            }
        }
        // A finishing activity skips the show, but a popup created for it stays in the cache.
        if (downloadPopupWindow2 != null && activity != null && !activity.isFinishing()) {
            try {
                // If the popup is already visible, this only pushes the dismiss deadline back to
                // five seconds from now.
                if (downloadPopupWindow2.isShowing()) {
                    downloadPopupWindow2.handler.removeCallbacks(downloadPopupWindow2.dismissRunnable);
                    downloadPopupWindow2.handler.postDelayed(downloadPopupWindow2.dismissRunnable, 5000);
                    return;
                }
                downloadPopupWindow2.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                downloadPopupWindow2.handler.postDelayed(downloadPopupWindow2.dismissRunnable, 5000);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    private DownloadPopupWindow(Activity activity, DownloadRecord downloadRecord) {
        super(activity);
        this.activity = activity;
        this.record = downloadRecord;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.download_popup_window, null));
        // -2 is WRAP_CONTENT for both the width and the height.
        setWidth(-2);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Toast);
        // Not focusable and not touchable outside its bounds, so the activity beneath keeps
        // receiving input.
        setFocusable(false);
        setOutsideTouchable(false);
        getContentView().setOnClickListener(new UpgradeClickListener(this));
    }

    /**
     * Returns true when the activity is non-null and not finishing, and on API 17 and later also
     * not destroyed, since isDestroyed exists only from API 17. A NoSuchMethodError yields false.
     */
    final boolean isActivityAlive() {
        boolean z = false;
        try {
            if (!(this.activity == null || this.activity.isFinishing())) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    z = true;
                } else if (!this.activity.isDestroyed()) {
                    z = true;
                }
            }
        } catch (NoSuchMethodError e) {
        }
        return z;
    }

    /**
     * Makes a blocking network call, so it must run off the main thread, as GiftCheckRunnable
     * does. An empty id returns false. A non-numeric id makes Integer.valueOf throw
     * NumberFormatException, which the JSONException catch does not cover.
     */
    static boolean hasAvailableGift(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            JSONObject jSONObject;
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("gameId", Integer.valueOf(str));
                jSONObject = GzipHttpUtil.postJson(jSONObject2, null, BrivoViaClientApplication.getInstance(), "/api/op.ka.gift.listGetableByGid");
            } catch (JSONException e) {
                Logger.warn(e);
                jSONObject = null;
            }
            // A null reply or a JSONException while building the body leaves the result false.
            if (jSONObject != null) {
                z = isGiftResponseValid(jSONObject);
            }
        }
        return z;
    }

    /**
     * Returns true only when state.code starts with "200" and data is a non-empty array. For
     * example, code "200" with data [] gives false, and a missing key throws, is logged and gives
     * false.
     */
    private static boolean isGiftResponseValid(JSONObject jSONObject) {
        boolean z = false;
        try {
            String string = jSONObject.getJSONObject("state").getString("code");
            if (!TextUtils.isEmpty(string) && string.startsWith("200")) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                if (!(jSONArray == null || jSONArray.length() <= 0)) {
                    z = true;
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return z;
    }

    /**
     * Removes the cache entry for this activity and game by rebuilding the same key that show
     * uses.
     */
    public final void onDismiss() {
        if (this.activity != null) {
            popupCache.remove(new StringBuilder().append(this.activity.hashCode()).append(this.record.gameId).toString());
        }
    }
}
