/*
 * Runs the fragment's advanceDay when executed, reaching the fragment through the load-more
 * listener's field rather than holding it directly.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

final class CalendarFragmentRunnable implements Runnable {
    final GameCalendarLoadMoreListener loadMoreListener;
    CalendarFragmentRunnable(GameCalendarLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public final void run() {
        GameCalendarDetailFragment.advanceDay(loadMoreListener.fragment);
    }
}
