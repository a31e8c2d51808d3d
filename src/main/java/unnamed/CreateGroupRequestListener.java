/*
 * Handles the create-group request from CreateGroupFragment. Both callbacks dismiss the spinner,
 * which is used here without a null check and so must be supplied. When the response code is
 * 2000000, the listener records a stat, notifies and messages other modules about the new group,
 * pops the create screen and opens CreateGroupSuccessFragment. Any other code, or a request error,
 * records a failure stat carrying the code and toasts a message if one is available.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.im.biz.group.fragment.CreateGroupSuccessFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class CreateGroupRequestListener implements RequestManager.RequestListener {
    final CreateGroupFragment fragment;
    final SpinningDialog dialog;
    final String groupName;
    final String gameName;

    public CreateGroupRequestListener(CreateGroupFragment createGroupFragment, SpinningDialog spinningDialog, String groupName, String gameName) {
        this.fragment = createGroupFragment;
        this.dialog = spinningDialog;
        this.groupName = groupName;
        this.gameName = gameName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        long code = bundle.getLong("code");
        // code is read with getLong, so a response that lacks it reads as 0 and takes the failure
        // branch.
        if (code == 2000000L) {
            StatManager.getInstance().recordStatKey("creategrpsuccess`imcjq_all``");
            long groupId = bundle.getLong("id");
            String avatar = bundle.getString("avatar");
            Bundle args = new Bundle();
            args.putLong("group_id", groupId);
            this.fragment.sendNotification("im_create_group_success", args);
            long subjectId = this.fragment.getBundleArguments().getLong("im_subject_id");
            // A zero im_subject_id, which is also what getLong returns when the argument is
            // absent, skips the bind-subject message.
            if (subjectId != 0L) {
                args = new Bundle();
                args.putLong("im_subject_id", subjectId);
                args.putLong("group_id", groupId);
                this.fragment.sendMessage("im_bind_subject_group", args);
            }
            this.fragment.popIfForeground();
            args = new Bundle();
            args.putLong("id", groupId);
            args.putString("name", this.groupName);
            args.putString("avatar", avatar);
            args.putString("game_name", this.gameName);
            // memberLimit is copied from the response; if the response lacks it, getInt gives 0.
            args.putInt("memberLimit", bundle.getInt("memberLimit"));
            args.putBoolean("is_pull_up", CreateGroupFragment.isPullUp(this.fragment));
            args.putString("bundle_group_summary", CreateGroupFragment.getSummary(this.fragment));
            this.fragment.startFragment(CreateGroupSuccessFragment.class, args);
            args = new Bundle();
            args.putBoolean("force_fetch", true);
            args.putBoolean("send_broadcast", true);
            this.fragment.sendMessage("im_group_request_load_group_list", args);
            args = new Bundle();
            args.putLong("group_id", groupId);
            args.putString("group_name", this.groupName);
            this.fragment.sendNotification("im_group_created", args);
        } else {
            // The failure stat key embeds the response code before a closing backtick; for
            // example, code 5001 gives "creategrpfailed`imcjq_all`5001`".
            StatManager.getInstance().recordStatKey("creategrpfailed`imcjq_all`" + code + "`");
            String message = bundle.getString("msg");
            // An empty or missing msg shows no toast, so the user sees only the spinner go away.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
        this.dialog.dismissWithAnimation();
        StatManager.getInstance().recordStatKey("creategrpfailed`imcjq_all`" + errorCode + "`");
        // ErrorMessages.getErrorMessage picks the text from the error code and the passed message;
        // an empty result shows no toast.
        String errorMessage = ErrorMessages.getErrorMessage(errorCode, message);
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage, R.drawable.toast_icon_sigh, 0);
        }
    }
}
