/*
 * Handles paged load results for a GuildListFragmentWrapperEx. Every success first shows the
 * content state and, when the loader's page info is on page 0, reports it to the state helper.
 * Items are appended when the page is non-empty or the adapter already holds rows; otherwise the
 * list is cleared. After an append, the page info is reported again, the empty state is checked
 * when no further page exists, and onListLoaded is called. An error shows content, reports the
 * failure to the state helper and calls onListReady.
 */
package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

public final class GuildListExDataCallback implements PagedLoadCallback {
    final GuildListFragmentWrapperEx wrapper;

    public GuildListExDataCallback(GuildListFragmentWrapperEx wrapperx) {
        wrapper = wrapperx;
    }

    @Override
    public final void onSuccess(Object o, Object pageData) {
        List list = (List) o;

        wrapper.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        PageInfo pageInfo = GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState().pageInfo;
        // Page 0 is reported here even when the branch below then clears the list.
        if (pageInfo != null && 0 == pageInfo.currPage) {
            GuildListFragmentWrapperEx.getStateHelper(wrapper).onPageLoaded(GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState().pageInfo);
        }

        // Example: an empty page while 5 rows are already shown still takes this branch and keeps
        // those rows; the list is cleared only when the page is empty and the adapter is empty
        // too.
        if (null != list && 0 != list.size() || GuildListFragmentWrapperEx.getAdapter(wrapper).getCount() != 0){
            GuildListFragmentWrapperEx.getAdapter(wrapper).appendItems(list);
            GuildListFragmentWrapperEx.getStateHelper(wrapper).onPageLoaded(GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState().pageInfo);
            if (!PageInfo.hasNext(GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState().pageInfo)) {
                GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState();
                wrapper.checkEmptyState();
            }
            wrapper.onListLoaded();
        } else {
            wrapper.onListClear();
        }
    }

    @Override
    public final void onError(int errorCode, String msg) {
        wrapper.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState();
        GuildListFragmentWrapperEx.getStateHelper(wrapper).onLoadFailed();
        GuildListFragmentWrapperEx.getDataLoader(wrapper).getPageState();
        wrapper.onListReady();
    }
}
