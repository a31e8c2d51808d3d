/*
 * Handles the setup task's "exception" event. It sets the owner's timeoutFired flag and schedules
 * CleanupRunnable with no delay. It then reports a "u3_init_f" event carrying a shortened
 * exception message and whether this is the first launch of the current build.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.utility.SetupTask;

final class SetupExceptionCallback implements ValueCallback {

    final U3Sdk owner;

    SetupExceptionCallback(U3Sdk owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object value) {
        SetupTask task = (SetupTask) value;
        String tag = ImStats.statU3Core;
        ImStats.isDebug();
        owner.timeoutFired = true;
        ThreadPools.schedule(0L, new CleanupRunnable(owner));

        String emsg = "";
        if (task.getException() != null) {
            emsg = task.getException().getMessage();
            // Messages longer than 20 characters keep only their first 19, so a 30-character
            // message is sent as 19 characters. A null message is passed on as null.
            if (emsg != null && emsg.length() > 20) {
                emsg = emsg.subSequence(0, 19).toString();
            }
        }
        tag = ImStats.statU3Core;
        ImStats.isDebug();
        boolean first = owner.isFirstLaunch();
        StatEvent evt = StatEvent.create("u3_init_f");
        evt.put("emsg", emsg);
        evt.put("first", String.valueOf(first));
        WaStatReporter.report("ctu3", evt);
    }
}
