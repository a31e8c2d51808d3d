/*
 * Shows the captcha widget held in `task` when run, so the login listener can post it to another
 * thread.
 */
package unnamed;

final class RetryCompleteRunnable implements Runnable {

	final CaptchaGarnisher task;
	final UcidLoginResultListener outer;

	RetryCompleteRunnable(UcidLoginResultListener outer, CaptchaGarnisher task) {
		
		this.outer = outer;
		this.task = task;
	}
	@Override
	public final void run() {
		task.show();
	}
}
