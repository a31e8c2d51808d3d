package unnamed;

/**
 * Two flags of one storage check, checked and passed; both begin false.
 */
public final class FlagPair {
    public boolean checked = false;
    public boolean passed = false;
}
