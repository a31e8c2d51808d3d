/*
 * Sits between the verification dialog and the original callback. Any success, whatever its value,
 * is reported as true, and errors pass through unchanged with their code and message.
 */
package unnamed;

final class VerifyPassCallback implements LoadCallback {
    private final FriendController controller;
    private final LoadCallback callback;

    VerifyPassCallback(FriendController controller, LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        this.callback.onSuccess(true);
    }

    @Override
    public final void onError(int i, String s) {
        this.callback.onError(i, s);
    }
}
