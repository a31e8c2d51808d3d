/*
 * Action handler for a business card dialog. It leaves the card, then opens the home page of the
 * card's ucid, passing 2 and two nulls.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class BusinessCardConfirmCallback implements MessageDialog.ActionCallback {
  final GuildBusinessCardFragment fragment;

  public BusinessCardConfirmCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAction() {
    this.fragment.onBackPressed();
    ActivityRouter.openHomePage(GuildBusinessCardFragment.getUcid(this.fragment), 2, null, null);
  }
}
