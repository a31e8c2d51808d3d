/*
 * Holds one TabPagerFragment, fixed at construction, and on a back click calls that fragment's
 * popWindow.
 */
package unnamed;

/**
 * Toolbar listener whose only action goes back; the other three do nothing.
 */
final class TabPagerToolBarListener extends BaseBackListener {
    final TabPagerFragment page;

    TabPagerToolBarListener(TabPagerFragment page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        page.popWindow();
    }

    @Override
    public final void onIconRightClick() {
    }

    @Override
    public final void onTextRightClick() {
    }

    @Override
    public final void onCloseClick() {
    }
}
