/*
 * Reports whether the user session was valid at start-up and, when it was not, the background
 * login status and last sid-reacquire code read from ForegroundLoginHandler. StatCase1Callback
 * starts it on a worker thread once IPC is ready, and it ends by sending one ctBase stats event.
 */
package unnamed;

final class BackgroundLoginStatTask implements Runnable {
    final LauncherController controller;

    BackgroundLoginStatTask(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void run() {
        // Both values default to 1 and keep that value in the event when the session is valid,
        // because the handler is only consulted when it is not.
        int bgLoginStatus = 1;
        int lastReacquireSidCode = 1;

        // The session is checked twice, each check after a getAccountInfo call; the first result
        // goes to LoggedIn and the second to EvenLoggedIn.
        AccountState.getInstance().getAccountInfo();
        boolean loggedIn = UserSession.isSessionValid();
        AccountState.getInstance().getAccountInfo();
        boolean hasSession = UserSession.isSessionValid();
        if (!loggedIn) {
            ForegroundLoginHandler.getInstance();
            bgLoginStatus = ForegroundLoginHandler.getBackgroundLoginStatus();
            ForegroundLoginHandler.getInstance();
            lastReacquireSidCode = ForegroundLoginHandler.getBackgroundLastReacquireSidCode();
        }
        StatEvent action_background_login = StatEvent.create("action_background_login");
        action_background_login.put("LoggedIn", loggedIn ? "1" : "0");
        action_background_login.put("EvenLoggedIn", hasSession ? "1" : "0");
        action_background_login.put("BackgroundLoginStatus1", String.valueOf(bgLoginStatus));
        action_background_login.put("BackgroundLoginCode1", String.valueOf(lastReacquireSidCode));
        // Every field is sent as a string: the flags as "1" or "0", the status and code as decimal
        // numbers.
        WaStatReporter.report(
                "ctBase",
                action_background_login
        );
    }
}
