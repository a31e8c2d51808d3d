package unnamed;

/**
 * Close hook, used for PageConfig.closeHandler.
 */
public interface Closeable2 {
    void close();
}
