/*
 * Dialog action for choosing a new chief. It holds the fragment and the selected member, and on
 * confirmation asks GuildInfoManager for the guild id, which SetOwnerCallback then receives.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.ReplaceArmyChiefListFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

public final class SetOwnerConfirmCallback implements MessageDialog.ActionCallback {
	final GuildMemberInfo member;
	final ReplaceArmyChiefListFragment fragment;
	public SetOwnerConfirmCallback (ReplaceArmyChiefListFragment fragment, GuildMemberInfo member) {
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public final void onAction() {
		GuildInfoManager.getInstance().getGuildId(new SetOwnerCallback(this));
	}
}
