/*
 * Wraps a guild id in a Bundle under "guildId" and hands it to the framework listener that asked
 * for it.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class GuildIdResultCallback implements GuildInfoManager.GuildIdCallback {
	final GuildNotifyController controller;
	final IResultListener listener;
	
	GuildIdResultCallback(GuildNotifyController controller, IResultListener listener) {
		this.controller = controller;
		this.listener = listener;
	}
	
    @Override
    public final void onGuildIdLoaded(long guildId) {
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        listener.onResult(bundle);
    }
}
