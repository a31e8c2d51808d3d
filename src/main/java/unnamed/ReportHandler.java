package unnamed;

/**
 * Close hook, used for PageConfig.closeHandler.
 */
public interface ReportHandler {
    void close();
}
