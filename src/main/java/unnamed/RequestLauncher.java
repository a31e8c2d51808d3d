/*
 * Sets AccountGlobals.isNetworkReady to true, then runs a SmsCodeRequestTask on the worker pool
 * with the request method, URL, header flag, data format, body and listener.
 */
package unnamed;

public final class RequestLauncher {
    public static void sendRequest(String httpMethod, String url, boolean addDefaultHeader, String dataFormat, String requestData, TaskListener<SdkResponse, Object> callback) {
        AccountGlobals.isNetworkReady = true;
        ThreadPools.execute(new SmsCodeRequestTask(callback, httpMethod, url, addDefaultHeader, dataFormat, requestData));
    }
}
