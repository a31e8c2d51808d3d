/*
 * Handles the server reply to a create-group request, dismissing the spinning dialog first on
 * every path. Code 2000000 opens CreateGroupFragment with the game, subject and summary arguments.
 * Code 5004208 records bind-dialog stats and starts phone binding through PhoneBindHelper with a
 * CreateGroupBindPhoneCallback that later opens the same fragment. Any other code, or a request
 * error, records a failure stat key when the flow came from a pull-up and shows the message as a
 * toast.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

final class CreateGroupListener implements RequestManager.RequestListener {
    final GroupManager groupManager;
    final Activity activity;
    final SpinningDialog dialog;
    final int gameId;
    final String gameName;
    final boolean isFromPullUp;
    final long subjectId;
    final String summary;
    /**
     * Optional stat key; when empty, a fixed bind-dialog event is recorded instead.
     */
    final String tipKey;

    CreateGroupListener(GroupManager groupManager, SpinningDialog spinningDialog, boolean isFromPullUp, int gameId, String gameName, long subjectId, String summary, Activity activity, String tipKey) {
        this.groupManager = groupManager;
        this.dialog = spinningDialog;
        this.isFromPullUp = isFromPullUp;
        this.gameId = gameId;
        this.gameName = gameName;
        this.subjectId = subjectId;
        this.summary = summary;
        this.activity = activity;
        this.tipKey = tipKey;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        long code = bundle.getLong("code");
        if (code == 2000000) {
            Bundle args = new Bundle();
            args.putBoolean("is_pull_up", this.isFromPullUp);
            args.putInt("game_id", this.gameId);
            args.putString("game_name", this.gameName);
            args.putLong("im_subject_id", this.subjectId);
            args.putString("bundle_group_summary", this.summary);
            GroupManager.startFragment(CreateGroupFragment.class, args);
        } else if (code == 5004208) {
            // A phone must be bound before the group can be created
            Activity activity = this.activity;
            String summary = this.summary;
            if (activity instanceof BaseActivityWrapper) {
                BaseFragment baseFragment = (BaseFragment) ((BaseActivityWrapper) activity).getCurrentFragment();
                if (baseFragment != null && (baseFragment instanceof IMHomeFragment)) {
                    // This event is extra: with an IMHomeFragment on screen and an empty tipKey,
                    // two events are recorded, this one and imq_cjq.
                    StatManager.getInstance().recordEvent("dialog_bindshow", "imxx_cjq");
                }
            }
            if (TextUtils.isEmpty(this.tipKey)) {
                StatManager.getInstance().recordEvent("dialog_bindshow", "imq_cjq");
            } else {
                StatManager.getInstance().recordStatKey(this.tipKey);
            }
            // The summary is captured so CreateGroupBindPhoneCallback can rebuild the same arguments once
            // binding succeeds.
            PhoneBindHelper.startOtherSecurityAction("im", new CreateGroupBindPhoneCallback(this, summary));
        } else {
            if (this.isFromPullUp) {
                // The code is placed between backticks, so code 5004300 gives a key ending in
                // "xxlb`5004300`".
                StatManager.getInstance().recordStatKey("dlg_gotocreategrpfail`xgj_lt-xxlb`" + code + "`");
            }
            String message = bundle.getString("msg");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        this.dialog.dismissWithAnimation();
        if (this.isFromPullUp) {
            StatManager.getInstance().recordStatKey("dlg_gotocreategrpfail`xgj_lt-xxlb`" + errorCode + "`");
        }
        // Here the raw message is first mapped through ErrorMessages with the error code, and an
        // empty result shows no toast; the stat key above uses errorCode rather than a response
        // code.
        String errorMessage = ErrorMessages.getErrorMessage(errorCode, message);
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage, R.drawable.toast_icon_sigh, 0);
        }
    }
}
