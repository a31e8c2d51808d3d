package unnamed;

/**
 * Handler of the "my messages" menu entry, used for PageConfig.actionHandler.
 */
public interface ActionHandler2 {
    void openNotifyHistory();
}
