/*
 * Fetches one page of comments for a topic. Unlike the sibling requests, execute builds the HTTP
 * call itself. It resolves the URL for service 5, wraps it in a CacheableRequest, prepares and
 * configures it, and sets a client RequestEnvelope carrying the data and pagination as the body.
 * The fetched body then goes to handleRequest, and parseResponse turns the comment list and page
 * info into a Bundle. This class does not extend LoginAwareRequest, so it is sent without a
 * session check.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListRequest extends BaseRequestTask {
    private String topicId;
    private int commentOrderType;
    private int page;
    private int pageSize;

    public CommentListRequest(String topicId, int commentOrderType, int page) {
        this.topicId = topicId;
        this.commentOrderType = commentOrderType;
        this.page = page;
        // Each request asks for ten comments; for example, page 3 asks for the third block of ten.
        this.pageSize  = 10;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/topic.comment.getList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {

        String url = RequestHelper.buildUrlForService(5, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        // The request is prepared and configured before the body is set, and the body is set
        // before fetch.
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        try {
            data.put("topicId", topicId);
            // Only order types 1 and 2 are sent; any other value, such as 0, leaves the key out of
            // the data.
            if(commentOrderType == 1 || commentOrderType == 2){
                data.put("commentOrderType", commentOrderType);
            }
            RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
            requestEnvelope.setData(data);
            requestEnvelope.setPagination(page, pageSize, "");
            // If a JSONException is thrown, the empty catch swallows it and fetch runs without a
            // body set.
            cacheableRequest.setBody(requestEnvelope.toString());
        } catch (JSONException e) {
        }

        // handleRequest receives the raw body of the fetched response and produces the Bundle
        // returned by this method.
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        Bundle result;
        if (response.isSuccess()) {
            result = new Bundle();
            JSONObject object = (JSONObject) response.data;
            // Comments come from the "list" array of the data and are stored as a parcelable list
            // under key_bundle_result.
            ArrayList<TopicComment> list = TopicComment.parseJsonArr(object.optJSONArray("list"));
            result.putParcelableArrayList("key_bundle_result", list);
            result.putParcelable("key_page_info", PageInfo.parse(response.page));
            result.putLong("code", response.getCode());
            // Reads the order type the server reports, or 0 when it is absent, rather than echoing
            // the requested one.
            int tmp = object.optInt("commentOrderType", 0);
            result.putInt("commentOrderType", tmp);
            result.putLong("code", response.getCode());
            result.putString("msg", response.getMessage());
            return result;
        } else {
            // A failed response throws, so callers never get a bundle without the list.
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
