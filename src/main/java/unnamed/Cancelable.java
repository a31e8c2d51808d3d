package unnamed;

/**
 * Cancel hook, used for PageConfig.cancelHandler.
 */
public interface Cancelable {
    void cancel();
}
