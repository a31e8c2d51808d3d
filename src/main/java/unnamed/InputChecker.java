/*
 * Base for input validators: a subclass decides rejection in isInvalid and supplies the message to
 * show. The callback is only stored here; nothing in this class calls it.
 */
package unnamed;

public abstract class InputChecker {
    public Callback callback;

    /**
     * Private, so subclasses outside this class must go through the constructor that takes a
     * Callback.
     */
    private InputChecker() {

    }

    public InputChecker(Callback callback) {
        this.callback = callback;
    }

    /**
     * true 不通过
     */
    public abstract boolean isInvalid(CharSequence input);

    public abstract CharSequence getErrorMessage();

    /**
     * 校验器回调
     */
    public interface Callback {

        void onAccepted();

        void onRejected(CharSequence text);

    }
}
