/*
 * Remote message-service binder that answers ping with true and, on probe, logs the request and
 * hands the probing work to a background executor.
 */
package unnamed;

import org.android.agoo.impl.PushService;
import org.android.agoo.service.IMessageService;

public final class MessageServiceBinder extends IMessageService.Stub {
    final PushService service;

    public MessageServiceBinder(PushService svc) {
        super();
        service = svc;
    }

    @Override
    public final boolean ping() {
        return true;
    }

    @Override
    public final void probe() {
        PushLogger.log("alipay probe begin......messageServiceBinder [probe]");
        // probe returns as soon as the ProbeTask is queued, so the binder thread is not held while
        // the probe runs.
        TaskExecutor2.execute(new ProbeTask(this));
    }
}
