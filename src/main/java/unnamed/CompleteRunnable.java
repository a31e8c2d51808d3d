/*
 * Shows the captcha widget held in `task` when run, so it can be posted to another thread.
 */
package unnamed;

final class CompleteRunnable implements Runnable {

	final CaptchaGarnisher task;
	final UcidLoginResultListener outer;

	CompleteRunnable(UcidLoginResultListener outer, CaptchaGarnisher task) {
		
		this.outer = outer;
		this.task = task;
	}
	@Override
	public final void run() {
		task.show();
	}
}
