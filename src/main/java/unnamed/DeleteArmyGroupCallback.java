/*
 * Dialog action that sends a delete request for the fragment's current group in the given guild.
 * The fragment receives the response.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class DeleteArmyGroupCallback implements MessageDialog.ActionCallback {
	final long guildId;
	final EditArmyGroupFragment fragment;
	public DeleteArmyGroupCallback (EditArmyGroupFragment fragment, long guildId) {
		this.fragment = fragment;
		this.guildId = guildId;
	}

	@Override
	public final void onAction() {
		GameRequestManager requestManager = GameRequestManager.getInstance();
		// The group id is read from the fragment when the action runs, while the guild id was
		// fixed when this callback was built.
		long groupId = EditArmyGroupFragment.getGroupId(this.fragment);
		Request request = new Request(50047);
		request.setRequestPath("/api/guild.group.basic.delete");
		request.put("groupId", groupId);
		request.put("guildId", this.guildId);
		// Both caches are turned off for this request.
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		requestManager.send(request, this.fragment);
	}
}
