/*
 * Adapter for SubToolBar.ToolBarListener. Every callback does nothing except onMoreClick, which
 * forwards to onShareClick, so subclasses override only the buttons they use.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.uilib.generic.SubToolBar;

/**
 * SubToolBar 的空实现，子类只覆盖需要的按钮
 */
public abstract class BaseBackListener implements SubToolBar.ToolBarListener {

    @Override
    public void onBackClick() {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onTextRightClick() {
    }

    @Override
    public void onIconRightClick() {
    }

    /**
     * The pages keep the menu their More button opens (the share targets and the page's own items) under
     * onShareClick, as ForumWebPageCallback joins the two.
     */
    @Override
    public void onMoreClick() {
        // A subclass that overrides onMoreClick without calling super ends this forwarding.
        onShareClick();
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onImMessageClick(Bundle bundle) {
    }

    @Override
    public void onDownloadManagerClick() {
    }
}
