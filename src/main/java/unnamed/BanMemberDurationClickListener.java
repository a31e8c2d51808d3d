/*
 * Handles a pick in the ban-duration list dialog. It closes the dialog and maps the chosen row to
 * a duration in seconds plus display text. It then sends a setGaged request for the card's group
 * member through the fragment's message channel. The result goes to GuildBanMemberResultCallback
 * together with this listener and the duration text.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.fragment.GuildBanMemberResultCallback;

import jiuyou.gx.R;

public final class BanMemberDurationClickListener implements AdapterView.OnItemClickListener {
  public final GuildBusinessCardFragment fragment;
  final Dialog dialog;

  public BanMemberDurationClickListener(GuildBusinessCardFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The dialog is dismissed before anything else, whichever row was chosen.
    this.dialog.dismiss();
    String timeSpan;
    int seconds;
    // 禁言时长（秒）及对应的提示文字
    switch (position) {
      case 0:
        seconds = 300;
        timeSpan = this.fragment.getString(R.string.group_ban_member_timespan_miniute, new Object[]{Integer.valueOf(5)});
        break;
      case 1:
        seconds = 1800;
        timeSpan = this.fragment.getString(R.string.group_ban_member_timespan_miniute, new Object[]{Integer.valueOf(30)});
        break;
      case 2:
        seconds = 10800;
        timeSpan = this.fragment.getString(R.string.group_ban_member_timespan_hour, new Object[]{Integer.valueOf(3)});
        break;
      // Any row past the third gives zero seconds and an empty text, and the request is still sent
      // with timeInSeconds 0.
      default:
        timeSpan = "";
        seconds = 0;
        break;
    }
    // Row 1, for example, sends timeInSeconds 1800 and passes the 30-minute text to the result
    // callback.
    Bundle bundle = new Bundle();
    bundle.putString("generic_url", "/api/guild.group.member.setGaged");
    bundle.putLong("group_id", GuildBusinessCardFragment.getGroupId(this.fragment));
    bundle.putLong("ucid", GuildBusinessCardFragment.getUcid(this.fragment));
    bundle.putLong("guildId", GuildBusinessCardFragment.getGuildId(this.fragment));
    // The generic success toast is turned off; the timeSpan text goes to the result callback.
    bundle.putBoolean("show_toast_success", false);
    bundle.putLong("timeInSeconds", seconds);
    this.fragment.sendMessageForResult("im_group_guild_ban_group_member", bundle, new GuildBanMemberResultCallback(this, timeSpan));
  }
}
