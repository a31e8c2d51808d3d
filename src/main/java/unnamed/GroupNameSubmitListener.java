/*
 * Dialog action for the rename field: non-empty text goes untrimmed to
 * GroupManageFragment.updateGroupName, empty text shows a hint toast instead, and the keyboard is
 * hidden in both cases.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

import jiuyou.gx.R;

public final class GroupNameSubmitListener implements MessageDialog.ActionCallback {
    final GroupManageFragment fragment;
    final EditText editText;

    public GroupNameSubmitListener(GroupManageFragment frag, EditText et) {
        fragment = frag;
        editText = et;
    }

    @Override
    public final void onAction() {
        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
        // counts as non-empty and is sent.
        if (!TextUtils.isEmpty(editText.getText())) {
            GroupManageFragment.updateGroupName(fragment, editText.getText().toString());
        } else {
            ToastUtil.showToastRes(R.string.group_update_name_toast);
        }
        DisplayUtils.hideKeyboardFromWindow(fragment.getActivity(), editText.getWindowToken());
    }
}
