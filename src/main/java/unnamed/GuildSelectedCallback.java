/*
 * Once the guild id is loaded, stores it in the business card fragment and then has the fragment
 * request its combined data. The id is stored before that request starts.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GuildSelectedCallback implements GuildInfoManager.GuildIdCallback {
  final GuildBusinessCardFragment fragment;

  public GuildSelectedCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
    this.fragment = guildBusinessCardFragment;
  }

  @Override
  public final void onGuildIdLoaded(long guildId) {
    GuildBusinessCardFragment.setGuildId(this.fragment, guildId);
    GuildBusinessCardFragment.doRequestCombineData(this.fragment);
  }
}
