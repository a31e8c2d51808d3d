/*
 * Handles a retry click. It switches the state view to loading, then sends a board search request
 * for the fragment's current keyword, with the fragment itself receiving the response.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class SearchBoardRetryClickListener implements View.OnClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchBoardRetryClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createBoardSearchRequest(1, ForumSearchBoardFragment.getKeyword(fragment), 1), fragment);
    }
}
