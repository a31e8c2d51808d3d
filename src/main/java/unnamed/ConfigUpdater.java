package unnamed;

/**
 * Receives an updated PageConfig.
 */
public interface ConfigUpdater {
    void updateConfig(PageConfig pageConfig);
}
