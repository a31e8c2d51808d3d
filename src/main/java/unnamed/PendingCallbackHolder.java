/*
 * Plain mutable holder pairing a ContextMenuDialog.MenuAction callback with a text string.
 */
package unnamed;

public final class PendingCallbackHolder {
    public ContextMenuDialog.MenuAction callback;
    public String text;
}
