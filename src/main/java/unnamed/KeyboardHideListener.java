/*
 * Confirm callback for a dialog in ArmyGroupManageFragment that only hides the soft keyboard,
 * using the window token of the EditText it was given.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;

public final class KeyboardHideListener implements MessageDialog.ConfirmCallback {
    final ArmyGroupManageFragment fragment;
    final EditText editText;

    public KeyboardHideListener(ArmyGroupManageFragment armyGroupManageFragment, EditText editText) {
        this.fragment = armyGroupManageFragment;
        this.editText = editText;
    }

    @Override
    public final void onConfirm() {
        DisplayUtils.hideKeyboardFromWindow(this.fragment.getActivity(), this.editText.getWindowToken());
    }
}
