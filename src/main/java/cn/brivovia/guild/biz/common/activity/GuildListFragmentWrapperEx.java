/*
 * Variant of the list base built on a paged task whose callback also carries a Bundle. It keeps
 * the same listview requirement, load-more footer and one-time adapter creation, but hides the
 * BottomLoadListView footer at the start and refreshes through loadWithRefresh. The
 * autoLoadEnabled flag, true by default and not changed here, decides whether the loading state
 * view appears on reload. Static accessors give the callback and the retry listener access to the
 * private loader, footer and adapter.
 */
package cn.brivovia.guild.biz.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.HeaderBar;

import java.util.List;

import jiuyou.gx.R;

import unnamed.GuildListExClickListener;
import unnamed.GuildListExDataCallback;
import unnamed.ListDataAdapter;
import unnamed.ListLoadMoreFooter;
import unnamed.PagedLoadCallback;
import unnamed.PagedTask;

public abstract class GuildListFragmentWrapperEx<T> extends GuildFragmentWrapper implements View.OnClickListener, HeaderBar.OnHeaderActionListener {

    /**
     * ListView组件
     */
    protected ListView listView;

    private ListDataAdapter<T> adapter;
    private ListLoadMoreFooter stateHelper;
    /**
     * 数据加载器
     */
    public PagedTask<List<T>> dataLoader;

    /**
     * Read only in reloadData; when false the request still runs, but the LOADING state view is
     * skipped.
     */
    private boolean autoLoadEnabled = true;

    /**
     * 数据加载成功，更新到列表上
     */
    public PagedLoadCallback<List<T>, Bundle> dataCallback = new GuildListExDataCallback(this);

    /**
     * 供回调类访问数据加载器
     */
    public static PagedTask getDataLoader(GuildListFragmentWrapperEx ex) {
        return ex.dataLoader;
    }

    /**
     * 供回调类访问列表底部状态
     */
    public static ListLoadMoreFooter getStateHelper(GuildListFragmentWrapperEx ex) {
        return ex.stateHelper;
    }

    /**
     * 供回调类访问列表Adapter
     */
    public static ListDataAdapter getAdapter(GuildListFragmentWrapperEx ex) {
        return ex.adapter;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) findViewSafe(R.id.listview);

        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.listview'");
        }
        stateHelper = new ListLoadMoreFooter(listView);
        stateHelper.setRetryListener(new GuildListExClickListener(this));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adapter == null) {
            getActivity();
            adapter = createAdapter();
            listView.setAdapter(adapter);

            // Only a BottomLoadListView has its own footer hidden before the first load; other
            // list types are left as they are.
            if (listView instanceof BottomLoadListView) {
                ((BottomLoadListView) listView).setFooterVisible(false);
            }

            reloadData();
        }
    }

    /**
     * (占位)子类可通过Override完成一些初始化操作
     */
    public void onListReady() {
    }

    /**
     * 判断是否需要显示空列表信息
     */
    public final void checkEmptyState() {
        // ensureAdapter can create the adapter and start a load; a null or empty item list hides
        // the footer.
        if (ensureAdapter().items == null || ensureAdapter().items.size() == 0) {
            stateHelper.hideFooter();
        }
    }

    /**
     * (占位)子类可通过Override实现
     */
    public void onListLoaded() {
        //空的实现，子类可以继承
    }

    /**
     * 列表Adapter
     */
    protected abstract ListDataAdapter<T> createAdapter();


    /**
     * 确保列表组件的Adapter已创建，若未创建，则创建之
     */
    private ListDataAdapter<T> ensureAdapter() {
        if (adapter == null) {
            getActivity();
            adapter = createAdapter();
            listView.setAdapter(adapter);
            reloadData();
        }
        return adapter;
    }

    /**
     * 清空列表
     */
    private void reloadData() {
        // Requires the adapter to exist; existing rows are cleared before any request is made.
        adapter.clearItems();

        if (dataLoader != null) {
            if (autoLoadEnabled) {
                updateStateView(NGStateView.ViewState.LOADING, null, 0);
            }
            dataLoader.loadWithRefresh(dataCallback, false);
        }
    }

    public void onListClear() {
        // 占位，子类实现
    }

    @Override
    public void onReload() {
        reloadData();
    }

    @Override
    public final void reloadPage() {
        // Scrolls to the top only; the loaded data stays.
        listView.setSelection(0);
    }
}
