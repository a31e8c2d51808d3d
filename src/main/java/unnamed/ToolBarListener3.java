package unnamed;

/**
 * Toolbar listener whose only action goes back; the other three do nothing.
 */
final class ToolBarListener3 extends BaseBackListener {
    final TabPagerFragment page;

    ToolBarListener3(TabPagerFragment page) {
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
