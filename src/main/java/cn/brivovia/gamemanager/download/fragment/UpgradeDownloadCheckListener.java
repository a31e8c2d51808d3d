/*
 * Result listener for an UpgradeDownloadTask's download check: on success it posts an
 * UpgradeRefreshTask through ThreadPools.postToMain, and on failure nothing happens.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ThreadPools;
import unnamed.UpgradeDownloadTask;
import unnamed.UpgradeRefreshTask;

public class UpgradeDownloadCheckListener extends IResultListener {
	
	public final UpgradeDownloadTask task;

	public UpgradeDownloadCheckListener(UpgradeDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onResult(Bundle resultBundle) {
		
		// A bundle without this key reads as false.
		boolean success = resultBundle.getBoolean("bundle_download_task_check_success");
		
		if (success) {
			
			ThreadPools.postToMain(new UpgradeRefreshTask(this));
		}
	}
}
