package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

/**
 * Receives the delete dialog's answer for one list position.
 */
final class UcidLoginAccountDeleteConfirmListener implements MessageBoxDialog.MessageBoxCallback {

    final int position;
	final AccountListAdapterListener outer;

	UcidLoginAccountDeleteConfirmListener(AccountListAdapterListener outer, int position) {
		
		this.outer = outer;
		this.position = position;
	}
	@Override
    public final void onPositiveClick() {
    }

    /**
     * Removes the entry whatever the boolean result is; the cancel button (onPositiveClick) removes nothing.
     */
    @Override
    public final void onResult(boolean result) {
    	AccountUcidLoginFragment.removeHistoryItem(outer.fragment, outer.accountList, position, outer.itemList);
    }
}
