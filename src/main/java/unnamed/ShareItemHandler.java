/*
 * A one-method hook that runs when a share is asked for.
 */
package unnamed;

/**
 * Share hook, used for PageConfig.shareItemHandler (the more menu's share item).
 */
public interface ShareItemHandler {
    void share();
}
