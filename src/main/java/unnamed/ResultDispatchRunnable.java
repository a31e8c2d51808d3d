package unnamed;

/**
 * Sends progress to UserSession only after the owner's progress has started.
 */
final class ResultDispatchRunnable implements Runnable {

    final UserSession owner;

    ResultDispatchRunnable(UserSession account) {

        owner = account;
    }

    @Override
    public final void run() {

        ProgressState state = owner.reacquireSid();

        if (state.started) {

            UserSession.reportBackgroundLogin(state.finished, false, state.total);
        }
    }

}
