package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GuildCardRoleRequestCallback implements RequestManager.RequestListener {
  final GuildBusinessCardFragment fragment;

  /**
   * Stores both members' info, role type arrays and the viewer's privilege from one response.
   */
  public GuildCardRoleRequestCallback(GuildBusinessCardFragment paramGuildBusinessCardFragment) {
    this.fragment = paramGuildBusinessCardFragment;
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
    Logger.log(paramString, new Object[0]);
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
    // Without this loader the GroupMemberInfo and Privilege parcelables cannot be read.
    paramBundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    GuildBusinessCardFragment.setSelfMemberInfo(this.fragment, (GroupMemberInfo) paramBundle.getParcelable("bundle_member_info_me"));
    GuildBusinessCardFragment.setTargetMemberInfo(this.fragment, (GroupMemberInfo) paramBundle.getParcelable("bundle_member_info_other"));
    GuildBusinessCardFragment.setSelfRoles(this.fragment, paramBundle.getIntArray("myRoleTypes"));
    GuildBusinessCardFragment.setTargetRoles(this.fragment, paramBundle.getIntArray("otherRoleTypes"));
    GuildBusinessCardFragment.setPrivilege(this.fragment, (Privilege) paramBundle.getParcelable("myPrivilege"));
    // Visibility is set only once the menu is ready; otherwise it is left as is.
    if (GuildBusinessCardFragment.isRoleDataReady(this.fragment)) {
      // For page type 0 the more button shows only if the menu has items; other types always show
      // it.
      boolean bool = GuildBusinessCardFragment.getPageType(this.fragment) == 0 ? GuildBusinessCardFragment.prepareRemoveMemberMenu(this.fragment) : true;
      GuildBusinessCardFragment.getToolBar(this.fragment).setMoreVisible(bool);
    }
  }
}
