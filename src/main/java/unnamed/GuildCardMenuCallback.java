/*
 * Toolbar callback for the guild business card: back leaves the page and a title tap reloads it.
 * The more button opens a menu chosen by page type. Type 3 opens the group member menu and type 2
 * the guild member menu, each after a btn_more event. Type 0 opens the general more menu without
 * statistics, and other types do nothing.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GuildCardMenuCallback extends BaseBackListener {
  final GuildBusinessCardFragment fragment;

  public GuildCardMenuCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
    this.fragment = guildBusinessCardFragment;
  }

  @Override
  public final void onBackClick() {
    this.fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick() {
    this.fragment.reloadPage();
  }

  @Override
  public final void onMoreClick() {
    if (GuildBusinessCardFragment.getPageType(this.fragment) == 3) {
      StatManager.getInstance().recordEvent("btn_more", "imghmp_all", "jtq");
      GuildBusinessCardFragment.showGroupMemberMenu(this.fragment);
      return;
    }
    if (GuildBusinessCardFragment.getPageType(this.fragment) == 2) {
      StatManager.getInstance().recordEvent("btn_more", "imghmp_all", "ghq");
      GuildBusinessCardFragment.showGuildMemberMenu(this.fragment);
      return;
    }
    if (GuildBusinessCardFragment.getPageType(this.fragment) == 0) {
      GuildBusinessCardFragment.showMoreMenu(this.fragment);
      return;
    }
  }
}
