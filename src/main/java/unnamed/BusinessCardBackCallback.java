/*
 * Confirm handler for a message dialog on the guild business card; it closes the card by running
 * the fragment's back navigation.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class BusinessCardBackCallback implements MessageDialog.ConfirmCallback {
  final GuildBusinessCardFragment fragment;

  public BusinessCardBackCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfirm() {
    this.fragment.onBackPressed();
  }
}
