package unnamed;

/**
 * Sends progress to UserAccount only after the owner's progress has started.
 */
final class ResultDispatchRunnable implements Runnable {

    final UserAccount owner;

    ResultDispatchRunnable(UserAccount account) {

        owner = account;
    }

    @Override
    public final void run() {

        ProgressState state = owner.getProgressState();

        if (state.started) {

            UserAccount.dispatchResult(state.finished, state.total);
        }
    }

}
