/*
 * Receives each guest page requested by GuestListFragment. A reply with both page info and a list
 * updates the paging state, appends the guests and refreshes the adapter and footer. A reply
 * missing either one, and any request error, go to the fragment's failure handling.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

import java.util.ArrayList;

public final class GuestListRequestCallback implements RequestManager.RequestListener {
    final GuestListFragment fragment;

    public GuestListRequestCallback(GuestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        PageInfo pi = (PageInfo)bundle.getParcelable("result_page");
        ArrayList list = bundle.getParcelableArrayList("result_list");
        // A bundle with neither key, such as the empty one VisitorListTask returns when parsing
        // fails, counts as a failed load.
        if(pi != null && list != null) {
            GuestListFragment.setPageInfo(this.fragment, pi);
            // The paging fields are copied from the stored page info; the load-more listener
            // compares the current page with the total and requests the next page.
            GuestListFragment.setCurrentPage(this.fragment, GuestListFragment.getPageInfo(this.fragment).currPage);
            GuestListFragment.setTotalPage(this.fragment, GuestListFragment.getPageInfo(this.fragment).totalPage);
            GuestListFragment.setNextPage(this.fragment, GuestListFragment.getPageInfo(this.fragment).nextPage);
            // Guests are appended, not replaced, so rows from earlier pages stay in the list.
            GuestListFragment.getGuests(this.fragment).addAll(list);
            GuestListFragment.getGuestAdapter(this.fragment).notifyDataSetChanged();
            GuestListFragment.refreshFooter(this.fragment);
        } else {
            GuestListFragment.onLoadFailed(this.fragment);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int exceptionCode, String errorMessage) {
        GuestListFragment.onLoadFailed(this.fragment);
    }
}
