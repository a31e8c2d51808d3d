/*
 * Dialog action that checks the typed group name and, if it is not blank, starts the save by
 * asking for the guild id.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;
import cn.brivovia.guild.biz.management.armygroup.SaveArmyGroupNameResultListener;

import jiuyou.gx.R;

public final class SaveArmyGroupNameCallback implements MessageDialog.ActionCallback {
	final EditText nameEditText;
	public final EditArmyGroupFragment fragment;
	public SaveArmyGroupNameCallback (EditArmyGroupFragment fragment, EditText nameEditText) {
		this.fragment = fragment;
		this.nameEditText = nameEditText;
	}

	@Override
	public final void onAction() {
		if (this.fragment.isAdded()) {
			// The trimmed name is stored on the fragment before the check, so it is set even when
			// empty. A name made only of spaces becomes empty.
			EditArmyGroupFragment.setPendingGroupName(this.fragment, this.nameEditText.getText().toString().trim());
			if (EditArmyGroupFragment.getPendingGroupName(this.fragment).length() == 0) {
				ToastUtil.showToast(R.string.group_name_can_not_be_empty);
			} else {
				EditArmyGroupFragment.showLoadingDialog(this.fragment);
				// The loading dialog is shown before the message is sent.
				// SaveArmyGroupNameResultListener receives this callback, and through its public
				// field it can reach the fragment.
				this.fragment.sendMessageForResult("guild_info_get_id", null, new SaveArmyGroupNameResultListener(this));
			}
		}
	}
}
