/*
 * Splits the combined answer for the nickname and signature checks. For each check whose key (its
 * type minus one) is in the data, it builds a CombineRequestResult with the code and message of
 * that sub-response. The list goes under "result", nickname before signature, and has zero to two
 * entries. Null data throws, while the outer success flag is not checked.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.widget.CombineRequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 校验用户昵称和个性签名是否恶意
 */
public final class NickNameSignOperation extends CombineRequestOperation {

    @Override
    protected final Bundle parseCombine(ApiResponse response) throws ResponseException {
        Bundle resultData = new Bundle();

        JSONObject dataObj = (JSONObject) response.data;
        if (dataObj == null) {
            throw new ResponseException("Check NickName And Sign Fail, combine data is null");
        }

        List<CombineRequestResult> list = new ArrayList<CombineRequestResult>();
        String key;

        // 检查昵称是否违规
        if (dataObj.has(String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_NICKNAME - 1))) {
            CombineRequestResult result = new CombineRequestResult();
            result.combineEnumOrdinal = String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_NICKNAME - 1);

            // The same string that was just stored, used as the lookup key.
            key = String.valueOf(result.combineEnumOrdinal);
            JSONObject subDataObj = dataObj.optJSONObject(key);
            if (subDataObj != null) {
                ApiResponse subResponse = new ApiResponse(subDataObj.toString());
                result.requestResult.code = subResponse.getCode();
                result.requestResult.msg = subResponse.getMessage();
            }
            list.add(result);
        }

        // 检查个人签名是否违规
        if (dataObj.has(String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_SIGN - 1))) {
            CombineRequestResult result = new CombineRequestResult();
            result.combineEnumOrdinal = String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_SIGN - 1);

            key = String.valueOf(result.combineEnumOrdinal);
            JSONObject subDataObj = dataObj.optJSONObject(key);
            if (subDataObj != null) {
                ApiResponse subResponse = new ApiResponse(subDataObj.toString());
                result.requestResult.code = subResponse.getCode();
                result.requestResult.msg = subResponse.getMessage();
            }
            list.add(result);
        }

        // A raw cast is used, since the list is declared as a List but the Bundle takes an
        // ArrayList.
        resultData.putParcelableArrayList("result", (ArrayList) list);

        return resultData;
    }
}
