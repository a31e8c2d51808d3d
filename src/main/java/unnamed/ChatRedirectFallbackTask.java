/*
 * Pops the redirect fragment if it is in the foreground, but does nothing once the fragment has no
 * activity. ChatRedirectRunnable passes it to runWhenLoggedIn as the second task.
 */
package unnamed;

final class ChatRedirectFallbackTask implements Runnable {
    final ChatRedirectRunnable parent;

    ChatRedirectFallbackTask(ChatRedirectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.fragment.getActivity() != null) {
            this.parent.fragment.popIfForeground();
        }

    }
}
