/*
 * Handles the member-info request for the guild business card. On response code 2000000, it stores
 * the viewer's and the target's GroupMemberInfo. If either is missing after a success, it toasts a
 * failure and pops the page. Request errors and other codes are only logged, and only when their
 * message is non-empty.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class GuildMemberInfoRequestCallback implements RequestManager.RequestListener {
  final GuildBusinessCardFragment fragment;

  public GuildMemberInfoRequestCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
    this.fragment = guildBusinessCardFragment;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
    if (!TextUtils.isEmpty(errorMessage))
      Logger.log(errorMessage, new Object[0]);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    if (bundle.getLong("code") == 2000000L) {
      GuildBusinessCardFragment.setSelfMemberInfo(this.fragment, (GroupMemberInfo) bundle.getParcelable("my_group_info"));
      GuildBusinessCardFragment.setTargetMemberInfo(this.fragment, (GroupMemberInfo) bundle.getParcelable("member_group_info"));
      // Both setters run before this check, so a half-filled result still overwrites the
      // fragment's earlier values before the page is popped.
      if (GuildBusinessCardFragment.getSelfMemberInfo(this.fragment) == null || GuildBusinessCardFragment.getTargetMemberInfo(this.fragment) == null) {
        ToastUtil.showToast("获取群用户信息失败", R.drawable.toast_icon_sigh, 0);
        this.fragment.popIfForeground();
      }
      // A success code ends here whether or not the page was popped.
      return;
    }
    String message = bundle.getString("msg");
    if (!TextUtils.isEmpty(message))
      Logger.log(message, new Object[0]);
  }
}
