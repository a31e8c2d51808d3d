package unnamed;

/**
 * Runs the automatic login for the stored user info and hands its result to LoginFacade.
 */
final class ResultDispatchTask implements Runnable {
    private final AccountUserInfo task;

    ResultDispatchTask(AccountUserInfo info) {
        task = info;
    }

    @Override
    public final void run() {
        LoginFacade.processAutoLoginResult(LoginController.login(task));
    }
}
