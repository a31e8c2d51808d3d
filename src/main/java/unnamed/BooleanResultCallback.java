/*
 * Turns a Boolean result into one of two actions. accept runs onTrue when the result is true;
 * otherwise it runs onFalse, if one was given.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

public final class BooleanResultCallback implements Callback {
    final ChatController controller;
    final Runnable onTrue;
    /**
     * May be null, in which case a false result does nothing.
     */
    final Runnable onFalse;

    public BooleanResultCallback(ChatController controller, Runnable onTrue, Runnable onFalse) {
        this.controller = controller;
        this.onTrue = onTrue;
        this.onFalse = onFalse;
    }

    @Override
    public final void accept(Object result) {
        // The cast and unboxing throw if the result is null or is not a Boolean.
        if ((Boolean) result) {
            onTrue.run();
        } else if (onFalse != null) {
            onFalse.run();
        }
    }
}
