/*
 * Holds five independent FlagPair objects; the storage handlers read only internalFlags and
 * externalFlags.
 */
package unnamed;

public final class DownloadFlagSet {
    public FlagPair defaultFlags = new FlagPair();

    public FlagPair externalFlags = new FlagPair();
    public FlagPair internalFlags = new FlagPair();
    public FlagPair mediaFlags = new FlagPair();
    public FlagPair cacheFlags = new FlagPair();
}
