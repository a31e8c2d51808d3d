/*
 * Retry click for the strategy section of a game detail page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Puts the state view into loading and starts the strategy data request again.
 */
public final class StateRetryListener implements View.OnClickListener {
    final GameDetailNativePage page;

    public StateRetryListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // LOADING is set before the request starts so the view changes at once. A new
        // StrategyDataRequestTask is built on every click with the page's game id, and the page is
        // passed to executeAsync.
        GameDetailNativePage.getStateView(this.page).setState(NGStateView.ViewState.LOADING);
        (new StrategyDataRequestTask(GameDetailNativePage.getGameIdValue(this.page))).executeAsync(this.page);
    }
}
