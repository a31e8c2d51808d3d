/*
 * Loads one page of posts in a thread, optionally with the thread's header details. execute sends
 * tid, pid, needThread and rsort as JSON data, plus page and size as pagination, and keeps
 * needThread in a field. parseResult builds a ThreadInfo from the "thread" and "forum" objects
 * when both parse. It then collects posts from "postList" and stamps each one with the current
 * page number. Finally it adds the url list and the page info to the bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.ThemeGuild;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class ForumPostListOperation extends BaseRequestOperation {
    /**
     * Stays 0 unless execute reads it. parseResult treats 1 as making thread info mandatory.
     */
    private int needThread = 0;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        // Data and pagination are set only after every key is read. A failed read is only logged,
        // and the request goes out with neither.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("tid", request.getInt("tid"));
            jSONObject.put("pid", request.getInt("pid"));
            this.needThread = request.getInt("needThread");
            jSONObject.put("needThread", this.needThread);
            jSONObject.put("rsort", request.getInt("rsort"));
            clientParams.setData(jSONObject);
            clientParams.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            Logger.logException(e);
        }
        Logger.log(clientParams.toString(), new Object[0]);
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        Logger.log(fetch.body, new Object[0]);
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException, ResponseException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            JSONObject jSONObject = (JSONObject) apiResponse.data;
            if (jSONObject != null) {
                JSONObject optJSONObject = jSONObject.optJSONObject("guild");
                JSONObject optJSONObject2 = jSONObject.optJSONObject("thread");
                JSONObject optJSONObject3 = jSONObject.optJSONObject("forum");
                // Thread info is attempted only when both objects are present. If either is absent
                // there is no error, even when needThread is 1.
                if (optJSONObject2 != null && optJSONObject3 != null) {
                    ThreadInfo threadInfo;
                    PostsThread parse = PostsThread.parse(optJSONObject2);
                    Forum parse2 = Forum.parse(optJSONObject3);
                    // When both objects are present but a parse returns null, needThread 1 throws
                    // ResponseException. Any other value just leaves "thread" out of the bundle.
                    if (parse == null || parse2 == null) {
                        if (this.needThread == 1) {
                            throw new ResponseException("parse data error, need thread info but return null");
                        }
                    } else {
                        threadInfo = new ThreadInfo();
                        threadInfo.thread = parse;
                        threadInfo.forum = parse2;
                        threadInfo.voteDetail = VoteDetail.parse(jSONObject.optJSONObject("voteDetail"));
                        // Guild data is optional and is attached only when the response has it.
                        if (optJSONObject != null) {
                            threadInfo.themeGuild = ThemeGuild.parse(optJSONObject);
                        }
                        bundle.putParcelable("thread", threadInfo);
                    }
                }
                UrlList parse3 = UrlList.parse(jSONObject.optJSONObject("urlList"));
                PageInfo pageInfo = PageInfo.parse(apiResponse.page);
                ArrayList parse4 = Post.parse(jSONObject.optJSONArray("postList"));
                if (parse4 != null) {
                    Iterator it = parse4.iterator();
                    while (it.hasNext()) {
                        Post post = (Post) it.next();
                        // Gives every post the server's current page, so posts from page 3 get
                        // pageNum 3. Without page info, posts keep their own value.
                        if (pageInfo != null) {
                            post.pageNum = pageInfo.currPage;
                        }
                    }
                }
                bundle.putParcelableArrayList("postList", parse4);
                bundle.putParcelable("urlList", parse3);
                bundle.putParcelable("page", pageInfo);
            }
        }
        // Failure throws RequestException carrying the server's message and code.
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
