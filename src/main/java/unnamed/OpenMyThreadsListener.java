/*
 * Fragment action callback that opens MyThreadsFragment from the game detail page with an empty
 * argument bundle each time it fires.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class OpenMyThreadsListener implements BaseFragmentWrapper.ActionCallback {
    final GameDetailNativePage page;

    public OpenMyThreadsListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onAction() {
        this.page.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
