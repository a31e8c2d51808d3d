/*
 * Handles the setup task's "switch" event. It sets timeoutFired, schedules an immediate
 * CleanupRunnable and reports how long setup took as a "u3_init" event. Finally it asks the owner
 * to update its core.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

final class SetupSwitchCallback implements ValueCallback {

    final U3Sdk owner;

    final Context context;

    SetupSwitchCallback(U3Sdk owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String tag = ImStats.statU3Core;
        ImStats.isDebug();
        owner.timeoutFired = true;
        ThreadPools.schedule(0L, new CleanupRunnable(owner));
        tag = ImStats.statU3Core;
        ImStats.isDebug();
        // After this line initStartTime holds elapsed milliseconds, not a timestamp; a start at
        // 1000 and a switch at 4500 leave 3500.
        owner.initStartTime = System.currentTimeMillis() - owner.initStartTime;
        tag = ImStats.statU3Core;
        ImStats.isDebug();
        long dur = owner.initStartTime;
        // This is the same test as isFirstLaunch: any state but 2 counts as first.
        boolean first = owner.getSdkSeqState() != 2;
        StatEvent evt = StatEvent.create("u3_init");
        evt.put("dur", String.valueOf(dur));
        evt.put("first", String.valueOf(first));
        WaStatReporter.report("ctu3", evt);

        owner.updateCore(context);
    }
}
