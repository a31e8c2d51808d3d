/*
 * Holds the callback interface that one-key login confirms after a successful login.
 */
package unnamed;

public final class PageCallbacks {

    public interface DialogCallbacks {
        boolean isEnabled();

        void onConfirm();
    }
}
