/*
 * Base for guild list pages that fetch data page by page. onCreateContent requires a ListView with
 * id listview and adds a load-more footer whose retry click goes through a listener.
 * onActivityCreated creates the subclass adapter once and starts the first load. Results arrive
 * through dataCallback, and the static accessors let that callback and the retry listener reach
 * the private loader, footer and adapter. If no loader has been set when reloadData runs, the list
 * is only cleared and nothing is requested.
 */
package cn.brivovia.guild.biz.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

import unnamed.GuildListDataCallback;
import unnamed.GuildListRefreshClickListener;
import unnamed.ListDataAdapter;
import unnamed.ListLoadMoreFooter;
import unnamed.LoadCallback;
import unnamed.PagedRequestLoader;

/**
 * 列表页面的基类，封装了与数据加载和页面状态切换有关的通用实现
 *
 */
public abstract class GuildListFragmentWrapper<T> extends GuildFragmentWrapper implements View.OnClickListener {

    protected ListView listView;
    private ListLoadMoreFooter stateHelper;
    private ListDataAdapter<T> adapter;
    public PagedRequestLoader<List<T>> dataLoader;

    /**
     * 数据加载成功，更新到列表上
     *
     */
    public LoadCallback<List<T>> dataCallback = new GuildListDataCallback(this);

    /**
     * 供回调类访问数据加载器
     */
    public static PagedRequestLoader getDataLoader(GuildListFragmentWrapper wrapper) {
        return wrapper.dataLoader;
    }

    /**
     * 供回调类访问列表底部状态
     */
    public static ListLoadMoreFooter getStateHelper(GuildListFragmentWrapper wrapper) {
        return wrapper.stateHelper;
    }

    /**
     * 供回调类访问列表Adapter
     */
    public static ListDataAdapter getAdapter(GuildListFragmentWrapper wrapper) {
        return wrapper.adapter;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) findViewSafe(R.id.listview);

        // Failing early here matters because the footer, the adapter and the scroll reset all
        // depend on this view.
        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.listview'");
        }
        stateHelper = new ListLoadMoreFooter(listView);
        stateHelper.setRetryListener(new GuildListRefreshClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With this guard the adapter is built and the first page requested only once per
        // instance.
        if (adapter == null) {
            adapter = createAdapter(getActivity());
            listView.setAdapter(adapter);

            reloadData();
        }
    }

    /**
     * 占位，子类实现
     */
    public void onListReady() {
    }

    /**
     * 判断是否要显示空白占位符
     */
    public final void checkEmptyState() {
        // ensureAdapter may create the adapter and start a reload as a side effect; a null or
        // empty item list hides the footer.
        if (ensureAdapter().items == null || ensureAdapter().items.size() == 0) {
            stateHelper.hideFooter();
        }
    }

    public void onLoadStateChanged(int oldState, int newState, String currentPageNO) {
    }

    /**
     * 设置数据加载器，需要时重置列表底部状态
     */
    public final void setDataLoader(PagedRequestLoader<List<T>> requestLoader, boolean isReloadData) {
        dataLoader = requestLoader;
        // When reloading, the footer's state is reset before it reads the new loader's page info.
        if (isReloadData) {
            stateHelper.reset();
            stateHelper.onPageLoaded(dataLoader.getPageInfo());
        }
    }

    /**
     * 返回Adapter实例，子类实现
     */
    protected abstract ListDataAdapter<T> createAdapter(Context context);

    /**
     * 返回Adapter实例，若实例为null，则创建实例
     */
    public final ListDataAdapter<T> ensureAdapter() {
        if (adapter == null) {
            adapter = createAdapter(getActivity());
            listView.setAdapter(adapter);
            reloadData();
        }
        return adapter;
    }

    /**
     * 清空列表，并重新加载第一页数据
     */
    public final void reloadData() {
        // Requires the adapter to exist; old rows are cleared before any request is made.
        adapter.clearItems();

        if (dataLoader != null) {
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            dataLoader.refresh(dataCallback);
        }
    }

    public void onListClear() {
        // 占位，子类实现
    }

    @Override
    public final void onReload() {
        reloadData();
    }

    @Override
    public final void reloadPage() {
        // A page reload here only scrolls back to the first row; fetching data again goes through
        // onReload.
        listView.setSelection(0);
    }
}
