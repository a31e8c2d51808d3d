/*
 * Holds two fields: a RetryScheduler created together with each instance, and a listener that
 * stays null until something assigns it.
 */
package unnamed;

/**
 * The Java side of the IM long connection (its socket lives in the native core): the scheduler of
 * its delayed tasks and the listener told when it is connected.
 */
public final class LongConnection {
    public final RetryScheduler scheduler = new RetryScheduler();
    public ConnectionListener connectionListener;
}
