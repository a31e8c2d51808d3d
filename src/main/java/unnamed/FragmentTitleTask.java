/*
 * Sets a fragment's title text when run, doing nothing for a null fragment.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

public final class FragmentTitleTask implements Runnable {

	final BaseWebPageFragment fragment;
	final String text;

	public FragmentTitleTask(BaseWebPageFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public final void run() {
		// Only the fragment is null-checked; text is passed on as is.
		if (fragment != null)
			fragment.setTitleText(text);
	}
}
