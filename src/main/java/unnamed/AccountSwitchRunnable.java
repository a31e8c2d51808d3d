/*
 * Runnable that switches the owner's login window into captcha mode and then refreshes the captcha
 * for the stored account's phone.
 */
package unnamed;

final class AccountSwitchRunnable implements Runnable {
	
	final LoginResultHandler owner;
	final CaptchaGarnisher callback;
	final AccountUserInfo account;
	
	AccountSwitchRunnable(LoginResultHandler owner, CaptchaGarnisher callback, AccountUserInfo account) {
		this.owner = owner;
		this.callback = callback;
		this.account = account;
	}
	
	@Override
	public final void run() {
		LoginWindow.switchCaptchaMode(owner.loginWindow, true);
        callback.refresh(account.phone);
	}
}
