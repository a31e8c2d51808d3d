/*
 * Turns a loaded group id into a Bundle under the key "group_id" and hands it to the framework
 * listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class GroupIdResultCallback implements GuildInfoManager.GroupIdCallback {
	final GuildNotifyController controller;
	final IResultListener listener;
	
    GroupIdResultCallback(GuildNotifyController controller, IResultListener listener) {
    	this.controller = controller;
    	this.listener = listener;
    }

    @Override
    public final void onLoaded(int groupId) {
        Bundle bundle = new Bundle();
        // The int id is widened and stored as a long, so readers must use getLong.
        bundle.putLong("group_id", groupId);
        listener.onResult(bundle);
    }
}
