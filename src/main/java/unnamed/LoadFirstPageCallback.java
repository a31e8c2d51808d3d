/*
 * Once the guild id is known, records it on the fragment and requests the first page of its
 * groups, with the fragment receiving the reply.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

public final class LoadFirstPageCallback implements GuildInfoManager.GuildIdCallback {
	final TestArmyGroupListFragment fragment;
	public LoadFirstPageCallback (TestArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGuildIdLoaded(long guildId) {
		TestArmyGroupListFragment.setPendingGroupId(this.fragment, guildId);
		// Uses the same arguments as LoadNextPageCallback except the third, which is fixed here at
		// 1.
		GameRequestManager.getInstance().send(ApiRequestFactory.createGuildGroupPageRequest(guildId, 0, 1, 10), this.fragment);
	}
}
