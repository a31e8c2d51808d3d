/*
 * Fetches the received gifts and the server time in one batched call. execute puts two
 * sub-requests into the envelope's data array and posts it. On success, parseResult reads each
 * reply by key, putting the gift list as a JSON string under data and the parsed time in
 * milliseconds under serverTime. Failing responses either throw or return code and msg.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftListGotOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            // The replies are read back by the gotGift and getServerTime keys, not by their
            // position.
            JSONArray requests = new JSONArray();
            JSONObject params = new JSONObject();
            params.put("isFilterExpired", true);
            requests.put(RequestHelper.buildRequestBody("gotGift", "op.ka.basic.listGot", params, null));
            requests.put(RequestHelper.buildRequestBody("getServerTime", "client.basic.getServerInfo", new JSONObject(), null));
            envelope.setDataArray(requests);
        } catch (JSONException e) {
            // A JSON error is swallowed before setDataArray runs, so the envelope is sent without
            // its data array.
            ;
        }

        Logger.debug("%s GiftListGotOperation execute body: %s", "Gift#", envelope);
        cacheableRequest.setBody(envelope.toString());
        return this.parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        JSONObject result;
        JSONObject serverTime;
        // response.data is cast to JSONObject, so a reply of any other type fails here with a
        // ClassCastException.
        if (response.isSuccess()) {
            result = (JSONObject)response.data;
            JSONObject gotGift;
            String value;
            if (result != null) {
                gotGift = result.optJSONObject("gotGift");
                if (gotGift != null) {
                    JSONObject giftData = gotGift.optJSONObject("data");
                    if (giftData != null) {
                        JSONArray list = giftData.optJSONArray("list");
                        // A missing or empty list leaves data out of the bundle, so callers must
                        // handle its absence.
                        if (list != null && list.length() > 0) {
                            value = list.toString();
                            bundle.putString("data", value);
                        }
                    }
                }

                serverTime = result.optJSONObject("getServerTime");
                if (serverTime != null) {
                    JSONObject timeData = serverTime.optJSONObject("data");
                    if (timeData != null) {
                        // When currTime is missing, optString gives no usable text and serverTime
                        // is left out of the bundle.
                        value = timeData.optString("currTime");
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                // No time zone is set on the format, so the text is read in the
                                // device's default zone.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                bundle.putLong("serverTime", format.parse(value).getTime());
                            } catch (Exception e) {
                                // On any parse failure the device clock is used, so serverTime may
                                // not come from the server.
                                bundle.putLong("serverTime", System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        } else {
            // only code 5000014 is handed back to the caller, every other failure is an error
            if (5000014 != response.getCode()) {
                throw new ResponseException();
            }

            // This bundle holds only code and msg, without data or serverTime.
            bundle.putInt("code", response.getCode());
            bundle.putString("msg", response.getMessage());
        }

        return bundle;
    }
}
