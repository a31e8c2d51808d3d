/*
 * Splits the reply of a combined home-page request into per-sub-request results. The outer data is
 * a JSON object keyed by each combine type code minus one. Each key that is present is parsed as
 * its own ApiResponse, and its code and message are collected into the result list. Successful
 * photo, nickname and signature entries are also unpacked into their own Bundle keys.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomePageUpdateOperation extends CombineRequestOperation {
    @Override
    protected final Bundle parseCombine(ApiResponse response) throws NetworkException {
        Bundle bundle = new Bundle();
        ArrayList<CombineRequestResult> results = new ArrayList();
        // A failed outer reply is still unpacked entry by entry as long as its data is a JSON
        // object.
        if (response != null && (response.isSuccess() || (response.data != null && (response.data instanceof JSONObject)))) {
            JSONObject combineResult = (JSONObject) response.data;
            if (combineResult != null) {
                int i = 0;
                while (i < CombineRequestBuilder.CombineRequestType.getCodes().length) {
                    // Keys are zero-based: a type code of 3 is looked up under "2".
                    String index = String.valueOf(CombineRequestBuilder.CombineRequestType.getCodes()[i] - 1);
                    // Types missing from the reply are skipped and add nothing to the list.
                    if (combineResult.has(index)) {
                        CombineRequestResult result = new CombineRequestResult();
                        result.combineEnumOrdinal = index;
                        JSONObject item = combineResult.optJSONObject(index);
                        // An entry that is present but is not a JSON object is skipped as well, so
                        // it gets no result.
                        if (item != null) {
                            ApiResponse innerResponse = new ApiResponse(item.toString());
                            result.requestResult.code = innerResponse.getCode();
                            result.requestResult.msg = innerResponse.getMessage();
                            results.add(result);
                            if (innerResponse.isSuccess() && String.valueOf(CombineRequestBuilder.CombineRequestType.USER_PHOTO_INFO - 1).equals(index)) {
                                UserPhotoInfo userPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(item);
                                if (userPhotoInfo != null) {
                                    bundle.putParcelable("photos", userPhotoInfo);
                                }
                            }
                            if (innerResponse.isSuccess() && String.valueOf(CombineRequestBuilder.CombineRequestType.USER_NAME - 1).equals(index)) {
                                NickNameResult nickNameResult = NickNameResult.parse(item);
                                if (nickNameResult != null) {
                                    bundle.putParcelable("user_name", nickNameResult);
                                }
                            }
                            // The signature entry is parsed a second time and its data re-read as
                            // JSON, and user_sign is set only when that data has a sign field.
                            if (innerResponse.isSuccess() && String.valueOf(CombineRequestBuilder.CombineRequestType.USER_SIGN - 1).equals(index)) {
                                ApiResponse apiResponse = new ApiResponse(item.toString());
                                if (apiResponse.isSuccess()) {
                                    try {
                                        JSONObject responseData = new JSONObject(apiResponse.data.toString());
                                        if (responseData.has("sign")) {
                                            bundle.putString("user_sign", responseData.optString("sign"));
                                        }
                                    } catch (JSONException e) {
                                        Logger.logException(e);
                                    }
                                }
                            }
                        }
                    }
                    i++;
                }
                // The result list is stored even when it is empty.
                bundle.putParcelableArrayList("result", results);
                return bundle;
            }
            // A null data object or a rejected reply ends in a NetworkException instead of a
            // partial Bundle.
            throw new NetworkException("UpdateHomePageOperation# parseRequestResult error, combine data is null.");
        }
        throw new NetworkException("UpdateHomePageOperation# parseRequestResult error.");
    }
}
