/*
 * Receives the setup task's "init" event. It ignores the result value and changes no state.
 */
package unnamed;

import android.webkit.ValueCallback;

final class SetupInitedCallback implements ValueCallback {

    final U3Sdk owner;

    SetupInitedCallback(U3Sdk owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object result) {
        String tag = ImStats.statU3Core;
        ImStats.isDebug();
    }

}
