/*
 * Opens the game detail page when a calendar row is clicked. The click position is shifted past
 * the header views and checked against the fragment's event list. Only a single event that carries
 * a game starts the detail fragment, with a stat bundle built from the game id and the fragment's
 * track key.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;

public final class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    final GameCalendarDetailFragment fragment;


    public CalendarItemClickListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AdapterView positions count header views, so subtracting them gives the event index; for
        // example, position 3 with 2 headers maps to event 1.
        position -= GameCalendarDetailFragment.getListView(this.fragment).listView.getHeaderViewsCount();
        // Clicks on headers (negative index) or on rows past the last event fall into the empty
        // branch and do nothing.
        if (position < 0 || position >= GameCalendarDetailFragment.getEvents(this.fragment).size()) {

        } else {
            GameEvent event = (GameEvent) GameCalendarDetailFragment.getEvents(this.fragment).get(position);
            // Group rows and events without a game are ignored.
            if (event != null && !event.isEventGroup && event.getGame() != null) {
                Game game = event.getGame();
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createFullStatBundle(game.getGameId(), null, null, GameCalendarDetailFragment.getTrackKey(this.fragment), null, null, null, null, null, null));
            }
        }
    }
}
