/*
 * Result listener for an UpgradeBatchTask's download check: a successful check posts an
 * UpgradeBatchRefreshTask through ThreadPools.postToMain, and a failed check does nothing.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ThreadPools;
import unnamed.UpgradeBatchRefreshTask;
import unnamed.UpgradeBatchTask;

public class UpgradeBatchCheckListener extends IResultListener {
	
	public final UpgradeBatchTask task;

	public UpgradeBatchCheckListener(UpgradeBatchTask task) {
		this.task = task;
	}

	@Override
	public void onResult(Bundle resultBundle) {
		
		// A bundle without this key reads as false, so no refresh is posted.
		boolean success = resultBundle.getBoolean("bundle_download_task_check_success");
		
		if (success) {
			//刷新批量升级列表
			ThreadPools.postToMain(new UpgradeBatchRefreshTask(this));
		}
	}
}
