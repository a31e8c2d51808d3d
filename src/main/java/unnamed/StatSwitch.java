/*
 * Process-wide singleton whose two public flags start true when the class loads and can be
 * overwritten by any caller.
 */
package unnamed;

/**
 * Whether the stats SDK (WaEntry) is fed: enabled for the periodic and crash stats, foreignEnabled
 * for the one sent on exit. Both are on.
 */
public final class StatSwitch {

    private static final StatSwitch INSTANCE = new StatSwitch();

    public boolean enabled = true;

    public boolean foreignEnabled = true;

    private StatSwitch() {
    }

    public static StatSwitch getInstance() {
        return INSTANCE;
    }
}
