/*
 * Startup state that does nothing unless logging is enabled: its start override calls the base
 * start only when Logger.isEnabled is true. Its full and lite hooks are empty.
 */
package unnamed;

import android.content.Context;

public final class StrictModeState extends BaseStartupState {

    private static StrictModeState mInstance = null;

    public static StrictModeState getInstance() {
        if (mInstance == null) {
            mInstance = new StrictModeState();
        }

        return mInstance;
    }

    @Override
    protected final String getStateName() {
        return "StrictModeState";
    }

    @Override
    protected final void prepare(Context context) {
        String tag = ImStats.statStrictMode;
        ImStats.isDebug();
    }

    @Override
    protected final void startFull(Context context) {
        // nothing
    }

    @Override
    protected final void startLite(Context context) {
        // nothing
    }

    @Override
    public final void start(Context context) {
        // When logging is off, the base start is skipped entirely for this state.
        if (Logger.isEnabled()) {
            super.start(context);
        }
    }
}
