/*
 * Toolbar listener for the game detail page. Back hides the soft keyboard through the view pager's
 * window token and then runs the page's back handling. A title click may open the drawer menu,
 * record a stat and add a page view. Share opens the share panel with the header bar, page params
 * and share items.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailToolbarCallback extends BaseBackListener {
	final GameDetailNativePage page;

	public GameDetailToolbarCallback(GameDetailNativePage page) {
		this.page = page;
	}

	@Override
	public final void onBackClick() {
		ToastUtil.hideSoftInput(GameDetailNativePage.getApplication(this.page), GameDetailNativePage.getPageViewPager(this.page).getWindowToken());
		this.page.onBackPressed();
	}

	@Override
	public final void onTitleClick() {
		if(this.page.refreshEmptyLayout()) {
			GameDetailNativePage.getDrawer(this.page).openMenu(true);
			// The index comes from the list pager, and the page list entry at that index is what
			// addPageView receives.
			int index = GameDetailNativePage.getListPager(this.page).getCurrentItem();
			StatManager.getInstance().recordEventFull("bar_top", "bksy_all", "", "");
			GameDetailNativePage.addPageView(this.page, (WebPageHost)GameDetailNativePage.getPageList(this.page).get(index));
		}

	}

	@Override
	public final void onShareClick() {
		ShareHelper.getInstance().showWithStat(GameDetailNativePage.getHeaderBar(this.page).getContext(), GameDetailNativePage.getHeaderBarCopy(this.page), "zq", this.page.getPageParams(), this.page.getShareItems());
	}
}
