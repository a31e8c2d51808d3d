/*
 * Packs a guild id (a long under "guildId") and a guild type (an int under "guildType") into one
 * Bundle and passes it to the framework listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class GuildTypeResultCallback implements GuildInfoManager.GuildTypeCallback {
	final GuildNotifyController controller;
	final IResultListener listener;
	
    GuildTypeResultCallback(GuildNotifyController controller, IResultListener listener) {
    	this.controller = controller;
    	this.listener = listener;
    }

    @Override
    public final void onLoaded(long guildId, int guildType) {
        Bundle bundles = new Bundle();
        bundles.putLong("guildId", guildId);
        bundles.putInt("guildType", guildType);
        listener.onResult(bundles);
    }
}
