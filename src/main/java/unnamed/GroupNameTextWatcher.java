/*
 * Limits the group-name field to 10 characters and re-checks the submit state after every edit.
 * beforeTextChanged records where each edit starts, and afterTextChanged uses that position to cut
 * the excess.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.armygroup.CreateArmyGroupFragment;

import jiuyou.gx.R;

public final class GroupNameTextWatcher implements TextWatcher {
	final CreateArmyGroupFragment fragment;
	private String lastText;
	private int selectionStart;
	private boolean cursorAtEnd;

	public GroupNameTextWatcher (CreateArmyGroupFragment fragment) {
		this.fragment = fragment;
		this.lastText = null;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		StringBuffer sb = new StringBuffer(editable.toString());
		// cut the surplus characters at the edit position so the name stays at most 10 long
		if (sb.length() > 10) {
			ToastUtil.showToast(R.string.group_name_max_length_tips);
			// Removes the surplus starting where the edit began. With 8 characters and 5 pasted at
			// index 3, the length is 13 and the end is 3+13-10=6, so indices 3 to 5 are removed,
			// leaving 10.
			sb.delete(this.selectionStart, (this.selectionStart + editable.length()) - 10);
			CreateArmyGroupFragment.getGroupNameEdit(this.fragment).setText(sb);
			CreateArmyGroupFragment.getGroupNameEdit(this.fragment).setSelection(sb.length());
		}
		// Runs on every change, whether or not the text was trimmed.
		CreateArmyGroupFragment.isSubmitEnabled(this.fragment);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.lastText = s.toString();
		// This is the start of the changed range, which afterTextChanged reads later.
		this.selectionStart = start;
		this.cursorAtEnd = start == s.length();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
