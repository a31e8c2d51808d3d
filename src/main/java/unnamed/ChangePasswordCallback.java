package unnamed;

import cn.brivovia.account.pages.ChangePasswordFragment;

/**
 * Connects the change-password screen's back, submit and confirm actions.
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
		
		ChangePasswordFragment.submitForm(this.fragment);
	}
	
	@Override
	public final void onCloseClick() {
		
		// The password is changed only when the input passes validation; otherwise nothing is
		// sent.
		if (this.fragment.validateInput()) {
            ChangePasswordFragment.changePassword(this.fragment, ChangePasswordFragment.getNewPassword(this.fragment));
        }
	}
	
	@Override
    public final void onIconRightClick() {

    }
}
