package unnamed;

/**
 * Receives a PageConfig that has to be applied.
 */
public interface ConfigApplier {
    void applyConfig(PageConfig pageConfig);
}
