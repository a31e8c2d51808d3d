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

  /**
   * Carries the new name so the label changes only after the server accepts it.
   */
  public MemberLevelNameSaveCallback(GroupSetMemberLevelNamesFragment paramGroupSetMemberLevelNamesFragment, TextView paramTextView, String paramString) {
    this.fragment = paramGroupSetMemberLevelNamesFragment;
    this.textView = paramTextView;
    this.levelName = paramString;
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
    // Empty error text shows no toast, so such failures stay silent.
    if (!TextUtils.isEmpty(paramString)) {
      ToastUtil.showToast(paramString, R.drawable.toast_icon_sigh, 0);
    }
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
    // paramBundle is not null-checked here, unlike the level-names load callback.
    if (paramBundle.getLong("code") == 2000000L) {
      this.textView.setText(this.levelName);
      StatManager.getInstance().recordStatKey("setgrpmbrlvlsuccess`imqgl_all``");
      return;
    }
    String message = paramBundle.getString("msg");
    if (!TextUtils.isEmpty(message)) {
      ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
    }
  }
}
