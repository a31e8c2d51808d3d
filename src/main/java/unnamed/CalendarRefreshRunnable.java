/*
 * Ends a list load for the calendar fragment by clearing the list view's isLoading flag before
 * calling its onLoadComplete.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

public final class CalendarRefreshRunnable implements Runnable {

    final GameCalendarDetailFragment fragment;


    public CalendarRefreshRunnable(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        GameCalendarDetailFragment.getListView(fragment).listView.isLoading = false;
        GameCalendarDetailFragment.getListView(this.fragment).listView.onLoadComplete();
    }
}
