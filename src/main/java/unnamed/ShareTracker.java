/*
 * The two ends of a share: finished or canceled.
 */
package unnamed;

/**
 * Told by a share channel (BaseShareHandler) how a share ended.
 */
public interface ShareTracker {
    void onShareFinished();

    void onShareCanceled();
}
