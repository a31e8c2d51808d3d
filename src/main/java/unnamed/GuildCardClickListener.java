/*
 * Reload action for the guild business card. It always reloads the card data. When the card shows
 * another user and the group id is positive, it also reloads the guild data and the group info.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GuildCardClickListener implements View.OnClickListener {
  final GuildBusinessCardFragment fragment;

  public GuildCardClickListener(GuildBusinessCardFragment guildBusinessCardFragment) {
    this.fragment = guildBusinessCardFragment;
  }

  @Override
  public final void onClick(View view) {
    GuildBusinessCardFragment.doLoadData(this.fragment);
    if ((!GuildBusinessCardFragment.isMyself(this.fragment)) && (GuildBusinessCardFragment.getGroupId(this.fragment) > 0L)) {
      GuildBusinessCardFragment.doLoadGuildData(this.fragment);
      GuildBusinessCardFragment.doLoadGroupInfo(this.fragment);
    }
  }
}
