/*
 * Confirm action of the rename dialog in ArmyGroupManageFragment. Non-empty text is sent as the
 * new name for the fragment's guild, while empty text only shows a hint toast. The keyboard is
 * hidden in both cases.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;

import jiuyou.gx.R;

public final class GroupNameConfirmListener implements MessageDialog.ActionCallback {
    final ArmyGroupManageFragment fragment;
    final EditText editText;

    public GroupNameConfirmListener(ArmyGroupManageFragment armyGroupManageFragment, EditText editText) {
        this.fragment = armyGroupManageFragment;
        this.editText = editText;
    }

    @Override
    public final void onAction() {
        // TextUtils.isEmpty is true only for null or zero-length text, so a name made only of
        // spaces is still sent.
        if (!TextUtils.isEmpty(this.editText.getText())) {
            ArmyGroupManageFragment.updateGroupName(this.fragment, this.editText.getText().toString(), ArmyGroupManageFragment.getGuildId(this.fragment));
        } else {
            ToastUtil.showToast(R.string.group_update_name_toast);
        }
        DisplayUtils.hideKeyboardFromWindow(this.fragment.getActivity(), this.editText.getWindowToken());
    }
}
