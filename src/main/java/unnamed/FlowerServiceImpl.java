/*
 * Builds one JSON request per flower operation, with the API path in the request tag and
 * UserFlowerInfo as the expected result, and sends it through a shared helper. The helper wraps
 * the caller's callback in FlowerCallbackWrapper, so the executor's Bundle reply reaches the
 * caller as a UserFlowerInfo.
 */
package unnamed;

import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

public final class FlowerServiceImpl extends FlowerService {
    private void sendRequest(RequestParams apiRequest, BaseRequestTask.ParcelableCallback<UserFlowerInfo> callback) {
        new ApiRequestExecutor(apiRequest).executeWithBundleCallback(new FlowerCallbackWrapper(this, callback));
    }

    @Override
    public final void buyFlower(int count, BaseRequestTask.ParcelableCallback callback) {
        sendRequest(new RequestParams.RequestParamsBuilder().setJsonParams(RequestParams.newBuilder().put("flowerNumber", count).toJson()).setResultClass(UserFlowerInfo.class).setTag("/api/star.flower.buy").build(), callback);
    }

    @Override
    public final void handselFlower(long starUcid, int count, int needBuyFlower, BaseRequestTask.ParcelableCallback callback) {
        // needBuyFlower is sent exactly as given, together with the star's id under 'starUcid' and
        // the amount under 'flowerNumber'.
        sendRequest(new RequestParams.RequestParamsBuilder().setJsonParams(RequestParams.newBuilder().put("flowerNumber", count).put("starUcid", starUcid).put("needBuyFlower", needBuyFlower).toJson()).setResultClass(UserFlowerInfo.class).setTag("/api/star.flower.add").build(), callback);
    }

    @Override
    public final void queryUserFlower(long ucid, BaseRequestTask.ParcelableCallback callback) {
        RequestParams.ParamsBuilder builder = RequestParams.newBuilder();
        // A ucid of zero or below leaves 'targetUcid' out, so the request names no target. The
        // controller passes 0 when its message bundle is null.
        if (ucid > 0) {
            builder.put("targetUcid", ucid);
        }
        sendRequest(new RequestParams.RequestParamsBuilder().setJsonParams(builder.toJson()).setResultClass(UserFlowerInfo.class).setTag("/api/star.user.flower").build(), callback);
    }
}
