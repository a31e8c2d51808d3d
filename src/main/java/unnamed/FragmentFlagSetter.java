package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

public final class FragmentFlagSetter implements Runnable {

	final BaseWebPageFragment fragment;
	final boolean flag;

	public FragmentFlagSetter(BaseWebPageFragment fragment, boolean flag) {
		this.fragment = fragment;
		this.flag = flag;
	}
	
	@Override
	public final void run() {
		// The pager may not exist yet, in which case the flag is silently dropped; its next touch down
		// lets it intercept again.
		if (fragment.viewPager != null) {
			fragment.viewPager.canIntercept = flag;
		}
	}
}
