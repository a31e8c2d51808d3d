/*
 * Handles replies to search requests for the search fragment. On success it stores page info
 * parsed from the page string and appends threads parsed from threadlist, which may be an object
 * or an array. It then refreshes the adapter and ends the list's loading state. On error it shows
 * a toast and ends loading; for one range of codes it also restores the content, results, empty or
 * history view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRequestCallback implements RequestManager.RequestListener {
    final SearchPostFragment fragment;
    public SearchRequestCallback(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        String content = data.getString("data");
        try {
            // Page info is set before the content is parsed, so a malformed content string still
            // leaves the new page info in place.
            SearchPostFragment.accessSetPageInfo(fragment, PageInfo.parse(new JSONObject(data.getString("page"))));
            JSONObject contentJson = new JSONObject(content);
            Object item = contentJson.get("threadlist");
            // Results are appended to the existing list rather than replacing it; a threadlist of
            // any other type adds nothing.
            if (item != null && item instanceof JSONObject) {
                SearchPostFragment.accessSearchResults(fragment).addAll(SearchPostFragment.accessParseThreadsFromObject(fragment, (JSONObject)item));
            } else if (item != null && item instanceof JSONArray) {
                SearchPostFragment.accessSearchResults(fragment).addAll(SearchPostFragment.accessParseThreadsFromArray(fragment, (JSONArray)item));
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        SearchPostFragment.accessResultAdapter(fragment).notifyDataSetChanged();
        SearchPostFragment.accessResultListView(fragment).onLoadComplete();
    }
    @Override
    public final void onRequestError(Request request, Bundle data, int errorCode, int e2, String errorMsg) {
        // Codes 5001001 through 5001999 inclusive get a toast saying searches are too frequent,
        // followed by a view restore. Every other code gets only a generic failure toast.
        if (errorCode >= 5001001 && errorCode <= 5001999) {
            ToastUtil.showToastText("搜索太频繁啦");
            SearchPostFragment.accessStateView(fragment).setState(NGStateView.ViewState.CONTENT);
            // When the history layout is gone, the empty state or the results are shown depending
            // on whether any results exist; otherwise the history is shown again.
            if (SearchPostFragment.accessSearchHistoryLayout(fragment).getVisibility() == View.GONE) {
                if (SearchPostFragment.accessEmptyResult(fragment)) {
                    SearchPostFragment.accessShowEmptyState(fragment);
                } else {
                    SearchPostFragment.accessShowResults(fragment);
                }
            } else {
                SearchPostFragment.accessShowHistory(fragment);
            }
            SearchPostFragment.accessResultListView(fragment).onLoadComplete();
        } else {
            ToastUtil.showToastText("获取数据失败");
            SearchPostFragment.accessResultListView(fragment).onLoadComplete();
        }
    }
}
