/*
 * Handles a board search response whose results are appended to the typed result list. On success
 * it stores the page info, appends any returned results, notifies the typed adapter and calls
 * onLoadComplete on the loading view. On an error it shows a toast, and onLoadComplete is called
 * on that path too.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

public final class SearchBoardResponseHandler implements RequestManager.RequestListener {
    final ForumSearchBoardFragment fragment;

    public SearchBoardResponseHandler(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int subCode, String msg) {
        // Error codes 5001001 through 5001999 show the search-too-frequent toast, return the state
        // view to content and clear the results. For example, 5001500 takes this path and 5002000
        // does not.
        if (errorCode >= 5001001 && errorCode <= 5001999) {
            ToastUtil.showToast("搜索太频繁啦");
            fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            ForumSearchBoardFragment.clearResults(fragment);
            ForumSearchBoardFragment.getLoadingView(fragment).onLoadComplete();
        } else {
            // Any other error keeps the existing results and only shows the generic fetch-failed
            // toast.
            ToastUtil.showToast("获取数据失败");
            ForumSearchBoardFragment.getLoadingView(fragment).onLoadComplete();
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The class loader is set before the bundle is read, so the bundle can rebuild PageInfo
        // and the result objects.
        data.setClassLoader(PageInfo.class.getClassLoader());
        data.getString("data");
        ForumSearchBoardFragment.setPageInfo(fragment, (PageInfo) data.getParcelable("page"));
        ArrayList<SearchBoardResult> searchBoardResults = data.getParcelableArrayList("search_board_result");

        // When the result array is missing, nothing is appended and the adapter is not notified,
        // but the page info above is still updated.
        if (null != searchBoardResults) {
            ForumSearchBoardFragment.getTypedResults(fragment).addAll(searchBoardResults);
            ForumSearchBoardFragment.getTypedAdapter(fragment).notifyDataSetChanged();
        }

        ForumSearchBoardFragment.getLoadingView(fragment).onLoadComplete();
    }
}
