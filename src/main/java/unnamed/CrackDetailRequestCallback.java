/*
 * Turns the result of a page request into list and state-view updates for the detail fragment. A
 * response without a list, or a request error, shows the load error. An empty result while no page
 * is loaded shows the empty state. Any other result appends the games, replaces the fragment's
 * page info with the one from the response, and shows content. The list state is refreshed after
 * both non-error outcomes.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

/**
 * Request Callback
 *
 */
public final class CrackDetailRequestCallback implements RequestManager.RequestListener {

    final CrackGameDetailFragment fragment;

    public CrackDetailRequestCallback(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The class loader has to be set before any parcelable is read, or the Game objects in the
        // bundle cannot be unmarshalled.
        resultData.setClassLoader(Game.class.getClassLoader());
        ArrayList<Game> list = resultData.getParcelableArrayList("list");
        if (list == null) {
            CrackGameDetailFragment.showLoadError(fragment);
            return;
        }
        // Only an empty result with no page loaded counts as empty. An empty later page still
        // takes the content branch: it appends nothing but stores the new page info.
        if (CrackGameDetailFragment.isPageNotLoaded(CrackGameDetailFragment.getPageInfo(fragment)) && list.size() == 0) {
            fragment.updateStateView(NGStateView.ViewState.EMPTY, null, 0);
        } else {
            fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);

            CrackGameDetailFragment.appendGames(fragment, list);

            PageInfo pageInfo = resultData.getParcelable("page");
            CrackGameDetailFragment.setPageInfo(fragment, pageInfo);
        }
        CrackGameDetailFragment.refreshListState(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorType, final int errorCode, String errorMsg) {
        CrackGameDetailFragment.showLoadError(fragment);
    }
}
