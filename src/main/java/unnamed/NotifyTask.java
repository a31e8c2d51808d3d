/*
 * Two-call lifecycle contract; implementers pair each start with a stop.
 */
package unnamed;

/**
 * Something that listens only between start and stop.
 */
public interface NotifyTask {
    void start();

    void stop();
}
