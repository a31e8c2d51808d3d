/*
 * Adapts a GuildInfoManager result to a LoadCallback. On load it reports the guild's
 * remainContribution boxed as an Integer. On failure it shows a toast and reports error code 0
 * with the same text.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

import jiuyou.gx.R;

public final class GuildCreateResultCallback implements GuildInfoManager.GuildInfoCallback {

	final LoadCallback callback;

	public GuildCreateResultCallback(final LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLoaded(GuildInfo guildInfo) {
		// callback may be null; in that case nothing is reported.
		if (callback != null) {
			callback.onSuccess(Integer.valueOf(guildInfo.remainContribution));
		}
	}

	@Override
	public void onFailed() {
		ToastAndAssetUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.fail_create_group), ToastAndAssetUtil.ToastType.sigh);
		// The failure toast is shown even when callback is null.
		if (callback != null) {
			callback.onError(0, BrivoViaClientApplication.getInstance().getString(R.string.fail_create_group));
		}
	}

}
