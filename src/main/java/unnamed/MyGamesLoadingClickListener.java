/*
 * Retry click handler: it starts a new game-info request through MyGamesFragment's static
 * requestGameInfo and switches the fragment's state view to LOADING.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class MyGamesLoadingClickListener implements View.OnClickListener {
    final MyGamesFragment fragment;

    public MyGamesLoadingClickListener(MyGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MyGamesFragment.requestGameInfo();
        fragment.updateStateView(NGStateView.ViewState.LOADING, null, 0);
    }
}
