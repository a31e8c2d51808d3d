package unnamed;

/**
 * Shared base for send and receive handlers; each runs its own event loop and logs through
 * HandlerCallback.
 */
public abstract class BaseHandler<T extends MessageBundle> extends EventLoopHandler<T> {
    public LoginSession manager;

    public BaseHandler(final LoginSession ImConfig) {
        super(10);
        listener = new HandlerCallback(this);
        manager = ImConfig;
    }
}
