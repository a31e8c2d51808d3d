/*
 * Plain holder that the caller fills and passes through AccountManager.switchAccount to
 * LoginFacade.showChangeAccountDialog.
 */
package unnamed;

/**
 * Texts of the dialog that asks whether to keep the logged-in account or switch to another one.
 */
public final class AccountSwitchInfo {
    public String title;
    /** The account the action is meant for. */
    public String nickName;
    /** The dialog's message, in HTML. */
    public String message;
}
