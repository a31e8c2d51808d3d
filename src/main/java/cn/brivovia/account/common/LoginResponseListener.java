/*
 * Relays a login result back to the main thread: onResult ignores its bundle and posts an
 * AccountRefreshTask built from this listener, so the LoginGuideTask and SdkResponse kept in its
 * final fields travel with it.
 */
package cn.brivovia.account.common;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AccountRefreshTask;
import unnamed.LoginGuideTask;
import unnamed.SdkResponse;
import unnamed.ThreadPools;

public class LoginResponseListener extends IResultListener {

    /**
     * Keeps the task and response for AccountRefreshTask, which receives this listener.
     */
    public LoginResponseListener(final LoginGuideTask loginguidetask, final SdkResponse sdkResponse) {
    	task = loginguidetask;
    	response = sdkResponse;
    }

    @Override
    public void onResult(Bundle bundle) {
    	ThreadPools.postToMain(new AccountRefreshTask(this));
    }
    
    public final LoginGuideTask task;
    public final SdkResponse response;

}
