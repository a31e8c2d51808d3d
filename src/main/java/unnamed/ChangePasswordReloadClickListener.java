/*
 * Click handler for the change-password page's retry action: it resets the fragment's load state
 * through the fragment's static accessors, then reloads the fragment's WebView.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.ChangePasswordFragment;

/**
 * Clears the failed-load flag, shows the loading state and reloads the page.
 */
public final class ChangePasswordReloadClickListener implements View.OnClickListener {

	final ChangePasswordFragment fragment;

	public ChangePasswordReloadClickListener(ChangePasswordFragment fragment) {
		
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		// The flag is cleared first so the state view shows loading, not the old error.
		ChangePasswordFragment.setLoadFailed(this.fragment, false);
        ChangePasswordFragment.refreshLoadingState(this.fragment);
        // The reload comes last, so the loading state is already showing when the page starts
        // loading again.
        ChangePasswordFragment.getWebView(this.fragment).reload();
	}
	
}
