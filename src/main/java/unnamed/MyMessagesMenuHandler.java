package unnamed;

/**
 * Handler of the "my messages" menu entry, used for PageConfig.actionHandler.
 */
public interface MyMessagesMenuHandler {
    void openNotifyHistory();
}
