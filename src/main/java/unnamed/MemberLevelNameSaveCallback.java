/*
 * Result listener for saving one member level name. On code 2000000 it writes the new name into
 * the label captured at creation and records a statistics key. Otherwise it toasts the server's
 * message. The label changes only after the server reports success.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class MemberLevelNameSaveCallback implements RequestManager.RequestListener {
  final GroupSetMemberLevelNamesFragment fragment;
  final TextView textView;
  final String levelName;

  public MemberLevelNameSaveCallback(GroupSetMemberLevelNamesFragment fragment, TextView textView, String levelName) {
    this.fragment = fragment;
    this.textView = textView;
    this.levelName = levelName;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
    // Empty or null error text shows no toast, so that failure stays silent.
    if (!TextUtils.isEmpty(message)) {
      ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
    }
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // bundle is not null-checked here, unlike the level-names load callback.
    if (bundle.getLong("code") == 2000000L) {
      this.textView.setText(this.levelName);
      StatManager.getInstance().recordStatKey("setgrpmbrlvlsuccess`imqgl_all``");
      return;
    }
    String message = bundle.getString("msg");
    // Here too, an empty msg shows nothing.
    if (!TextUtils.isEmpty(message)) {
      ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
    }
  }
}
