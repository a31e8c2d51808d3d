/*
 * Reacts to two broadcasts for the floating window service. A configuration change refreshes the
 * cached screen size and sends command 23, which FloatWindowView uses to re-apply its layout. When
 * the app goes to the background, a chat is started only while the navigation window is shown.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.im.biz.controller.ChatController;

public final class ConfigChangeReceiver extends BroadcastReceiver {
	final FloatWindowService service;

	public ConfigChangeReceiver(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
			// The metrics are read after the change, so a rotation swaps the stored width and
			// height.
			DisplayMetrics displayMetrics = FloatWindowService.getContext(service).getResources().getDisplayMetrics();
			FloatWindowService.setScreenWidth(displayMetrics.widthPixels);
			FloatWindowService.setScreenHeight(displayMetrics.heightPixels);
			FloatWindowService.getWindowInfo(service).sendCommand(23, (Bundle) null);
		} else if (intent.getAction().equals("app_into_background")) {
			if (FloatWindowService.isNavigateWindowShown(service)) {
				ChatController.startChat(false, false);
			}
		}
	}
}
