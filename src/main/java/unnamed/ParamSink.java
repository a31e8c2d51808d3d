package unnamed;

/**
 * A target that loads, requests and publishes Flex parameters.
 */
public interface ParamSink {

    /**
     * load local cached param list json
     */
    void loadCachedParams();

    /**
     * request params for update
     */
    void requestParams();

    /**
     * on params changed, applies the notify obj
     *
     * @param notifyObject a json object
     */
    void onParamsChanged(String notifyObject);

}
