/*
 * Second stage of the group info page load, started by GroupInfoLoadCallback. On success it
 * switches the page to content and binds the parcelled BaseGroupInfo. On failure it shows the
 * error state with a message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

final class GroupInfoRequestCallback implements RequestManager.RequestListener {
  final GroupInfoLoadCallback outer;

  GroupInfoRequestCallback(GroupInfoLoadCallback loadCallback) {
    this.outer = loadCallback;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
    // 5002206：成员不在当前公会
    String message = errorCode == 5002206
        ? this.outer.fragment.app.getString(R.string.group_member_not_in_current_guild)
        : errorMessage;
    this.outer.fragment.updateStateView(NGStateView.ViewState.ERROR, message, 0);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    this.outer.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
    // The class loader is set before getParcelable so the bundle can rebuild the BaseGroupInfo
    // object.
    bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
    BaseGroupInfo groupInfo = (BaseGroupInfo) bundle.getParcelable("common_group_info");
    this.outer.fragment.bindGroupInfo(groupInfo);
  }
}
