/*
 * Confirm handler for expelling one guild member. onResult shows a wait indicator and sends a
 * delete-members request for the guild, carrying a one-member list and the dialog's checkbox
 * state. It then records a statistics event with the guild id. ExpelMemberRequestCallback handles
 * the outcome.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class ExpelMemberConfirmCallback implements MessageBoxDialog.MessageBoxCallback {
  final GuildBusinessCardFragment fragment;
  final long memberUcid;

  public ExpelMemberConfirmCallback(GuildBusinessCardFragment guildBusinessCardFragment, long memberUcid) {
    this.fragment = guildBusinessCardFragment;
    this.memberUcid = memberUcid;
  }

  @Override
  public final void onPositiveClick() {
  }

  @Override
  public final void onResult(boolean isChecked) {
    this.fragment.showLoading(R.string.please_wait, true);
    // The request takes a list, so the single member is wrapped in a one-element list.
    List<Long> memberUcids = new ArrayList<>(1);
    memberUcids.add(Long.valueOf(this.memberUcid));
    GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createDeleteMembersRequest(GuildBusinessCardFragment.getGuildId(this.fragment), memberUcids, isChecked), new ExpelMemberRequestCallback(this));
    StatManager.getInstance().recordEvent("btn_conexpelguildmber", "ghmp_td", String.valueOf(GuildBusinessCardFragment.getGuildId(this.fragment)));
  }
}
