/*
 * Dialog confirm callback that hides the soft keyboard opened for the given EditText, using the
 * fragment's activity and the field's window token.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

public final class GroupManageKeyboardHider implements MessageDialog.ConfirmCallback {
    final GroupManageFragment fragment;
    final EditText editText;

    public GroupManageKeyboardHider(GroupManageFragment frag, EditText et) {
        fragment = frag;
        editText = et;
    }

    @Override
    public final void onConfirm() {
        DisplayUtils.hideKeyboardFromWindow(fragment.getActivity(), editText.getWindowToken());
    }
}
