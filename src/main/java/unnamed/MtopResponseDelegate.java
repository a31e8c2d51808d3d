/*
 * MTOP response handler that forwards each success payload and each failure code and message to
 * the wrapped proxy handler, unchanged.
 */
package unnamed;

import org.android.agoo.client.MtopProxyResponseHandler;
import org.android.agoo.impl.MtopService;
import org.android.agoo.net.mtop.MtopResponseHandler;

public final class MtopResponseDelegate extends MtopResponseHandler {
    final MtopService service;
    /**
     * Receives every callback, so it must not be null when a response arrives.
     */
    final MtopProxyResponseHandler proxyHandler;

    public MtopResponseDelegate(MtopService svc, MtopProxyResponseHandler proxy) {
        super();
        service = svc;
        proxyHandler = proxy;
    }

    @Override
    public final void onSuccess(String data) {
        proxyHandler.onSuccess(data);
    }

    @Override
    public final void onFailure(String code, String message) {
        proxyHandler.onFailure(code, message);
    }
}
