package unnamed;

final class AccountSwitchRunnable implements Runnable {
	
	final LoginResultHandler owner;
	final CaptchaGarnisher callback;
	final UserInfo2 account;
	
	AccountSwitchRunnable(LoginResultHandler owner, CaptchaGarnisher callback, UserInfo2 account) {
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
