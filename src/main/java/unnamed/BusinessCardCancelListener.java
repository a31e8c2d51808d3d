/*
 * Treats a cancelled dialog as leaving the business card page: whenever the dialog is cancelled,
 * the fragment's back navigation runs.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class BusinessCardCancelListener implements DialogInterface.OnCancelListener {
  final GuildBusinessCardFragment fragment;

  public BusinessCardCancelListener(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.fragment.onBackPressed();
  }
}
