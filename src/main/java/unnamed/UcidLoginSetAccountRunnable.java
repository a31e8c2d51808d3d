package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

/**
 * Sets the account field to a fixed text when run, so it can be posted to the UI thread.
 */
public final class UcidLoginSetAccountRunnable implements Runnable {
	
    final String text;
    final AccountUcidLoginFragment fragment;

    public UcidLoginSetAccountRunnable(AccountUcidLoginFragment fragment, String text) {
        
    	this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        AccountUcidLoginFragment.getAccountEdit(fragment).setText(this.text);
    }
}
