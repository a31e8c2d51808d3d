/*
 * View contract that ListPresenter drives. It supplies the list view, an optional load-more
 * container, an optional pull-to-refresh layout and the state view, and it receives data, errors
 * and the content state. The isRefresh flag of showData tells a first-page result from an appended
 * page.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

public interface ListPageView<T> extends BaseView {

    void showData(List<T> itemList, Bundle data, boolean isRefresh);

    void showLoadMoreError(int errorCode, String msg);

    void showError(int errorCode, String msg);

    void showContent();

    LoadMoreListViewContainer getLoadMoreContainer();

    PtrFrameLayout getRefreshLayout();

    ListView getListView();

    NGStateView getStateView();
}
