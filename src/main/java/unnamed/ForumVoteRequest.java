/*
 * Request task that submits a vote. fillRequest sets the API path and turns off both caches, and
 * execute sends the thread id and option ids as a JSON body. parseResponse turns a successful
 * reply into a Bundle holding the result state, the tid and the parsed vote detail; a failed reply
 * throws NetworkException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对投票投票.
 */
public final class ForumVoteRequest extends BaseRequestTask {

    /** 参数. */
    private String optionIds;
    /**
     * Thread id of the vote, sent under the key "tid".
     */
    private int tid;

    /**
     *构造方法.
     * @param tid  投票tid
     * @param optionIds   选项id 逗号分割
     */
    public ForumVoteRequest(int tid, String optionIds) {
        this.tid = tid;
        this.optionIds = optionIds;
    }
    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/api/forum.client.vote");
        // Both caches are off, so each vote goes to the server and the returned detail is current.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException,
            NetworkException, ResponseException {
        JSONObject jsonParam = new JSONObject();
        // If put fails, the error is logged and the request is still sent with whatever fields
        // were already set.
        try {
            jsonParam.put("tid", tid);
            jsonParam.put("optionids", optionIds);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return sendRequest(context, request, 1, jsonParam);
    }

    /**
     * 解析投票结果.
     * @throws NetworkException 请求未成功时抛出
     */
    @Override
    protected Bundle parseResponse(ApiResponse apiResponse) throws NetworkException {
        ResultState state;
        if (!apiResponse.isSuccess()) {
            // The exception carries the server's message and code.
            throw new NetworkException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            state = new ResultState();
            state.code = apiResponse.getCode();
            state.msg = apiResponse.getMessage();
            Bundle bundle = new Bundle();
            // The result Bundle uses the keys "bundle_state_info", "tid" and "vote_detail".
            bundle.putParcelable("bundle_state_info", state);
            JSONObject dataJson = ToastUtil.getJsonObject(apiResponse.rawJson, "data");
            // optInt gives 0 when tid is absent from the data object.
            int tid = dataJson.optInt("tid");
            bundle.putInt("tid", tid);
            // optJSONObject gives null when voteDetail is absent, and that null is passed on to
            // VoteDetail.parse.
            VoteDetail voteDetail = VoteDetail.parse(dataJson.optJSONObject("voteDetail"));
            bundle.putParcelable("vote_detail", voteDetail);
            return bundle;
        }
    }
}
