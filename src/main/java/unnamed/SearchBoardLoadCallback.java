/*
 * Handles the response of a board search that replaces the whole result list. The page info read
 * from the bundle decides the path. With at least one page, the list is refilled from the returned
 * array, the adapter is notified, the state view shows content and the list is made visible. With
 * zero pages, the list is emptied and the adapter notified.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

public final class SearchBoardLoadCallback implements RequestManager.RequestListener {
    final ForumSearchBoardFragment fragment;

    public SearchBoardLoadCallback(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int subCode, String msg) {
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The class loader is set before the bundle is read, so the bundle can rebuild the custom
        // parcelable types PageInfo and SearchBoardResult.
        data.setClassLoader(PageInfo.class.getClassLoader());
        ForumSearchBoardFragment.setPageInfo(fragment, (PageInfo) data.getParcelable("page"));
        if (ForumSearchBoardFragment.getPageInfo(fragment).totalPage > 0) {
            ForumSearchBoardFragment.getResults(fragment).clear();

            ArrayList<SearchBoardResult> searchBoardResults = data.getParcelableArrayList("search_board_result");

            ForumSearchBoardFragment.getResults(fragment).clear();
            // The result array must be present whenever totalPage is above zero, because addAll is
            // given that array directly.
            ForumSearchBoardFragment.getResults(fragment).addAll(searchBoardResults);

            ForumSearchBoardFragment.getResultAdapter(fragment).notifyDataSetChanged();

            fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            ForumSearchBoardFragment.getResultList(fragment).setVisibility(View.VISIBLE);
        } else {
            // In the empty case the state view and the list's visibility keep their previous
            // state.
            ForumSearchBoardFragment.getResults(fragment).clear();

            ForumSearchBoardFragment.getResultAdapter(fragment).notifyDataSetChanged();

        }
    }
}
