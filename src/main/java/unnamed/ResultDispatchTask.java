package unnamed;

/**
 * Runnable that starts a manual login for the stored user info when it runs.
 */
final class ResultDispatchTask implements Runnable {
    private final UserInfo2 task;

    ResultDispatchTask(UserInfo2 info) {
        task = info;
    }

    @Override
    public final void run() {
        LoginFacade.manualLogin(LoginController.login(task));
    }
}
