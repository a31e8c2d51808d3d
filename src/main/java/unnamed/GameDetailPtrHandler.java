/*
 * Pull-to-refresh handler for the game detail page. checkCanDoRefresh allows a pull only when the
 * pending index is 0, both the drawer and its content (when there is content) are expanded, and
 * the drawer state is 8. onRefreshBegin acts only when the current tab is tagged zq_forum and the
 * forum is visible. It then spins the refresh button and tells the forum page to refresh. Scroll
 * state changes are ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class GameDetailPtrHandler implements RefreshHandler {
    final GameDetailNativePage page;

    public GameDetailPtrHandler(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        boolean canRefresh = true;
        // Any nonzero pending index blocks the refresh without looking at the drawer.
        if (GameDetailNativePage.getPendingIndex(this.page) != 0) {
            canRefresh = false;
        } else {
            // No content page counts as allowing refresh.
            boolean argumentsAllow = GameDetailNativePage.getDrawer(this.page).content != null ? GameDetailNativePage.getDrawer(this.page).content.isExpanded() : true;
            // 8 is the drawer's open state
            if (!GameDetailNativePage.getDrawer(this.page).isExpanded() || GameDetailNativePage.getDrawer(this.page).getDrawerState() != 8 || !argumentsAllow) {
                canRefresh = false;
            }
        }

        return canRefresh;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout layout) {
        // The current tab is taken from the tab view pager's current item. Any other tag, or a
        // hidden forum, makes the refresh begin without doing anything.
        if ("zq_forum".equals((String) GameDetailNativePage.getTabLayout(this.page).getTabAt(GameDetailNativePage.getTabViewPager(this.page).getCurrentItem()).tag)
                && GameDetailNativePage.isForumVisible(this.page)) {
            GameDetailNativePage.getRefreshButton(this.page).clearAnimation();
            GameDetailNativePage.getRefreshButton(this.page).startAnimation(GameDetailNativePage.getRotateLoop(this.page));
            int index = 0;

            while (true) {
                // falls back to the first page when no forum tab is found
                if (index >= GameDetailNativePage.getTabLayout(this.page).tabs.size()) {
                    index = 0;
                    break;
                }
                if ("zq_forum".equals(GameDetailNativePage.getTabLayout(this.page).getTabAt(index).tag)) {
                    break;
                }

                ++index;
            }
            ((NativeForum)GameDetailNativePage.getPageList(this.page).get(index)).refreshForum();
        }

    }

    @Override
    public final void onScrollStateChanged(int state) {
    }
}
