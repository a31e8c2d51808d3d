package unnamed;

public interface ResultListener5 {
    void onSuccess(SdkResponse response);

    void onFailure(String message);

    void onCancel();
}
