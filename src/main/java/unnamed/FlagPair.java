package unnamed;

/**
 * Two flags, started and paused; both begin false.
 */
public final class FlagPair {
    public boolean started = false;
    public boolean paused = false;
}
