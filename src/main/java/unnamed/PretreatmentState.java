/*
 * Startup step that reaches early singletons. prepare calls HijackDefense.getInstance and
 * initialises EmoticonRepository with the context. startFull reaches UnreadCountManager and
 * InstalledGamesCache, and the lite path does nothing.
 */
package unnamed;

import android.content.Context;

public final class PretreatmentState extends BaseStartupState {
    public static PretreatmentState instance;

    @Override
    protected final String getStateName() {
        return "PretreatmentState";
    }

    @Override
    protected final void prepare(Context context) {
        HijackDefense.getInstance();
        EmoticonRepository.init(context);
    }

    @Override
    protected final void startFull(Context context) {
        UnreadCountManager.getInstance();
        InstalledGamesCache.getInstance();
    }

    @Override
    protected final void startLite(Context context) {
    }
}
