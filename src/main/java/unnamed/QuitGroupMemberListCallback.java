package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class QuitGroupMemberListCallback implements RequestManager.RequestListener {
  final QuitGroupFragment fragment;

  /**
   * On success, stores the group info and then fetches more; on error, shows the error and resets
   * loading.
   */
  public QuitGroupMemberListCallback(QuitGroupFragment paramQuitGroupFragment) {
    this.fragment = paramQuitGroupFragment;
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, paramString, 0);
    // Resets the loading flag so a later reload can run.
    QuitGroupFragment.resetLoading(this.fragment);
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
    // Loader comes from GroupInfo, while the parcelable is read as BaseGroupInfo.
    paramBundle.setClassLoader(GroupInfo.class.getClassLoader());
    QuitGroupFragment.setGroupInfo(this.fragment, (BaseGroupInfo) paramBundle.getParcelable("common_group_info"));
    QuitGroupFragment.loadMemberList(this.fragment);
  }
}
