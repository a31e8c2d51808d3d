/*
 * Startup state whose only work is in full mode, where it triggers a skin-update check through
 * SkinManager. The prepare and lite hooks do nothing, and the singleton is created lazily on first
 * getInstance.
 */
package unnamed;

import android.content.Context;

public class PushState extends BaseStartupState {

    private static PushState mInstance = null;

    public static PushState getInstance() {
        if (mInstance == null) {
            mInstance = new PushState();
        }
        return mInstance;
    }

    @Override
    protected final String getStateName() {
        // The state name follows the class's simple name, so renaming the class changes it.
        return PushState.class.getSimpleName();
    }

    @Override
    protected final void prepare(Context context) {
        // nothing
    }

    @Override
    protected final void startFull(Context context) {
        SkinManager.getInstance().checkSkinUpdate(false);
    }

    @Override
    protected final void startLite(Context context) {
        // do nothing
    }
}
