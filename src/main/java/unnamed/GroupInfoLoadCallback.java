package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class GroupInfoLoadCallback implements GuildInfoManager.GuildIdCallback {
  final GuildGroupInfoFragment fragment;

  /**
   * Needs a positive guild id and page arguments; otherwise it shows the error state.
   */
  public GroupInfoLoadCallback(GuildGroupInfoFragment paramGuildGroupInfoFragment) {
    this.fragment = paramGuildGroupInfoFragment;
  }

  @Override
  public final void onGuildIdLoaded(long guildId) {
    Bundle localBundle = this.fragment.getBundleArguments();
    if ((guildId > 0L) && (localBundle != null)) {
      this.fragment.groupId = guildId;
      // Return value unused; UserSession.getUcid supplies the ucid.
      AccountState.getInstance().getAccountInfo();
      long l = UserSession.getUcid();
      // A missing "groupId" argument reads as 0.
      long groupId = localBundle.getLong("groupId");
      GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupGuildRequest(l, groupId, guildId, 2), new GroupInfoRequestCallback(this));
      return;
    }
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
  }
}
