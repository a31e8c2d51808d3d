/*
 * Receives the expel-member result and reaches the fragment through the confirm callback. Both
 * paths dismiss the indicator the confirm callback showed. An error toasts the server message. A
 * success toasts the response msg, sends group_member_list_changed and pops the card if it is in
 * the foreground.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ExpelMemberRequestCallback implements RequestManager.RequestListener {
  final ExpelMemberConfirmCallback outer;

  ExpelMemberRequestCallback(ExpelMemberConfirmCallback confirmCallback) {
    this.outer = confirmCallback;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
    this.outer.fragment.dismissLoading();
    ToastUtil.showTextToast(errorMessage);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    bundle.setClassLoader(ClassLoader.getSystemClassLoader());
    this.outer.fragment.dismissLoading();
    ToastUtil.showTextToast(bundle.getString("msg"));
    this.outer.fragment.sendNotification("group_member_list_changed", Bundle.EMPTY);
    this.outer.fragment.popIfForeground();
  }
}
