package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GuildSelectedCallback implements GuildInfoManager.GuildIdCallback {
  final GuildBusinessCardFragment fragment;

  /**
   * Stores the loaded guild id, then reloads the combined card data with it.
   */
  public GuildSelectedCallback(GuildBusinessCardFragment paramGuildBusinessCardFragment) {
    this.fragment = paramGuildBusinessCardFragment;
  }

  @Override
  public final void onGuildIdLoaded(long paramLong) {
    GuildBusinessCardFragment.setGuildId(this.fragment, paramLong);
    GuildBusinessCardFragment.doRequestCombineData(this.fragment);
  }
}
