/*
 * Hides the floating window when a broadcast's reason extra is homekey, by passing a hide action
 * to the service; other reasons are only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.floating.FloatWindowService;

public final class HomeKeyReceiver extends BroadcastReceiver {
	final FloatWindowService service;

	public HomeKeyReceiver(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String reason = intent.getStringExtra("reason");
			Logger.d("%sFloatingWindow#HomeKeyReceiver - onReceive:%s", new Object[] { "ScriptDetail#", reason });
			if ("homekey".equals(reason)) {
				service.handleAction(new Intent("action_hide_window"));
			}
		}
	}
}
