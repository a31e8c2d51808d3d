/*
 * Shared helper for the float window process. It keeps a red point click flag in memory and in
 * multi-process preferences, and it reads the screen size. It also starts an activity through a
 * pull-up intent that carries the target, the verb and optional parameters as JSON.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class PullUpLauncher {
	private static volatile PullUpLauncher instance;

	/**
	 * Only clickRedPoint changes this value, and it is not read back from preferences, so a new
	 * process starts at -1.
	 */
	public int pullUpStatus = -1;

	private PullUpLauncher() {
	}

	public static PullUpLauncher getInstance() {
		if (instance == null) {
			synchronized (PullUpLauncher.class) {
				if (instance == null) {
					instance = new PullUpLauncher();
				}
			}
		}
		return instance;
	}

	/**
	 * 1 once the float window's red point was clicked; -1 while none was stored.
	 */
	public int getPullUpStatus() {
		return pullUpStatus;
	}

	/**
	 * Marks the red point as clicked and stores it for the float window process
	 * ("brivovia_floating", "shared_prefs_red_point_flag").
	 */
	public void clickRedPoint(Context context) {
		pullUpStatus = 1;
		// Multi-process mode lets another process that reads this file see the write, and apply
		// writes it in the background.
		context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).edit()
				.putInt("shared_prefs_red_point_flag", 1).apply();
	}

	public static int getScreenWidth(Context context) {
		// Both size helpers read the default display's metrics at call time, so they follow the
		// current orientation.
		WindowManager wm = (WindowManager) context.getSystemService("window");
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService("window");
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static void startPullUp(Context context, PullUpDispatcher.PullUpTarget target, PullUpDispatcher.PullUpVerb action, List<NameValuePair> params) {
		Intent intent = new Intent();
		intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
		// This combines FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP, which allows a start
		// from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// The enum names are sent as strings, so renaming a constant changes what the receiving
		// side sees.
		bundle.putString("pullup_name", target.name());
		bundle.putString("pullup_action", action.name());
		// Null or empty params add no pullup_params extra. For example, the pairs id=5 and
		// from=float become {"id":"5","from":"float"}, and a repeated name keeps its last value.
		if ((params != null) && (params.size() > 0)) {
			JSONObject jsonObject = new JSONObject();
			try {
				for (NameValuePair param : params) {
					jsonObject.put(param.getName(), param.getValue());
				}
			} catch (JSONException ignored) {
			}
			// If put throws, the pairs added up to that point are still sent.
			bundle.putString("pullup_params", jsonObject.toString());
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
