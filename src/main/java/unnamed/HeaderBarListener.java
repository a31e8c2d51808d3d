/*
 * Forwards each header bar click on the IM page to one method of the IMFragmentWrapper it was
 * built with.
 */
package unnamed;

import cn.brivovia.im.biz.IMFragmentWrapper;

/**
 * IM 页面标题栏：返回、点标题、右侧文字或图标按钮分别交给页面处理
 */
public final class HeaderBarListener extends BaseBackListener {
    final IMFragmentWrapper fragment;

    public HeaderBarListener(IMFragmentWrapper fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onHeaderBackClicked();
    }

    @Override
    public final void onTitleClick() {
        fragment.onHeaderHidden();
    }

    @Override
    public final void onTextRightClick() {
        // Both right-side buttons call the same onHeaderReady, so the fragment cannot tell which
        // one was tapped.
        fragment.onHeaderReady();
    }

    @Override
    public final void onIconRightClick() {
        fragment.onHeaderReady();
    }
}
