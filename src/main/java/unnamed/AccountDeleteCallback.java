/*
 * Message box callback that removes one login-history account, at a fixed position, whenever a
 * result is delivered.
 */
package unnamed;

final class AccountDeleteCallback implements MessageBoxDialog.MessageBoxCallback { //implements msgbox callback
	
	final LoginHistoryCallback parent;
	final int position;
	
	AccountDeleteCallback(LoginHistoryCallback parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public final void onResult(boolean flag) {
		// The flag is never read, so any result deletes the entry.
		LoginWindow.removeHistoryAccount(parent.owner, parent.accountList, position, parent.infoList);
	}
	
	@Override
	public final void onPositiveClick() {
	}
}
