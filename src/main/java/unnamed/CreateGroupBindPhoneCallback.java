/*
 * Resumes group creation after the phone-binding step started by CreateGroupListener: on success
 * it opens CreateGroupFragment with the same arguments that listener uses, otherwise it shows a
 * failure toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;

import jiuyou.gx.R;

import org.json.JSONObject;

final class CreateGroupBindPhoneCallback implements SecurityCallback {
    final CreateGroupListener createGroupListener;
    final String summary;

    CreateGroupBindPhoneCallback(CreateGroupListener createGroupListener, String summary) {
        this.createGroupListener = createGroupListener;
        this.summary = summary;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject jSONObject) {
        if (success) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_pull_up", this.createGroupListener.isFromPullUp);
            bundle.putInt("game_id", this.createGroupListener.gameId);
            bundle.putLong("im_subject_id", this.createGroupListener.subjectId);
            bundle.putString("game_name", this.createGroupListener.gameName);
            // The summary comes from this callback's own field, which CreateGroupListener fills
            // from its summary when binding starts.
            bundle.putString("bundle_group_summary", this.summary);
            GroupManager.startFragment(CreateGroupFragment.class, bundle);
            return;
        }
        ToastUtil.showToast(R.string.bind_phone_failure_before_create_group);
    }
}
