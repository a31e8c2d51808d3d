/*
 * Unit of work that TaskQueue starts when it reaches the head and stops on removal.
 */
package unnamed;

public interface QueueTask {
    void start();

    void stop();
}
