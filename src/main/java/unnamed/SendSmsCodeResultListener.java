/*
 * The three ways sending an SMS code can end: success with the SDK response, failure with a
 * message, or cancel.
 */
package unnamed;

public interface SendSmsCodeResultListener {
    void onSuccess(SdkResponse response);

    void onFailure(String message);

    void onCancel();
}
