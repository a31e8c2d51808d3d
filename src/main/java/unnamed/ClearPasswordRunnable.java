/*
 * Runnable that empties the captcha input of the owner's login window when run.
 */
package unnamed;

final class ClearPasswordRunnable implements Runnable { //implements run
	
	final LoginResultHandler owner;
	
	ClearPasswordRunnable(LoginResultHandler owner) { //constructor
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.loginWindow.captchaInput.setText("");
	}
}
