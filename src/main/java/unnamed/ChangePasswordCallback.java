package unnamed;

import cn.brivovia.account.pages.ChangePasswordFragment;

/**
 * Connects the change-password page's back, reload and scroll-to-top actions.
 */
public final class ChangePasswordCallback extends BaseBackListener {

	final ChangePasswordFragment fragment;

	public ChangePasswordCallback(ChangePasswordFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onBackClick() {
		
		this.fragment.onBackPressed();
	}

	@Override
	public final void onTextRightClick() {
		
		ChangePasswordFragment.reloadPage(this.fragment);
	}
	
	@Override
	public final void onCloseClick() {
		
		// Scrolls the page's web view back to the top, only when it is scrolled.
		if (this.fragment.refreshEmptyLayout()) {
            ChangePasswordFragment.handleResult(this.fragment, ChangePasswordFragment.obtainWebView(this.fragment));
        }
	}
	
	@Override
    public final void onIconRightClick() {

    }
}
