/*
 * Click handler that reloads the calendar fragment through its static reload helper, keeping only
 * the fragment reference it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;

public final class GameCalendarHeaderClickListener implements View.OnClickListener {
    final GameCalendarDetailFragment fragment;

    public GameCalendarHeaderClickListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GameCalendarDetailFragment.reload(fragment);
    }
}
