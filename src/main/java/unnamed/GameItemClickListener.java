/*
 * Opens the game detail page when a rank list row is tapped, passing a stat bundle that tags the
 * source with the current category and rank tags.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class GameItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryRankFragment fragment;

    public GameItemClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header rows, so they are subtracted; with one header, position
        // 1 maps to item 0.
        int headerCount = position - CategoryRankFragment.getListView(this.fragment).listView.getHeaderViewsCount();
        // Taps on headers give a negative index and taps on the footer give an index of at least
        // the item count; both are ignored.
        if (headerCount < CategoryRankFragment.getItems(this.fragment).size() && headerCount >= 0) {
            DownLoadItemDataWrapper downLoadItemDataWrapper = (DownLoadItemDataWrapper) CategoryRankFragment.getItems(this.fragment).get(headerCount);
            if (downLoadItemDataWrapper != null && downLoadItemDataWrapper.getGame() != null) {
                Game game = downLoadItemDataWrapper.getGame();
                if (game != null) {
                    // The source tag is "flbd_", the category tag, "_" and the rank tag; all other
                    // stat fields are passed as null.
                    FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName()
                            , StatBundles.createFullStatBundle(game.getGameId(), null, null,
                            "flbd_" + CategoryRankFragment.getCateTag(this.fragment) + "_" + CategoryRankFragment.getRankTag(this.fragment), null, null, null, null, null, null));
                }
            }
        }
    }
}
