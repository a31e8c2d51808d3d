/*
 * Carries one status code and message onto the main thread and passes them to the broker's error
 * callback, if one is set at that moment.
 */
package unnamed;

final class ErrorDispatch implements Runnable {
    final int code;
    final MessageBroker broker;
    final String message;

    ErrorDispatch(MessageBroker messagebroker, int i, String s) {
        broker = messagebroker;
        code = i;
        message = s;
    }

    @Override
    public final void run() {
        if (broker.callback != null) {
            broker.callback.onError(code, message);
        }
    }
}
