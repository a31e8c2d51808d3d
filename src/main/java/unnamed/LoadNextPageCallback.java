/*
 * Once the guild id is known, records it on the fragment and requests the page after the last one
 * loaded, with the fragment receiving the reply.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

public final class LoadNextPageCallback implements GuildInfoManager.GuildIdCallback {
	final TestArmyGroupListFragment fragment;
	public LoadNextPageCallback (TestArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGuildIdLoaded(long guildId) {
		TestArmyGroupListFragment.setPendingGroupId(this.fragment, guildId);
		// The third argument is the last page's currPage plus one, so after page 2 it asks for 3.
		// The 0 and 10 are the same as in the first-page request.
		GameRequestManager.getInstance().send(ApiRequestFactory.createGuildGroupPageRequest(guildId, 0, TestArmyGroupListFragment.getLastPage(this.fragment).currPage + 1, 10), this.fragment);
	}
}
