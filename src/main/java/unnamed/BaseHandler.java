/*
 * Base for the handler threads: passes 10 upward, installs a logging HandlerCallback and keeps the
 * startup options in manager.
 */
package unnamed;

public abstract class BaseHandler<T extends MessageBundle> extends ThreadedMessageProcessor<T> {
    public StartupOptions manager;

    public BaseHandler(final StartupOptions ImConfig) {
        super(10);
        listener = new HandlerCallback(this);
        manager = ImConfig;
    }
}
