/*
 * First stage of loading the group info page. Once the guild id is known, it requests the group
 * from the server, and GroupInfoRequestCallback handles the reply. A guild id of zero or less, or
 * missing fragment arguments, shows the error state instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class GroupInfoLoadCallback implements GuildInfoManager.GuildIdCallback {
  final GuildGroupInfoFragment fragment;

  public GroupInfoLoadCallback(GuildGroupInfoFragment guildGroupInfoFragment) {
    this.fragment = guildGroupInfoFragment;
  }

  @Override
  public final void onGuildIdLoaded(long guildId) {
    Bundle args = this.fragment.getBundleArguments();
    if ((guildId > 0L) && (args != null)) {
      // The loaded guild id is written into the fragment's groupId field. The group id sent in the
      // request comes from the groupId argument.
      this.fragment.groupId = guildId;
      // Return value unused; UserSession.getUcid supplies the ucid.
      AccountState.getInstance().getAccountInfo();
      long ucid = UserSession.getUcid();
      long groupId = args.getLong("groupId");
      GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupGuildRequest(ucid, groupId, guildId, 2), new GroupInfoRequestCallback(this));
      return;
    }
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
  }
}
