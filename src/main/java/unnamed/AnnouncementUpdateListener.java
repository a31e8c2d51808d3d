/*
 * Handles the reply to an announcement update request from GroupEditAnnounceFragment. Both
 * callbacks first dismiss the spinner. When result_state_code is 2000000, the fragment is marked
 * changed, a toast shows, the edited info takes the edit box text and the editor closes. Any other
 * code, or a request error, only toasts the message and leaves the editor open.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupEditAnnounceFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class AnnouncementUpdateListener implements RequestManager.RequestListener {
    final GroupEditAnnounceFragment fragment;
    final SpinningDialog dialog;

    public AnnouncementUpdateListener(GroupEditAnnounceFragment groupEditAnnounceFragment, SpinningDialog spinningDialog) {
        this.fragment = groupEditAnnounceFragment;
        this.dialog = spinningDialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The spinner may be null, so it is dismissed only when one was supplied.
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        int resultCode = bundle.getInt("result_state_code");
        String resultMessage = bundle.getString("result_msg");
        if (resultCode == 2000000) {
            GroupEditAnnounceFragment.markChanged(this.fragment);
            // Group announcements show the server's result_msg; other announcements show a fixed
            // publish-success string instead.
            if (GroupEditAnnounceFragment.getOriginalInfo(this.fragment).isGroup()) {
                ToastUtil.showToast(resultMessage);
            } else {
                ToastUtil.showToast(R.string.army_announce_publish_success);
            }
            // The edited info copies the edit box text only after the server accepted the update,
            // so the box must still hold the submitted text at this point.
            GroupEditAnnounceFragment.getEditedInfo(this.fragment).announcement = GroupEditAnnounceFragment.getAnnounceEditText(this.fragment).getText().toString();
            this.fragment.popIfForeground();
            return;
        }
        ToastUtil.showToast(resultMessage);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int eid, int err, String message) {
        if (this.dialog != null) {
            this.dialog.dismissWithAnimation();
        }
        ToastUtil.showToast(message);
    }
}
