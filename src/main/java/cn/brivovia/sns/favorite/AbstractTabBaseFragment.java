/*
 * Base for the favorites tabs. It is a paged list fragment whose subclasses supply the adapter,
 * the empty-state styling, the page loader and the item-click action. This class wires them into
 * the shared list presenter in a fixed order.
 */
package cn.brivovia.sns.favorite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.template.ListDataFragment;

import unnamed.FavoriteItemClickListener;
import unnamed.FavoritePullHandler;
import unnamed.ListDataAdapter;
import unnamed.PagedLoader;

public abstract class AbstractTabBaseFragment<T, E extends ListDataAdapter<T>> extends ListDataFragment {
    @Override
    public final void onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        super.onCreateContentView(inflater, container);
        initList();
        initEmptyView(stateView);
        listPresenter.loadData(createDataSource());
        listPresenter.refresh(true, true);
    }

    /**
     * Overrides must call super, because this is where the adapter, the pull handler and the
     * item-click listener are set.
     */
    protected void initList() {
        listPresenter.setRefreshListener(new FavoritePullHandler(this));
        listPresenter.setLoadMoreEnabled(true);
        listPresenter.setAdapter(createAdapter());
        getListView().setOnItemClickListener(new FavoriteItemClickListener(this));
    }

    /**
     * item的点击响应事件
     *
     * @param item
     */
    public abstract void onItemClick(T item);

    /**
     * 创建adapter
     *
     * @return
     */
    protected abstract E createAdapter();

    /**
     * 更新空view的样式
     *
     * @param stateView
     */
    protected abstract void initEmptyView(NGStateView stateView);

    /**
     * 创建数据加载器
     *
     * @return
     */
    protected abstract PagedLoader createDataSource();

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
