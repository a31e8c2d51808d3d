/*
 * Switches the fragment's tab by name when text is non-empty, otherwise by index.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.hybird.BaseTabFragment;

/**
 * 切换标签的外部切换任务
 */
public final class TabFragmentTitleTask implements Runnable {
	final String text;
	final BaseTabFragment fragment;
	final int index;
	
	public TabFragmentTitleTask(String text, BaseTabFragment fragment, int index) {
		this.text = text;
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public final void run() {
		// TextUtils.isEmpty treats null and "" alike, so both fall back to the index.
		if (!TextUtils.isEmpty(text)) {
			fragment.selectTabByName(text);
		} else {
			fragment.switchToTab(index);
		}
	}
}
