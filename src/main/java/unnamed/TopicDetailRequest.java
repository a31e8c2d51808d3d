/*
 * Fetches a topic's details and its first page of comments in one combined call. The constructor
 * stores the parameters and then calls configure, which fills requestInfo with two sub-requests
 * aliased get_detail and get_comments. parseResponse rebuilds an ApiResponse from each alias's
 * envelope and copies its data, code and message into one bundle. Callers use isCombineSuccess to
 * check each alias on its own.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailRequest extends CombineRequestTask {
    private final String topicId;
    private final int commentSize;
    private final int commentOrderType;
    private final int page;
    private final int pageSize;

    public TopicDetailRequest(String topicId, int commentOrderType, int page) {
        this.topicId = topicId;
        // Fixed at 0 and sent as commentSize in get_detail; the comments themselves come from the
        // get_comments sub-request.
        this.commentSize = 0;
        this.commentOrderType = commentOrderType;
        this.page = page;
        // The fields are all set before configure runs below, because the two builders read them.
        this.pageSize = 10;

        // 配置好组合请求参数
        configure(requestInfo);
    }

    private CombineRequest buildDetailRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", topicId);
            params.put("commentSize", commentSize);
            // As in the comment list request, only order types 1 and 2 are sent.
            if (commentOrderType == 1 || commentOrderType == 2) {
                params.put("commentOrderType", commentOrderType);
            }
        } catch (JSONException e) {
            // ignore
        }
        CombineRequest detailRequest = new CombineRequest();
        // The alias is the key used to find this sub-response in parseResponse and the prefix of
        // its bundle keys, for example "get_detailcode".
        detailRequest.requestAlias = "get_detail";
        detailRequest.requestURI = "topic.basic.getDetail";
        detailRequest.requestParams = params.toString();
        return detailRequest;
    }

    private CombineRequest buildCommentsRequest() {
        JSONObject params = new JSONObject();
        JSONObject pageParams = new JSONObject();
        try {
            params.put("topicId", topicId);
            if (commentOrderType == 1 || commentOrderType == 2) {
                params.put("commentOrderType", commentOrderType);
            }
            // Pagination goes in a separate pageInfo JSON; for example, page 2 gives
            // {"page":2,"size":10}.
            pageParams.put("page", page);
            pageParams.put("size", pageSize);
        } catch (JSONException e) {
            // ignore
        }
        CombineRequest commentRequest = new CombineRequest();
        commentRequest.requestAlias = "get_comments";
        commentRequest.requestURI = "topic.comment.getList";
        commentRequest.requestParams = params.toString();
        commentRequest.pageInfo = pageParams.toString();
        return commentRequest;
    }

    @Override
    protected final void configure(CombineRequestInfo info) {
        // Two entries, added in order: detail first, then comments.
        info.combineRequestInfos = new ArrayList<>(2);
        info.combineRequestInfos.add(buildDetailRequest());
        info.combineRequestInfos.add(buildCommentsRequest());
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        // On a failed combined response, the thrown error carries get_detail's code and message,
        // not those of get_comments.
        if (!response.isSuccess()) {
            // 返回get_detail中的错误码
            JSONObject callbackDatas = (JSONObject) response.data;
            JSONObject detailJson = callbackDatas.optJSONObject("get_detail");
            ApiResponse _response = new ApiResponse(detailJson.toString());
            throw new RequestException(_response.getMessage(), _response.getCode());
        }

        // success
        JSONObject callbackDatas = (JSONObject) response.data;
        Bundle resultBundle = new Bundle();

        // Marks the bundle as coming from the combined request.
        resultBundle.putBoolean("isCombine", true);
        // 获取所有的callback
        JSONObject detailJson = callbackDatas.optJSONObject("get_detail"); // 数据
        ApiResponse detailResponse = new ApiResponse(detailJson.toString()); // 状态码、msg 等

        JSONObject detailData = (JSONObject) detailResponse.data;
        resultBundle.putParcelable("topicInfo", TopicInfo.parseJson(detailData.optJSONObject("detail")));
        // Later overwritten by the comments value under the same key.
        resultBundle.putInt("commentOrderType", detailData.optInt("commentOrderType", 0));
        resultBundle.putInt("get_detailcode", detailResponse.getCode());
        resultBundle.putString("get_detailmsg", detailResponse.getMessage());

        JSONObject commentJson = callbackDatas.optJSONObject("get_comments"); // 数据
        ApiResponse commentResponse = new ApiResponse(commentJson.toString());
        JSONObject commentData = (JSONObject) commentResponse.data;
        resultBundle.putParcelableArrayList("key_bundle_result", TopicComment.parseJsonArr(commentData.optJSONArray("list")));
        resultBundle.putParcelable("key_page_info", PageInfo.parse(commentResponse.page));
        // Replaces the value from the detail data, so the bundle ends up holding the order type
        // reported by get_comments.
        resultBundle.putInt("commentOrderType", commentData.optInt("commentOrderType", 0));
        // Each sub-request's code is stored separately, because a successful combined response
        // does not show that each part succeeded.
        resultBundle.putInt("get_commentscode", commentResponse.getCode());
        resultBundle.putString("get_commentsmsg", commentResponse.getMessage());

        resultBundle.putLong("code", response.getCode());
        resultBundle.putString("msg", response.getMessage());

        return resultBundle;
    }

    /**
     * 判断组合请求中的某一请求是否请求成功
     *
     * @param key    请求key
     */
    public static boolean isCombineSuccess(Bundle bundle, String key) {
        // A null bundle or an empty key counts as failure.
        if (bundle == null || TextUtils.isEmpty(key)) {
            return false;
        }

        // getInt returns 0 for a missing key, so an alias that was never stored reads as a
        // failure; for example, key "get_detail" reads "get_detailcode".
        int code = bundle.getInt(key + "code");
        switch (code) {
            case 200:
            // Only 200 and 2000000 count as success; any other code, such as 5000014, returns
            // false.
            case 2000000:
                // 正确状态码
                return true;
            default:
                break;
        }

        return false;
    }
}
