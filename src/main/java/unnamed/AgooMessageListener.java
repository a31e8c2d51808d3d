/*
 * A one-method callback that gets a module name and its payload, both as strings.
 */
package unnamed;

/**
 * Receives the push messages of the modules it is registered for in agooPushManager.
 */
public interface AgooMessageListener {
    void onMessage(String module, String data);
}
