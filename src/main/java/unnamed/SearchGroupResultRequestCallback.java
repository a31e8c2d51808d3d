/*
 * Handles the reply to a group search. The group id is fixed when the callback is built, not taken
 * from the reply. If the fragment is still added, it switches to content and then branches on the
 * code. On 2000000 it records a stat and opens that group's info; four known codes each show their
 * own string resource; any other code records an event and shows the server-busy message. Request
 * errors show a generic title when subErrorCode is 1, and otherwise show ErrorMessages' text when
 * it is not empty.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

/**
 * Implementation of {@link RequestManager.RequestListener} used to handle result of searching by group name.
 */
public final class SearchGroupResultRequestCallback implements RequestManager.RequestListener {

    final SearchGroupResultFragment fragment;
    /**
     * Id passed to startGroupInfo on success.
     */
    final long groupId;

    public SearchGroupResultRequestCallback(SearchGroupResultFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (this.fragment.isAdded()) {
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            //..加入统计
            long code = resultData.getLong("code");
            if (code == 2000000L) {
                StatManager.getInstance().recordStatKey("pg_imgrpidx`imczq_yjg``");
                this.fragment.startGroupInfo(groupId);

            } else if (code == 5004245L) {      //频率太高
                String errorMsg = SearchGroupResultFragment.getGameApplication(this.fragment).getString(R.string.group_search_too_often_frequent_warning);
                SearchGroupResultFragment.showErrorMessage(this.fragment, errorMsg, false);
            } else if (code == 5000014L) {                       // 登录状态无效
                String errorMsg = SearchGroupResultFragment.getClientApplication(this.fragment).getString(R.string.group_search_login_state_invalid);
                SearchGroupResultFragment.showErrorMessage(this.fragment, errorMsg, true);
            } else if (code == 5000004L) {                              // 字符太长
                String errorMsg = SearchGroupResultFragment.getBrivoViaApplication(this.fragment).getString(R.string.group_search_content_too_long);
                SearchGroupResultFragment.showErrorMessage(this.fragment, errorMsg, false);
            } else if (code == 5004206L) {
                String errorMsg = SearchGroupResultFragment.getAppInstance(this.fragment).getString(R.string.group_search_notice);
                SearchGroupResultFragment.showErrorMessage(this.fragment, errorMsg, true);
            } else {
                //..加入点击按钮统计
                StatManager.getInstance().recordEvent("searchgrp_n", "imssqjg_all", "y");
                //...其他
                String errorMsg = SearchGroupResultFragment.getFragmentApplication(this.fragment).getString(R.string.server_is_busy_retry_later);
                SearchGroupResultFragment.showErrorMessage(this.fragment, errorMsg, false);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int subErrorCode, String errorMessage) {
        if (this.fragment.isAdded()) {
            this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            // subErrorCode 1 shows ng_error_title with false. Any other value shows the mapped
            // message with true, and shows nothing when that message is null or empty, since
            // TextUtils.isEmpty covers both.
            if (subErrorCode == 1) {
                SearchGroupResultFragment.showErrorMessage(this.fragment, SearchGroupResultFragment.getApplicationRef(this.fragment).getString(R.string.ng_error_title), false);
            } else {
                String toastMessage = ErrorMessages.getErrorMessage(errorCode, errorMessage);
                if (!TextUtils.isEmpty(toastMessage)) {
                    SearchGroupResultFragment.showErrorMessage(this.fragment, toastMessage, true);
                }
            }
        }
    }
}
