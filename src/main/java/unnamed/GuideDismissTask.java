/*
 * Shows the home guide mask again with no callback; if the mask has no target, it clears the open
 * guide and removes the current queued task.
 */
package unnamed;

final class GuideDismissTask implements Runnable {
	final HomeView home;

	GuideDismissTask(HomeView home) {
		this.home = home;
	}

	@Override
	public void run() {
		home.showGuide(null);
		if (home.maskLayout.hasNoTarget) {
			GuideStateManager manager = GuideStateManager.getInstance();
			manager.clearOpenGuide();
			
			TaskQueue.getInstance().removeCurrent();
		}
	}
}
