package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ExpelMemberRequestCallback implements RequestManager.RequestListener {
  final ExpelMemberConfirmCallback outer;

  /**
   * Request result for expelling a member; on success it notifies listeners and leaves the card.
   */
  ExpelMemberRequestCallback(ExpelMemberConfirmCallback paramExpelMemberConfirmCallback) {
    this.outer = paramExpelMemberConfirmCallback;
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
    this.outer.fragment.dismissLoading();
    ToastUtil.showTextToast(paramString);
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
    paramBundle.setClassLoader(ClassLoader.getSystemClassLoader());
    this.outer.fragment.dismissLoading();
    // Any finished request is treated as done: the server message is shown, with no code check.
    ToastUtil.showTextToast(paramBundle.getString("msg"));
    // Member lists listening for this notification refresh themselves.
    this.outer.fragment.sendNotification("group_member_list_changed", Bundle.EMPTY);
    this.outer.fragment.popIfForeground();
  }
}
