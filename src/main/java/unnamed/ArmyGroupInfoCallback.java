/*
 * Handles the guild id that arrives for an army group screen by storing it on the fragment. It
 * shows the error state when the id is not positive or the fragment has no arguments. Otherwise it
 * sends a group guild request whose response goes to an ArmyGroupInfoRequestListener wrapping this
 * callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class ArmyGroupInfoCallback implements GuildInfoManager.GuildIdCallback {

	final ArmyGroupInfoFragment fragment;

	public ArmyGroupInfoCallback(ArmyGroupInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onGuildIdLoaded(long groupId) {
		fragment.groupId = groupId;
		final Bundle arguments = fragment.getBundleArguments();
		// The id is written to the fragment before this check, so an id of 0 still replaces any
		// earlier value.
		if (fragment.groupId <= 0 || arguments == null) {
			fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
			return;
		}

		AccountState.getInstance().getAccountInfo();
		long userId = UserSession.getUcid();
		long gameId = arguments.getLong("groupId");
		GameRequestManager.getInstance().sendRequest(
				ApiRequestFactory.createGroupGuildRequest(userId, gameId,
						fragment.groupId, 3), new ArmyGroupInfoRequestListener(
						this));
	}

}
