/*
 * Receives share Intents and passes them to ShareBroadcastReceiver through IntentDispatcher once
 * flex parameters are ready. When they are not ready, onStartCommand stores the Intent and asks
 * FlexManager to refresh. onNotify then dispatches the stored Intent when
 * "base_biz_flex_param_changes" arrives. Registering in onCreate and unregistering in onDestroy
 * limit that listening to the service's lifetime.
 */
package cn.brivovia.gamemanager.system.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.List;

import unnamed.FlexManager;
import unnamed.ShareBroadcastReceiver;
import unnamed.ShareIntentHandler;

public class ShareService extends Service implements INotify {
	/**
	 * Only the latest Intent is kept; a second start before the notification arrives replaces the
	 * first.
	 */
	Intent pendingIntent;
	/**
	 * False means an Intent is held for dispatch, and true means nothing is pending.
	 */
	boolean waitingForFlexParams = true;

	@Override
	public void onCreate() {
		FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_flex_param_changes", this);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_flex_param_changes", this);

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!ShareParameter.isFlexParamsInitialized()) {
			waitingForFlexParams = false;
			pendingIntent = intent;
			FlexManager.refresh(false);
		} else {
			new IntentDispatcher().dispatch(this, intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onNotify(Notification notification) {
		if (notification.mId.equals("base_biz_flex_param_changes")) {
			// The flag is set back before dispatching, so a later parameter-change notification
			// does not send the same Intent again.
			if (!waitingForFlexParams && pendingIntent != null) {
				waitingForFlexParams = true;
				new IntentDispatcher().dispatch(this, pendingIntent);
			}
		}
	}

	final class IntentDispatcher {
		/**
		 * Tries the handlers in order and stops at the first that returns true; with one handler,
		 * the result is simply that handler's answer.
		 */
		public boolean dispatch(Context context, Intent intent) {
			List<ShareIntentHandler> handlers = new ArrayList<ShareIntentHandler>();
			handlers.add(new ShareBroadcastReceiver());
			boolean result = false;
			for (int i = 0; i < handlers.size(); i++) {
				if (handlers.get(i).handleIntent(context, intent)) {
					result = true;
					break;
				}
			}
			return result;
		}
	}
}
