package unnamed;

/**
 * Load state plus load and unload hooks.
 */
public interface Loadable {
    boolean isLoaded();

    void load();

    void unload();
}
