/*
 * Runnable that calls LoginFacade.autoLogin when run; it never reads the AccountManager it holds.
 */
package unnamed;

final class WorkRunnable implements Runnable {
    final AccountManager owner;
    WorkRunnable(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoginFacade.autoLogin();
    }
}
