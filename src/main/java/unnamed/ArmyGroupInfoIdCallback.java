/*
 * Receives the guild id looked up for a user and carries the army group info flow on. The id is
 * stored on the fragment. A positive id starts a president-role request, which
 * PresidentRequestListener answers. Zero or a negative id puts the fragment in its error state.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class ArmyGroupInfoIdCallback implements GuildInfoManager.GuildIdCallback {
    final ArmyGroupInfoFragment fragment;
    final long userId;

    public ArmyGroupInfoIdCallback(ArmyGroupInfoFragment armyGroupInfoFragment, long userId) {
        this.fragment = armyGroupInfoFragment;
        this.userId = userId;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        this.fragment.groupId = guildId;
        if (this.fragment.groupId > 0) {
            new PresidentRoleRequest(this.fragment.groupId, this.userId).executeAsync(new PresidentRequestListener(this));
        } else {
            this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }
    }
}
