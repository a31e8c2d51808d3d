/*
 * Starts the Agoo push component in one of two ways. The full start sends a bundle with cmd set to
 * 1 through IpcClient to AgooExecutor, while the lite start calls the push manager's start
 * directly with the context; prepare does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.agoo.control.AgooExecutor;

public final class AgooState extends BaseStartupState {

    public static AgooState instance;

    @Override
    protected final String getStateName() {
        return "AgooState";
    }

    @Override
    protected final void prepare(Context context) {
    }

    @Override
    protected final void startFull(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 1);
        IpcClient.getInstance().send(AgooExecutor.class, null, bundle);
    }

    @Override
    protected final void startLite(Context context) {
        agooPushManager.singletonHolder.getInstance().start(context);
    }
}
