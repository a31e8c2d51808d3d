/*
 * MTOP response handler for requests whose result is not needed: success and failure callbacks
 * both do nothing.
 */
package unnamed;

import org.android.agoo.impl.MtopService;
import org.android.agoo.net.mtop.MtopResponseHandler;

public final class NoOpMtopResponseHandler extends MtopResponseHandler {
    final MtopService service;

    public NoOpMtopResponseHandler(MtopService svc) {
        super();
        service = svc;
    }

    @Override
    public final void onSuccess(String result) {
    }

    @Override
    public final void onFailure(String code, String msg) {
    }
}
