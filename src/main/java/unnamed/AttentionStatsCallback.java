/*
 * Forwards follow-button clicks on the guild business card to statistics. It records a
 * btn_attention event under gh_ghmp, with the two supplied strings as extra fields.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class AttentionStatsCallback implements FollowClickCallback {
  final GuildBusinessCardFragment fragment;

  public AttentionStatsCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFollowClick(String first, String second) {
    StatManager.getInstance().recordEventFull("btn_attention", "gh_ghmp", first, second);
  }
}
