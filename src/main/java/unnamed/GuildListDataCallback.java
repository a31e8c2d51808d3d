/*
 * Handles the result of a list page load for a GuildListFragmentWrapper, reaching its adapter,
 * state helper and data loader through the wrapper class's static getters. A non-empty page
 * switches the state view to content, appends the items, reports the loader's page info to the
 * state helper and then marks the list ready. An empty or null result clears the list and reports
 * the page info only. An error also shows content, tells the state helper that the load failed,
 * and passes the current page and the error to the wrapper.
 */
package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

public final class GuildListDataCallback implements LoadCallback {
    final GuildListFragmentWrapper wrapper;

    public GuildListDataCallback(GuildListFragmentWrapper wrapperx) {
        wrapper = wrapperx;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result is cast to List without a check, so a non-List value throws
        // ClassCastException here.
        List list = (List) o;
        if (null == list || 0 == list.size()) {
            wrapper.onListClear();
            GuildListFragmentWrapper.getStateHelper(wrapper).onPageLoaded(GuildListFragmentWrapper.getDataLoader(wrapper).getPageInfo());
            return;
        }

        wrapper.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        GuildListFragmentWrapper.getAdapter(wrapper).appendItems(list);
        GuildListFragmentWrapper.getStateHelper(wrapper).onPageLoaded(GuildListFragmentWrapper.getDataLoader(wrapper).getPageInfo());
        // On the last page the empty state is checked, and the page call here discards its
        // result.
        if (!PageInfo.hasNext(GuildListFragmentWrapper.getDataLoader(wrapper).pageInfo)) {
            GuildListFragmentWrapper.getDataLoader(wrapper).getCurrPage();
            wrapper.checkEmptyState();
        }
        wrapper.onListReady();
    }

    @Override
    public final void onError(int errorCode, String msg) {
        wrapper.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        GuildListFragmentWrapper.getDataLoader(wrapper).getPageInfo();
        GuildListFragmentWrapper.getStateHelper(wrapper).onLoadFailed();
        wrapper.onLoadStateChanged(GuildListFragmentWrapper.getDataLoader(wrapper).getCurrPage(), errorCode, msg);
    }
}
