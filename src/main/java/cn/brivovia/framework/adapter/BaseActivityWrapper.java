/*
 * Base activity that ties each screen into the framework. onCreate registers for the two exit
 * notifications, onNotify finishes the activity when either arrives, and onDestroy unregisters
 * both. It also saves and restores StartupState with the instance bundle, sends new intents and
 * activity results through IntentRouter, and reports start and stop to ActivityTracker. onResume
 * and onPause write a foreground flag to preferences. The static lastForeground, shared by every
 * instance, passes only changes of the app's foreground state on to CrashSdkHelper.
 */
package cn.brivovia.framework.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.brivovia.floating.guide.FloatGuideFragment;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseActivity;

import unnamed.ActivityTracker;
import unnamed.DialogManager;
import unnamed.ToastAndAssetUtil;
import unnamed.CrashSdkHelper;
import unnamed.ImStats;
import unnamed.IntentRouter;
import unnamed.Logger;
import unnamed.SettingsManager;
import unnamed.ShareHelper;
import unnamed.StartupState;
import unnamed.WeiboResponseHandler;

/**
 * BaseActivity封装类.
 */
public class BaseActivityWrapper extends BaseActivity implements INotify {

	/**
	 * Null until getHelper first creates it; after that the same DialogManager is returned.
	 */
	private DialogManager helper;

	/**
	 * Filled in onCreate from the application's static instance.
	 */
	protected BrivoViaClientApplication app;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.debug("#startup#" + toString());
		// StartupState is stored in the same bundle that onRestoreInstanceState later reads it
		// back from.
		StartupState.saveToBundle(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.debug("#startup#" + toString());
		super.onRestoreInstanceState(savedInstanceState);
		StartupState.restoreFromBundle(savedInstanceState);
	}

	public final DialogManager getHelper() {
		if (helper == null) {
			helper = new DialogManager();
		}
		return helper;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An activity that is already finishing ignores the new intent entirely.
		if (isFinishing()) return;
		Logger.debug("#startup#" + toString());
		// The handler is built with this activity and not kept in a field.
		new WeiboResponseHandler(this);
		IntentRouter.route(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go to IntentRouter first, then the request code is also handed to
		// FloatGuideFragment.
		IntentRouter.handleActivityResult(requestCode, resultCode, data);
		FloatGuideFragment.openStepSetting(requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("#startup#" + toString());
		super.onCreate(savedInstanceState);
		// Leaves the soft keyboard's state as it was and resizes the window to make room for the
		// keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		app = BrivoViaClientApplication.getInstance();

		// Each registration here has a matching unregisterNotification in onDestroy, and both ids
		// must stay the same in the two places.
		FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_exit", this);
		FrameworkFacade.getInstance().getEnvironment().registerNotification("application_exit", this);
	}

	@Override
	public void onNotify(Notification nf) {
		// Both notification ids end in finish(); any other id is ignored.
		if ("application_exit".equals(nf.mId)) {
			finish();
		} else if ("base_biz_exit".equals(nf.mId)) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The preference key must be spelled exactly as here and in onResume for readers to find
		// it.
		SettingsManager.getInstance().getPreferences().putBoolean("prefs_is_app_froground", false);
	}

	@Override
	public void onStop() {
		// ActivityTracker hears of the stop before super.onStop. The foreground check runs after
		// it, so it sees the activity as stopped.
		ActivityTracker.getInstance().onActivityStopped(this);
		super.onStop();
		syncForegroundState();
	}

	@Override
	public void onStart() {
		super.onStart();
		ActivityTracker.getInstance().onActivityStarted(this);
	}

	@Override
	public void onResume() {
		Logger.debug("#startup#" + toString());
		super.onResume();
		SettingsManager.getInstance().getPreferences().putBoolean("prefs_is_app_froground", true);
		syncForegroundState();
	}

	@Override
	public void doFinish() {
		// 只有一个Activity&&不是首页Activity
		if (getEnvironment().getActivityStackSize() == 1 && !getEnvironment().getCurrentActivity().getClass().getSimpleName().equals("HomeActivity")) {
			FrameworkFacade.getInstance().getEnvironment().startFragment(HomeFragment.class.getName(), null, false, 2);
		}
		super.finish();
	}

	@Override
	public void onDestroy() {
		Logger.debug("#startup#" + toString());
		// Both registrations made in onCreate are removed here.
		FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_exit", this);
		FrameworkFacade.getInstance().getEnvironment().unregisterNotification("application_exit", this);
		// Releases the shared ShareHelper singleton whenever any activity based on this class is
		// destroyed.
		ShareHelper.getInstance().release();
		super.onDestroy();
	}

	/**
	 * Shared by every instance; holds the foreground state last sent to CrashSdkHelper.
	 */
	private static boolean lastForeground = false;

	/**
	 * Only a change from the last recorded value reaches CrashSdkHelper. For example, two resumes
	 * in a row call setForeground(true) once.
	 */
	private static void syncForegroundState() {
		boolean isForeground = ToastAndAssetUtil.isAppForeground();
		String tag = ImStats.statCrashReport;
		ImStats.isDebug();
		if (isForeground != lastForeground) {
			CrashSdkHelper.setForeground(isForeground);
			lastForeground = isForeground;
		}
	}
}
