/*
 * Keeps each activity in the framework environment's activity stack and records foreground state
 * in preferences. The activity is pushed on create, pushed again on resume when needed, and
 * removed on finish and on destroy. A preferences flag is set true on resume and false on pause.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.SettingsManager;

public class SimpleActivityWrapper extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameworkFacade.getInstance().getEnvironment().pushToActivityStack(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only this callback checks for a null environment; the others call it directly.
		if(FrameworkFacade.getInstance().getEnvironment() != null){
			FrameworkFacade.getInstance().getEnvironment().pushToActivityStackIfNeed(this);
		}
		
		SettingsManager.getInstance().getPreferences().putBoolean("prefs_is_app_froground", true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		SettingsManager.getInstance().getPreferences().putBoolean("prefs_is_app_froground", false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		FrameworkFacade.getInstance().getEnvironment().removeActivity(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		FrameworkFacade.getInstance().getEnvironment().removeActivity(this);
	}
}
