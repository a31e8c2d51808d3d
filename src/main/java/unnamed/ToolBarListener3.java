package unnamed;

/**
 * Toolbar listener whose only action goes back; the other three do nothing.
 */
final class ToolBarListener3 extends BackListener {
    final TabPagerFragment page;

    ToolBarListener3(TabPagerFragment page) {
        this.page = page;
    }

    @Override
    public final void onPrimaryAction() {
        page.goBack();
    }

    @Override
    public final void onSecondaryAction() {
    }

    @Override
    public final void onTertiaryAction() {
    }

    @Override
    public final void onQuaternaryAction() {
    }
}
