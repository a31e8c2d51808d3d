/*
 * Handles the load-more button of the calendar list. It requests the next page while pages remain,
 * otherwise posts a delayed runnable on the list view, and refreshes the footer when no page info
 * is present.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

/**
 * OnClickListener for LoadMore Button
 *
 */
public final class GameCalendarLoadMoreListener implements View.OnClickListener {
    final GameCalendarDetailFragment fragment;

    public GameCalendarLoadMoreListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button) {
        if (GameCalendarDetailFragment.getPageInfo(fragment) != null) {
            if (GameCalendarDetailFragment.getPageInfo(fragment).currPage < GameCalendarDetailFragment.getPageInfo(fragment).totalPage) {
                Logger.debug("GameEventDetailFragment# load next page");
                GameCalendarDetailFragment.requestPage(fragment, GameCalendarDetailFragment.getPageInfo(fragment).nextPage);
            } else {
                // Once currPage reaches totalPage no request is sent; instead, a
                // CalendarFragmentRunnable built from this listener runs on the list view after
                // 200 ms.
                GameCalendarDetailFragment.getListView(fragment).postDelayed(new CalendarFragmentRunnable(this), 200);
            }
        } else {
            GameCalendarDetailFragment.refreshFooter(fragment);
        }
    }

}
