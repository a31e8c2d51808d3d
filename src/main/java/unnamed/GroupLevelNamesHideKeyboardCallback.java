/*
 * Dialog confirm callback that only hides the soft keyboard, using the window of the given
 * EditText; it saves nothing.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;

public final class GroupLevelNamesHideKeyboardCallback implements MessageDialog.ConfirmCallback {
  final GroupSetMemberLevelNamesFragment fragment;
  final EditText editText;

  /**
   * Used when the edit dialog is dismissed without saving, only to hide the soft keyboard.
   */
  public GroupLevelNamesHideKeyboardCallback(GroupSetMemberLevelNamesFragment levelNamesFragment, EditText editText) {
    this.fragment = levelNamesFragment;
    this.editText = editText;
  }

  @Override
  public final void onConfirm() {
    // The EditText's window token names the window the keyboard belongs to; a detached EditText
    // gives a null token.
    DisplayUtils.hideKeyboardFromWindow(this.fragment.getActivity(), this.editText.getWindowToken());
  }
}
