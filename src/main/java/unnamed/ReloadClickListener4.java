package unnamed;

import android.view.View;

import cn.brivovia.account.pages.ChangePasswordFragment;

/**
 * Reloads the captcha with a fresh token.
 */
public final class ReloadClickListener4 implements View.OnClickListener {

	final ChangePasswordFragment fragment;

	public ReloadClickListener4(ChangePasswordFragment fragment) {
		
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		// Hidden first so the old captcha is not shown while the page reloads.
		ChangePasswordFragment.setCaptchaVisible(this.fragment, false);
        ChangePasswordFragment.refreshCaptchaToken(this.fragment);
        ChangePasswordFragment.getWebView(this.fragment).reload();
	}
	
}
