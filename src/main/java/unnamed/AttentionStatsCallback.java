package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class AttentionStatsCallback implements FollowClickCallback {
  final GuildBusinessCardFragment fragment;

  /**
   * Follow-button handler that only records a statistics event with the two given values.
   */
  public AttentionStatsCallback(GuildBusinessCardFragment paramGuildBusinessCardFragment) {
    this.fragment = paramGuildBusinessCardFragment;
  }

  @Override
  public final void onFollowClick(String paramString1, String paramString2) {
    StatManager.getInstance().recordEventFull("btn_attention", "gh_ghmp", paramString1, paramString2);
  }
}
