package unnamed;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;

final public class ViewPagerFragmentCallback extends BackListener {
    final BaseViewPagerFragmentWrapper wrapper;

    public ViewPagerFragmentCallback(BaseViewPagerFragmentWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    @Override
    public final void onBack() {
        wrapper.onBackPressed();
    }

    @Override
    public final void onRefresh() {
        wrapper.refreshContent();
    }

    /**
     * Resume, header change and stop all rebind the toolbar so it matches the current page.
     */
    @Override
    public final void onResume() {
        wrapper.bindToolBar();
    }

    @Override
    public final void onHeaderChanged() {
        wrapper.bindToolBar();
    }

    @Override
    public final void onStop() {
        wrapper.bindToolBar();
    }
}
