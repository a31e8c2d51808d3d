package unnamed;

/**
 * Cancel hook for dismissing, used by PageConfig.
 */
public interface Dismissable {
    void cancel();
}
