/*
 * Relays push broadcasts to the "cmns" handler. A broadcast aimed at this app's own component,
 * with non-empty "id", "agooType" and "body" extras, is rebuilt with the same action, extras and
 * package, gains a "type" extra equal to "agooType" and goes to IntentUtil.sendOtherMessage.
 * Anything else is ignored.
 */
package com.taobao.yunos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.android.agoo.intent.IntentUtil;

public class CmnsBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "CmnsBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ((context == null) || (intent == null)) {
			return;
		}
		try {
			String id = intent.getStringExtra("id");
			String agooType = intent.getStringExtra("agooType");
			String body = intent.getStringExtra("body");
			String pkgName = intent.getComponent().getPackageName();

			// A component with an empty package passes; only another app's package is dropped.
			if (!TextUtils.isEmpty(pkgName)
					&& (!pkgName.equals(context.getPackageName()))) {
				return;
			}

			if ((!TextUtils.isEmpty(agooType)) && (!TextUtils.isEmpty(id))
					&& (!TextUtils.isEmpty(body))) {
				Intent cmnsIntent = new Intent();
				cmnsIntent.setAction(intent.getAction());
				cmnsIntent.putExtras(intent.getExtras());
				cmnsIntent.setPackage(intent.getPackage());
				
				// getExtras returns a copy, so the changed bundle is written back.
				Bundle bundle = cmnsIntent.getExtras();
				bundle.putString("type", agooType);
				cmnsIntent.putExtras(bundle);
				
				IntentUtil.sendOtherMessage(context, cmnsIntent, "cmns");
			}
		} catch (Throwable e) {
			Log.d(TAG, "cmns onReceive error=" + e);
		}
	}
}
