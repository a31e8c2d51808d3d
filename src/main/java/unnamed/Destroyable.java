package unnamed;

/**
 * Share hook, used for PageConfig.resetHandler (the more menu's share item).
 */
public interface Destroyable {
    void share();
}
