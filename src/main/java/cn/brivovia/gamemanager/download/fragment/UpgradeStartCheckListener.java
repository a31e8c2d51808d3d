/*
 * Result listener for an UpgradeStartTask's download check: on success it notifies the fragment's
 * adapter directly instead of posting a task, and on failure nothing happens.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.UpgradeStartTask;

public class UpgradeStartCheckListener extends IResultListener {
	
	final UpgradeStartTask task;
	
	public UpgradeStartCheckListener(UpgradeStartTask task) {
		this.task = task;
	}

	@Override
	public void onResult(Bundle resultBundle) {
		
		boolean success = resultBundle.getBoolean("bundle_download_task_check_success");
		
		if (success) {
			
			MyGamesUpgradeFragment.getAdapter(task.fragment).notifyDataSetChanged();
		}
	}
}
