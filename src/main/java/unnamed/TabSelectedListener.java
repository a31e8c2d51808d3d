/*
 * Switches the game detail page to a newly selected tab. The page id, read from the original URL
 * of the page at the tab's position, picks a branch for the detail, strategy, forum, group or
 * plain web page, and each branch prepares its view and starts loading. Shared steps then record
 * the index, report the click, update visibility and bind the page's sliding drawer to the
 * selected content view. Selecting the web tab that is already current reloads it and returns
 * before those shared steps.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final GameDetailNativePage page;

    public TabSelectedListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int i = tab.position;
        // An empty slot gives a null page id, which falls through to the plain web branch below.
        String pageId = GameDetailNativePage.getPageList(page).get(i) != null ? ((WebPageHost) GameDetailNativePage.getPageList(page).get(i)).getOriginalUrl() : null;
        View webpageLoaded = (View) GameDetailNativePage.getPageList(page).get(i);
        // The pager stops skipping its excluded views first; only the detail tab turns that back
        // on.
        GameDetailNativePage.getContentPager(page).excludeHitTest = false;

        if ("zq_detail".equals(pageId)) {
            GameDetailNativePage.getPtrLayout(page).refreshComplete();
            GameDetailNativePage.getMainPager(page).excludeHitTest = true;
        } else {
            if ("zq_strategy".equals(pageId)) {
                GameDetailNativePage.getPtrLayout(page).refreshComplete();
                ((NativeGameStrategy)webpageLoaded).applySelection();
            } else {
                if ("zq_forum".equals(pageId)) {
                    GameDetailNativePage.getPtrLayout(page).setHeaderView((View)GameDetailNativePage.getPtrHandler(page));
                    NativeForum nativeForum = (NativeForum)webpageLoaded;
                    // Integer.valueOf throws NumberFormatException if the game id is not a decimal
                    // number; the group branch below parses it the same way.
                    int gameId = Integer.valueOf(GameDetailNativePage.getGameIdValue(page));
                    // The flag is set before reloading, so further selections start no new reload
                    // until something clears it.
                    if (!nativeForum.refreshing) {
                        nativeForum.refreshing = true;
                        nativeForum.reloadThreads(-9999, "TYPE_TYPE_DEFAULT", gameId, 0);
                    }
                    FloatingActionRelativeLayout floatingLayout = GameDetailNativePage.getForumSlideLayout(page);
                    PtrListView listView = ((NativeForum)webpageLoaded).listView;
                    // A new wrapper is built on each selection. It is cleared of its visibility
                    // callback and listener, pointed at the inner list and given the layout's
                    // scroll threshold before being added.
                    FloatingActionRelativeLayout.ListViewListenerWrapper scrollListener = floatingLayout.new ListViewListenerWrapper((byte) 0);
                    FloatingActionRelativeLayout.ListViewListenerWrapper.clearVisibilityChangedCallback(scrollListener);
                    scrollListener.listener = null;
                    scrollListener.listView = listView.listView;
                    scrollListener.scrollThreshold = floatingLayout.scrollThreshold;
                    listView.addScrollListener(scrollListener);
                } else {
                    if ("zq_imgroup".equals(pageId)) {
                        GameDetailNativePage.getPtrLayout(page).refreshComplete();
                        // Null when the page has no game detail yet.
                        String gameName = GameDetailNativePage.getGameDetail(page) != null ? GameDetailNativePage.getGameDetail(page).game.getGameName() : null;
                        GameGroupRecommendView groupView = (GameGroupRecommendView)webpageLoaded;
                        int gameId = Integer.valueOf(GameDetailNativePage.getGameIdValue(page));
                        // hasLoaded makes the group list load, for tab index 1, only on the first
                        // selection of this tab.
                        if (!groupView.hasLoaded) {
                            groupView.hasLoaded = true;
                            CommonViewHelper.toggleLoadingView(groupView.headerView, true);
                            groupView.gameId = gameId;
                            groupView.gameName = gameName;
                            groupView.tabIndex = 1;
                            RecommendListCallback listen = new RecommendListCallback(groupView);
                            // The reply reaches RecommendListCallback through a DelegatingCallback
                            // built with the group view.
                            new RecommendGameGroupRequest(gameId, 1).setForceRequest(true).executeWithCallback(new DelegatingCallback(groupView, listen));
                        }
                    } else {
                        GameDetailNativePage.getPtrLayout(page).refreshComplete();
                        GameDetailNativePage.WebPageContainer container;
                        // With no page at this slot yet, the page's web container is registered
                        // and used, so the drawer binding below has a view.
                        if (webpageLoaded == null) {
                            container = GameDetailNativePage.getWebPageContainer(page);
                            GameDetailNativePage.addPageView(page, (WebPageHost) container);
                            webpageLoaded = container;
                        } else {
                            container = (GameDetailNativePage.WebPageContainer) webpageLoaded;
                        }

                        // Selecting the tab that is already current forces a reload with retry and
                        // returns early, skipping the index, report and drawer steps; otherwise
                        // loadUrlOnce is used.
                        if (GameDetailNativePage.getPageIndex(page) == i) {
                            container.webView.loaded = false;
                            ((WebViewEx)container.webView).loadUrlWithRetry(((WebViewEx)container.webView).currentUrl, null);
                            return;
                        } else {
                            container.webView.loadUrlOnce(((WebViewEx) container.webView).currentUrl);
                        }
                    }
                }
            }
        }

        // Every branch reaches this point except the reselected web tab.
        GameDetailNativePage.setPageIndex(page, i);
        GameDetailNativePage.reportTabClick(page, pageId);
        GameDetailNativePage.updateForumVisibility(page,pageId);
        GameDetailNativePage current = page;
        // switchToTab runs only when the pageIndex field still differs from i after the index has
        // been stored.
        if (i != current.pageIndex) {
            current.switchToTab(i);
        }

        // The activity entrance shows only on tab 0 and only when there is an activity.
        if (GameDetailNativePage.getPageIndex(page) == 0 && GameDetailNativePage.getActiveInfo(page) != null){
            GameDetailNativePage.getActivityEntrance(page).setVisibility(View.VISIBLE);
        } else {
            GameDetailNativePage.getActivityEntrance(page).setVisibility(View.GONE);
        }

        if (i == 0) {
            // Only tab 0 locks the gallery pager.
            GameDetailNativePage.getGalleryPager(page).setLocked(true);
        }
        if (webpageLoaded instanceof  GameDetailNativePage.WebPageContainer) {
            GameDetailNativePage.WebPageContainer container = (GameDetailNativePage.WebPageContainer)webpageLoaded;
            if (i == 0) {
                // The "tab_switch" event reaches the page script only for a web container on tab
                // 0.
                JSBridgeDispatcher.sendEvent(container.webView, "tab_switch", null);
            }
        }
        if (webpageLoaded instanceof  GameDetailNativePage.WebPageContainer) {
            // The drawer binds to the container's web view rather than to the container. Every
            // other content view is cast directly, and a view that is not a DrawerContent throws
            // ClassCastException.
            webpageLoaded = ((GameDetailNativePage.WebPageContainer)webpageLoaded).webView;
        }

        ((SlidingDrawer.DrawerContent)webpageLoaded).bindDrawer(GameDetailNativePage.getDrawer(page));
        ((SlidingDrawer.DrawerContent)webpageLoaded).restoreDrawerPosition();
        // This is the same drawer on which FlingGestureListener stores fling velocity.
        GameDetailNativePage.getDrawer(page).content = (SlidingDrawer.DrawerContent)webpageLoaded;
        // Each selection unlocks the video pager and stops the strategy pager from intercepting
        // moves.
        GameDetailNativePage.getVideoPager(page).setLocked(false);
        GameDetailNativePage.getStrategyPager(page).allowInterceptMove = false;
    }

    /**
     * Leaving a tab needs no cleanup; all setup happens on selection.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only schedules a redraw of the forum pager, which postInvalidate
        // allows from any thread.
        GameDetailNativePage.getForumPager(page).postInvalidate();
    }
}
