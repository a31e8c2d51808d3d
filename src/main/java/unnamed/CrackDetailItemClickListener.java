/*
 * Opens the native game detail page when a row of the detail fragment's list is tapped. The raw
 * adapter position is shifted past the list's header views and checked against the fragment's item
 * list. The item's game id and the fragment's sort key then go into a stat bundle, which the
 * framework environment uses to start the detail fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class CrackDetailItemClickListener implements AdapterView.OnItemClickListener {

    final CrackGameDetailFragment fragment;

    public CrackDetailItemClickListener(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long row) {
        // ListView positions count header views too, so with one header a tap at position 3 maps
        // to item index 2; a tap on a header gives a negative index, which the check below drops.
        final int itemPosition = position - CrackGameDetailFragment.getListView(fragment).listView.getHeaderViewsCount();
        if (itemPosition < CrackGameDetailFragment.getItems(fragment).size() && itemPosition >= 0) {
            DownLoadItemDataWrapper wrapper = (DownLoadItemDataWrapper) CrackGameDetailFragment.getItems(fragment).get(itemPosition);
            if (wrapper != null && wrapper.getGame() != null) {
                Game game = wrapper.getGame();
                if (game != null) {
                    // Only the game id and the sort key are filled; the other eight slots of the
                    // stat bundle are passed as null.
                    Bundle bundle = StatBundles
                            .createFullStatBundle(
                                    game.getGameId(),
                                    null, null,
                                    CrackGameDetailFragment.getSortKey(fragment),
                                    null, null, null,
                                    null, null, null
                            );
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);
                }
            }
        }
    }
}
