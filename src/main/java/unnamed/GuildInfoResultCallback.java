/*
 * Reports a guild-info lookup to the framework listener as a Bundle whose boolean "result" marks
 * success. Only a success also carries the GuildInfo under "guild_info".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

final class GuildInfoResultCallback implements GuildInfoManager.GuildInfoCallback {
	final GuildNotifyController controller;
	final IResultListener listener;
	
	GuildInfoResultCallback(GuildNotifyController controller, IResultListener listener) {
		this.controller = controller;
		this.listener = listener;
	}
	
    @Override
    public final void onLoaded(GuildInfo guildInfo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("guild_info", guildInfo);
        this.listener.onResult(bundle);
    }

    @Override
    public final void onFailed() {
        // Failure replies carry only "result" set to false, so listeners must check it before
        // reading "guild_info".
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        listener.onResult(bundle);
    }

}
