/*
 * A Loader that, each time it starts, creates the fragment's adapter over its game list on first
 * use and attaches it to the list view. It then builds the game list on the calling thread and
 * delivers it right away, without background work.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.Loader;

import cn.brivovia.gamemanager.game.mygame.MyGameItem;
import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;

import java.util.List;

public final class MyGamesLoader extends Loader<List<MyGameItem>> {
    final MyGamesFragment fragment;

    public MyGamesLoader(MyGamesFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();
        if (MyGamesFragment.getAdapter(fragment) == null) {
            MyGamesFragment.setAdapter(fragment, new MyGamesAdapter(fragment.getActivity(), fragment.gameItems));
            MyGamesFragment.getListView(fragment).setAdapter(MyGamesFragment.getAdapter(fragment));
        }
        List<MyGameItem> list = fragment.buildGameList();
        deliverResult(list);
    }
}
