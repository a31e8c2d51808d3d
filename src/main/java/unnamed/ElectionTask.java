/*
 * Runnable that runs the election with two values read from the PushService and then runs the
 * after-election step with the first of those values.
 */
package unnamed;

import org.android.agoo.impl.PushService;

public final class ElectionTask implements Runnable {
    final PushService service;

    public ElectionTask(PushService svc) {
        service = svc;
    }

    @Override
    public final void run() {
        // afterElection is called only after startElection has returned on the same thread.
        ElectionHelper.startElection(PushService.a(service), PushService.b(service));
        ElectionHelper.afterElection(PushService.a(service));
    }
}
