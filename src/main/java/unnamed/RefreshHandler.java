/*
 * Lets a pull-to-refresh host ask whether a content view may start a pull, and notifies it when
 * refresh begins and when scroll state changes.
 */
package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 刷新接口，负责刷新开始时回调的收拾工作
 */
public abstract interface RefreshHandler {

    /**
     * 检查是否可以开始下拉刷新
     */
    public abstract boolean checkCanDoRefresh(View contentView);
    /**
     * 刷新动作开始时需要采取的收拾动作
     */
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onScrollStateChanged(int scrollState);
}
