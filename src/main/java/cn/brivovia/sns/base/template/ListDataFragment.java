/*
 * Base list page. onCreateView inflates the layout only once, finds the state view, the
 * pull-to-refresh frame, the load-more container and the list view, creates a ListPresenter with
 * this fragment as its view, and then calls the onCreateContentView hook. The presenter reaches
 * those views through the getters and reports back through showData, showError, showLoadMoreError
 * and showContent. Here showContent shows the empty state and a load-more error shows the error
 * state with a retry listener; the other callbacks are left for subclasses.
 */
package cn.brivovia.sns.base.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ListDataAdapter;
import unnamed.ListPageView;
import unnamed.ListPresenter;
import unnamed.ListRefreshClickListener;

/**
 * 列表页面模板: a state view over a pull-to-refresh list with a load-more footer, driven by a
 * {@link ListPresenter}. Subclasses set up their list in onCreateContentView.
 */
public abstract class ListDataFragment<T, E extends ListDataAdapter<T>> extends BaseFragmentWrapper implements ListPageView<T>, View.OnClickListener {

    /**
     * Public so that listeners and subclasses can reach it; it is null until the first
     * onCreateView.
     */
    public ListPresenter<T, E> listPresenter;

    private PtrFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    public static ListPresenter getPresenter(ListDataFragment fragment) {
        return fragment.listPresenter;
    }

    /**
     * An overriding layout must still contain the ids looked up in onCreateView, because the
     * getters return whatever findViewSafe found.
     */
    public int getLayoutId() {
        return R.layout.list_data_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept; later calls reuse it.
        if (contentView == null) {
            // Inflated without attaching to container; each lookup below searches this view.
            contentView = inflater.inflate(getLayoutId(), container, false);
            setStateView((NGStateView) findViewSafe(R.id.special_container));
            refreshLayout = (PtrFrameLayout) findViewSafe(R.id.prtframelayout);
            loadMoreContainer = (LoadMoreListViewContainer) findViewSafe(R.id.layout_list_load_more);
            listView = (ListView) findViewSafe(R.id.list_view);
            // The presenter exists before the hook runs, so subclasses can set adapter and loader there.
            listPresenter = new ListPresenter<>();
            listPresenter.setView(this);
            onCreateContentView(inflater, (ViewGroup) contentView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onCreateContentView(LayoutInflater inflater, ViewGroup container) {
    }

    /**
     * Puts the tool bar at the top of the page.
     */
    public void setToolBar(SubToolBar toolBar) {
        ((ViewGroup) contentView).addView(toolBar, 0);
    }

    /**
     * Subclasses that listen to their own views pass each click on here.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void showData(List<T> itemList, Bundle data, boolean isRefresh) {
    }

    @Override
    public void showLoadMoreError(int errorCode, String msg) {
        // The first load failed with nothing shown: the error page offers a retry.
        updateStateView(NGStateView.ViewState.ERROR, msg, 0);
        // Skipped when no state view was found, so only the state update is applied.
        if (stateView != null) {
            stateView.setErrorClickListener(new ListRefreshClickListener(this));
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
    }

    @Override
    public void showContent() {
        // Shows the empty state with no message; AbsSearchFragment overrides this to pass its own
        // text.
        updateStateView(NGStateView.ViewState.EMPTY, null, 0);
    }

    @Override
    public LoadMoreListViewContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public NGStateView getStateView() {
        return stateView;
    }
}
