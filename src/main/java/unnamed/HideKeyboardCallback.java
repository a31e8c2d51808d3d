/*
 * Dialog confirm callback that closes the soft keyboard opened for a name field in the edit
 * fragment.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;

public final class HideKeyboardCallback implements MessageDialog.ConfirmCallback {
	final EditArmyGroupFragment fragment;
	final EditText nameEditText;
	public HideKeyboardCallback (EditArmyGroupFragment fragment, EditText nameEditText) {
		this.fragment = fragment;
		this.nameEditText =  nameEditText;
	}

	@Override
	public final void onConfirm() {
		// A detached fragment has no activity, so the keyboard is left alone in that case.
		if (this.fragment.isAdded()) {
			ToastUtil.hideSoftInput(this.fragment.getActivity(), this.nameEditText.getWindowToken());
		}
	}
}
