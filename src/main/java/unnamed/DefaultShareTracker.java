/*
 * Share tracker whose finished and canceled callbacks both do nothing.
 */
package unnamed;

/**
 * The tracker of a share nobody listens to: it ignores how the share ended.
 */
public final class DefaultShareTracker implements ShareTracker {
    @Override
    public final void onShareFinished() {
    }

    @Override
    public final void onShareCanceled() {
    }
}
