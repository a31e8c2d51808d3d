package unnamed;

/**
 * Told by a share channel (ShareHandler2) how a share ended.
 */
public interface ShareTracker {
    void onShareFinished();

    void onShareCanceled();
}
