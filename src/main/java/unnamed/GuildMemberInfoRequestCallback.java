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

  /**
   * Loads the viewer's and the target's member info; leaves the page if either is missing.
   */
  public GuildMemberInfoRequestCallback(GuildBusinessCardFragment paramGuildBusinessCardFragment) {
    this.fragment = paramGuildBusinessCardFragment;
  }

  @Override
  public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
    // Errors are only logged; the page shows no error state.
    if (!TextUtils.isEmpty(paramString))
      Logger.log(paramString, new Object[0]);
  }

  @Override
  public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
    paramBundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    if (paramBundle.getLong("code") == 2000000L) {
      GuildBusinessCardFragment.setSelfMemberInfo(this.fragment, (GroupMemberInfo) paramBundle.getParcelable("my_group_info"));
      GuildBusinessCardFragment.setTargetMemberInfo(this.fragment, (GroupMemberInfo) paramBundle.getParcelable("member_group_info"));
      // Both infos are required for the card; if either is null, the page toasts and closes.
      if (GuildBusinessCardFragment.getSelfMemberInfo(this.fragment) == null || GuildBusinessCardFragment.getTargetMemberInfo(this.fragment) == null) {
        ToastUtil.showToast("获取群用户信息失败", R.drawable.toast_icon_sigh, 0);
        this.fragment.popIfForeground();
      }
      return;
    }
    // A non-success code is only logged, and the stored member infos stay unchanged.
    String message = paramBundle.getString("msg");
    if (!TextUtils.isEmpty(message))
      Logger.log(message, new Object[0]);
  }
}
