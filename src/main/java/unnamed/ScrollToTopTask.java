package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * Posted to scroll the fragment's scroll container back to its top-left corner.
 */
public final class ScrollToTopTask implements Runnable {
	final UserCenterFragment fragment;

	public ScrollToTopTask(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		UserCenterFragment.getScrollContainer(fragment).scrollTo(0, 0);
	}
}
