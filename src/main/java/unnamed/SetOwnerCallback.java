/*
 * Runs once SetOwnerConfirmCallback has obtained the guild id. It shows a loading indicator and
 * sends the request that makes the chosen member owner of the group, with the fragment receiving
 * the reply.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

final class SetOwnerCallback implements GuildInfoManager.GuildIdCallback {
	final SetOwnerConfirmCallback parent;
	SetOwnerCallback (SetOwnerConfirmCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onGuildIdLoaded(long guildId) {
		this.parent.fragment.showLoading(R.string.loading, true);
		GameRequestManager requestManager = GameRequestManager.getInstance();
		// The group comes from the fragment's arguments under group_id, and the member's ucId
		// comes from the parent callback.
		long groupId = this.parent.fragment.getBundleArguments().getLong("group_id");
		long ucId = this.parent.member.ucId;
		Request request = new Request(50049);
		request.setRequestPath("/api/guild.group.member.setOwner");
		request.put("guildId", guildId);
		request.put("groupId", groupId);
		request.put("ucid", ucId);
		request.setMemoryCacheEnabled(false);
		// Both caches are turned off, as for the delete request.
		request.setDataCacheEnabled(false);
		requestManager.send(request, this.parent.fragment);
	}
}
