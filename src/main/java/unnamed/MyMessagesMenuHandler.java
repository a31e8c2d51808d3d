/*
 * Single-method callback; implementers open the notification history on demand.
 */
package unnamed;

/**
 * Handler of the "my messages" menu entry, used for PageConfig.myMessagesHandler.
 */
public interface MyMessagesMenuHandler {
    void openNotifyHistory();
}
