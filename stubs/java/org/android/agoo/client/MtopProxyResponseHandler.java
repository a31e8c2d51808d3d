// Stand-in for the Agoo push SDK's org.android.agoo.client.MtopProxyResponseHandler (push SDK
// that cannot be had).
package org.android.agoo.client;

public interface MtopProxyResponseHandler {
    void onSuccess(String data);

    void onFailure(String errorCode, String errorMsg);
}
