/*
 * Maps toolbar events of a view-pager fragment to its wrapper: back calls onBackPressed, a title
 * click refreshes content, and the right-icon, right-text and close clicks all call bindToolBar.
 */
package unnamed;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;

final public class ViewPagerFragmentCallback extends BaseBackListener {
    final BaseViewPagerFragmentWrapper wrapper;

    public ViewPagerFragmentCallback(BaseViewPagerFragmentWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    @Override
    public final void onBackClick() {
        wrapper.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        wrapper.refreshContent();
    }

    @Override
    public final void onIconRightClick() {
        wrapper.bindToolBar();
    }

    @Override
    public final void onTextRightClick() {
        wrapper.bindToolBar();
    }

    @Override
    public final void onCloseClick() {
        wrapper.bindToolBar();
    }
}
