/*
 * Shows a horizontally scrolling row of tab views built from the bound ViewPager's adapter, which
 * must be a ListItemProvider supplying tab count, tab views and each page's item type.
 * populateTabs rebuilds the row and selects the first page. Selecting a page, from pager callbacks
 * or selectTab, moves the pager, highlights the matching tab and posts a runnable that scrolls the
 * tab into view. Tab clicks are only forwarded to tabClickListener and do not change the page by
 * themselves. viewPager must be set before populateTabs, selectTab or any click.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.library.uilib.generic.NGHorizontalScrollView;

import unnamed.ListItemProvider;
import unnamed.ScrollToTabRunnable;
import android.widget.LinearLayout;

/**
 * ViewPager.OnPageChangeListener is the page-change callback; the three overrides below forward each event to
 * pageChangeListener after handling selection.
 */
public class IconPageIndicator extends NGHorizontalScrollView implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The latest scroll-to-tab task: replaced on each selection, removed on detach and posted
	 * again on attach.
	 */
	private Runnable pendingScroll;
	private final LinearLayout tabContainer;
	private int selectedIndex;
	public ViewPager viewPager;
	public OnTabSelectedListener tabSelectedListener;
	public OnTabClickListener tabClickListener;
	public ViewPager.OnPageChangeListener pageChangeListener;

	public interface OnTabSelectedListener {
		public void onTabSelected(int index);
	}

	public interface OnTabClickListener {
		public void onTabClick(int index);
	}

	/**
	 * Static helper that drops the indicator's pending scroll task and always returns null.
	 */
	public static Runnable clearPendingScroll(IconPageIndicator indicator) {
		indicator.pendingScroll = null;
		return null;
	}

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabContainer = new LinearLayout(context);
		// A single row that holds every tab view, filling the scroll view and aligned left.
		addView(tabContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Callbacks are removed on detach, so a scroll still pending is posted again once the view
		// is back in a window.
		if (pendingScroll != null) {
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		// Updates the highlight before forwarding, so the outside listener sees the tab already in
		// sync.
		selectTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public final void populateTabs() {
		tabContainer.removeAllViews();
		// A null viewPager or an adapter that is not a ListItemProvider fails at this cast.
		ListItemProvider provider = (ListItemProvider) viewPager.getAdapter();
		int tabCount = provider.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			View tabView = provider.getTabView(i);
			if (tabView == null) {
				// A missing tab view becomes an empty ImageView, so child positions still match
				// tab indices.
				tabView = new ImageView(getContext(), null, 0);
				((ImageView) tabView).setImageResource(0);
			}
			tabView.setOnClickListener(this);
			// The view id holds the tab index, which onClick reads back.
			tabView.setId(i);
			tabContainer.addView(tabView);
		}
		// Resetting to 0 first means selecting page 0 does not fire tabSelectedListener when that
		// page's item type is 0.
		selectedIndex = 0;
		selectTab(0);
		requestLayout();
	}
	
	public final void selectTab(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
			// The highlighted tab is the page's item type, not its index, so several pages can
			// share one tab.
			updateSelection(((ListItemProvider) viewPager.getAdapter())
					.getItemType(position));
		} else {
			throw new IllegalStateException("ViewPager has not been bound.");
		}

	}

	private void updateSelection(int position) {
		// Item types above the tab count leave the selection and highlight untouched.
		if (position <= ((ListItemProvider) viewPager.getAdapter()).getTabCount()) {
			if (position != selectedIndex && tabSelectedListener != null) {
				tabSelectedListener.onTabSelected(position);
			}
			selectedIndex = position;
			final int tabCount = tabContainer.getChildCount();
			for (int i = 0; i < tabCount; i++) {
				final View child = tabContainer.getChildAt(i);
				final boolean isSelected = (i == position);
				child.setSelected(isSelected);
				if (isSelected) {
					final View selectedChild = tabContainer.getChildAt(position);
					// Only the newest selection scrolls; an older task still waiting is cancelled.
					if (pendingScroll != null) {
						removeCallbacks(pendingScroll);
					}
					pendingScroll = new ScrollToTabRunnable(this, selectedChild);
					post(pendingScroll);
				}
			}
		}
	}

	public void onClick(View view) {
		final int tabIndex = view.getId();
		final int count = ((ListItemProvider) viewPager.getAdapter()).getTabCount();
		// An id above the tab count is clamped to the last tab before it is reported.
		final int index = (tabIndex > count) ? (count - 1) : tabIndex;
		if (tabClickListener != null) {
			tabClickListener.onTabClick(index);
		}
	}
}
