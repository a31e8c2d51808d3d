/*
 * Receives the combined role request for the guild business card. It stores the reply's parts in
 * the fragment: both member infos, both role-type arrays and the viewer's privilege. Once the
 * fragment reports the role data ready, it sets whether the toolbar's more button shows. Errors
 * are only logged, so the button keeps its earlier visibility.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GuildCardRoleRequestCallback implements RequestManager.RequestListener {
  final GuildBusinessCardFragment fragment;

  public GuildCardRoleRequestCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
    this.fragment = guildBusinessCardFragment;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
    Logger.log(errorMessage, new Object[0]);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // The loader is set first so getParcelable can rebuild GroupMemberInfo, and the Privilege
    // parcel is read through the same loader.
    bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    GuildBusinessCardFragment.setSelfMemberInfo(this.fragment, (GroupMemberInfo) bundle.getParcelable("bundle_member_info_me"));
    GuildBusinessCardFragment.setTargetMemberInfo(this.fragment, (GroupMemberInfo) bundle.getParcelable("bundle_member_info_other"));
    GuildBusinessCardFragment.setSelfRoles(this.fragment, bundle.getIntArray("myRoleTypes"));
    GuildBusinessCardFragment.setTargetRoles(this.fragment, bundle.getIntArray("otherRoleTypes"));
    GuildBusinessCardFragment.setPrivilege(this.fragment, (Privilege) bundle.getParcelable("myPrivilege"));
    if (GuildBusinessCardFragment.isRoleDataReady(this.fragment)) {
      // On page type 0, the button shows only if prepareRemoveMemberMenu returns true; every other
      // page type always shows it.
      boolean moreVisible = GuildBusinessCardFragment.getPageType(this.fragment) == 0 ? GuildBusinessCardFragment.prepareRemoveMemberMenu(this.fragment) : true;
      GuildBusinessCardFragment.getToolBar(this.fragment).setMoreVisible(moreVisible);
    }
  }
}
