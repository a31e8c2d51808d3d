package unnamed;

/**
 * Listens for the update frequency the account service sends in each answer's state
 * (SdkResponse hands it to ResponseRunnable on its own thread).
 */
public interface UpdateListener {
}
