/*
 * Turns the outcome of a guild save into a Bundle for the framework listener. "result" is true on
 * success; on failure it is false and comes with the error code and message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class SaveGuildResultCallback implements GuildInfoManager.SaveGuildCallback {
	final GuildNotifyController controller;
	final IResultListener listener;
	
	SaveGuildResultCallback(GuildNotifyController controller, IResultListener listener) {
		this.controller = controller;
		this.listener = listener;
	}
	
    @Override
    public final void onSuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        listener.onResult(bundle);
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putInt("result_failed_error_code", errorCode);
        // GuildInfoManager has already mapped this message through ErrorMessages.getErrorMessage.
        bundle.putString("result_failed_error_msg", errorMessage);
        listener.onResult(bundle);
    }
    
}
