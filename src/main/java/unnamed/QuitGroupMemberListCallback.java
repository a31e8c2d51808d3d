/*
 * Listener for the group info request of the quit-group page. On success it stores the
 * BaseGroupInfo parcelled under "common_group_info" on the fragment and continues with
 * loadMemberList. On error the server's message is shown in the error view.
 */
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
  public QuitGroupMemberListCallback(QuitGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
    // Only errorMessage reaches the view; the numeric codes are not shown.
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
    // Resets the loading flag so a later reload can run.
    QuitGroupFragment.resetLoading(this.fragment);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle resultData) {
    // Loader comes from GroupInfo, while the parcelable is read as BaseGroupInfo.
    resultData.setClassLoader(GroupInfo.class.getClassLoader());
    // Group info is stored before loadMemberList runs, so the next step sees the new value.
    QuitGroupFragment.setGroupInfo(this.fragment, (BaseGroupInfo) resultData.getParcelable("common_group_info"));
    QuitGroupFragment.loadMemberList(this.fragment);
  }
}
