package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class ExpelMemberConfirmCallback implements MessageBoxDialog.MessageBoxCallback {
  final GuildBusinessCardFragment fragment;
  final long memberUcid;

  /**
   * memberUcid is the single member to expel from the guild.
   */
  public ExpelMemberConfirmCallback(GuildBusinessCardFragment paramGuildBusinessCardFragment, long paramLong) {
    this.fragment = paramGuildBusinessCardFragment;
    this.memberUcid = paramLong;
  }

  @Override
  public final void onPositiveClick() {
  }

  @Override
  public final void onResult(boolean paramBoolean) {
    this.fragment.showLoading(R.string.please_wait, true);
    // Capacity 1: exactly one member is expelled per confirmation.
    List<Long> localArrayList = new ArrayList<>(1);
    localArrayList.add(Long.valueOf(this.memberUcid));
    // The dialog's boolean is passed straight to the delete request.
    GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createDeleteMembersRequest(GuildBusinessCardFragment.getGuildId(this.fragment), localArrayList, paramBoolean), new ExpelMemberRequestCallback(this));
    StatManager.getInstance().recordEvent("btn_conexpelguildmber", "ghmp_td", String.valueOf(GuildBusinessCardFragment.getGuildId(this.fragment)));
  }
}
