/*
 * Handles a pick from a ban-duration list. It closes the dialog and maps the picked row to a
 * display label and a number of seconds. It then sends a group ban request for the fragment's
 * group and member, and passes the label on to the result listener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupBanMemberResultListener;

import jiuyou.gx.R;

public final class BanDurationClickListener implements AdapterView.OnItemClickListener {
    public final GroupMemberInfoFragment fragment;
    final Dialog dialog;

    public BanDurationClickListener(final GroupMemberInfoFragment f, final Dialog d) {
        super();
        this.fragment = f;
        this.dialog = d;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The dialog is dismissed first, so it closes even for a row outside the three handled
        // cases.
        this.dialog.dismiss();
        String string = "";
        int seconds = 0;
        // Row 0 is 5 minutes (300 s), row 1 is 30 minutes (1800 s) and row 2 is 3 hours (10800 s).
        // Any other row leaves the label empty and seconds at 0, and the request below is still
        // sent.
        switch (position) {
            case 0: {
                string = this.fragment.getString(R.string.group_ban_member_timespan_miniute, 5);
                seconds = 300;
                break;
            }
            case 1: {
                string = this.fragment.getString(R.string.group_ban_member_timespan_miniute, 30);
                seconds = 1800;
                break;
            }
            case 2: {
                string = this.fragment.getString(R.string.group_ban_member_timespan_hour, 3);
                seconds = 10800;
                break;
            }
        }
        final Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.setGaged");
        bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(this.fragment));
        bundle.putLong("ucid", GroupMemberInfoFragment.getUcid(this.fragment));
        // The success toast is off for this request; the chosen label goes to
        // GroupBanMemberResultListener instead.
        bundle.putBoolean("show_toast_success", false);
        bundle.putLong("timeInSeconds", seconds);
        this.fragment.sendMessageForResult("im_group_ban_group_member", bundle, new GroupBanMemberResultListener(this, string));
    }
}
