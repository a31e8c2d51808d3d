/*
 * Shows the registration captcha held in `task` when posted to the main thread.
 */
package unnamed;

final class RegisterRetryRunnable implements Runnable {

	final CaptchaGarnisher task;
	final RegisterResultCallback outer;

	RegisterRetryRunnable(RegisterResultCallback outer, CaptchaGarnisher task) {
		
		this.outer = outer;
		this.task = task;
	}
	@Override
	public final void run() {
		task.show();
	}
}
