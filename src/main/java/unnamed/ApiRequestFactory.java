/*
 * Builds ready-to-send Request objects for the client's network API, one static factory method per
 * server call. Each method creates a new Request with its own integer type, sets the server path,
 * chooses cache behaviour (memory cache, data cache, cache time, force request) and puts the
 * call's parameters. No state is shared between calls, and every method returns a fresh Request
 * for the caller to submit. List arguments such as admin titles or member ucids are turned into
 * JSON array strings before being put. Many requests share the "/combine" path and differ only in
 * their type number and parameters.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.settings.model.AdminTitle;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiRequestFactory {

    public static Request createUpdatableAppsRequest(String gameUpdateInfos) {
        Request req = new Request(1201);
        req.setRequestPath("/api/game.basic.getUpdatableApps");
        // Only the cache time is set here, so the memory and data cache flags keep whatever
        // defaults Request has.
        req.setCacheTime(300);
        req.put("gameUpdateInfos", gameUpdateInfos);
        return req;
    }

    public static Request createClientUpgradeRequest(String apkChannel, String versionCode) {
        Request request = new Request(1501);
        request.setRequestPath("/api/client.basic.upgrade");
        request.setCacheTime(5 * 60);
        // The memory cache is turned on but the data cache flag is left untouched, unlike the
        // combine presets below.
        request.setMemoryCacheEnabled(true);
        // The parameter keys come from constants on UpgradeCheckRequest rather than literals, so
        // the server field names are defined there.
        request.put(UpgradeCheckRequest.apkChannelKey, apkChannel);
        request.put(UpgradeCheckRequest.versionCodeKey, versionCode);
        return request;
    }

    public static Request createGameDetailRequest(String gameId) {
        Request request = new Request(2301);
        request.setRequestPath("/api/game.basic.data.getDetail");
        request.setCacheTime(5 * 60);
        request.setMemoryCacheEnabled(true);
        request.put(GameInfoOperation.gameIdKey, gameId);
        return request;
    }

    public static Request createDefaultCombineRequest() {
        // The three parameterless combine presets differ only in type and cache time: 2102 keeps
        // 3600, 6001 keeps 600 and 10005 keeps 300, and all three enable both memory and data
        // caching.
        Request request = new Request(2102);
        request.setRequestPath("/combine");
        request.setCacheTime(60 * 60);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        return request;
    }

    public static Request createTimedCombineRequest() {
        Request request = new Request(6001);
        request.setRequestPath("/combine");
        request.setCacheTime(10 * 60);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        return request;
    }

    /**
     * 关注游戏请求
     */
    public static Request createFollowGameRequest(String gameStatString) {
        Request request = new Request(7000);
        request.setRequestPath("/api/user.follow.followGame");
        // The caller's string is forwarded unchanged under the plural key "gameIds", so any
        // joining of several ids must already be done by the caller.
        request.put("gameIds", gameStatString);

        return request;
    }

    public static Request createCombineCacheRequest() {
        Request request = new Request(10005);
        request.setRequestPath("/combine");
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setCacheTime(5 * 60);
        return request;
    }

    public static Request createUploadInfoRequest(String imsi, String build, int state) {
        Request request = new Request(8002);
        request.setRequestPath("/api/client.upload.info");
        request.put("imsi", imsi);
        request.put("build", build);
        // The int state argument is sent under the key "initState", not "state".
        request.put("initState", state);
        return request;
    }

    public static Request createCombineInfoRequest() {
        CombineRequestInfo requestInfo = new CombineRequestInfo();
        // The combine body is filled from CombineRequestBuilder.build(), and the
        // CombineRequestInfo object itself, not a JSON string, is put under "server_request_info".
        requestInfo.combineRequestInfos = CombineRequestBuilder.build();

        Request request = new Request(10012);
        request.setRequestPath("/combine");
        request.put("server_request_info", requestInfo);

        return request;
    }

    /**
     * 贴子搜索
     */
    public static Request createForumSearchRequest(int fid, String word, int pageCursor) {
        Request req = new Request(12002);
        req.setRequestPath("/api/forum.client.search");
        req.put("fid", fid);
        req.put("keyword", word);
        req.put("page", pageCursor);
        return req;
    }

    /**
     * 获取赞、评论、@回复数量
     */
    public static Request createForumMsgListRequest(int fid) {
        Request req = new Request(12003);
        req.setRequestPath("/api/forum.msg.getForumMsgList");
        req.put("fid", fid);
        return req;
    }

    /**
     * 贴子列表
     */
    public static Request createForumDisplayRequest(long gameId, int fid, int typeId, String typeType, int pageNum, boolean isLoadMore) {
        Request req = new Request(12004);
        req.setRequestPath("/api/forum.client.forumDisplay");
        req.put("gameId", gameId);
        req.put("fid", fid);
        req.put("typeId", typeId);
        req.put("typeType", typeType);
        req.put("page", pageNum);
        // The page size is fixed at 20 whatever the caller wants, and isLoadMore travels with the
        // request under "bundle_key_load_more".
        req.put("size", 20);
        req.put("bundle_key_load_more", isLoadMore);
        return req;
    }

    /**
     * 获取评论或回复列表
     */
    public static Request createCommentMoreRequest(int pid, int postPos) {
        Request req = new Request(12006);
        req.setRequestPath("/api/forum.topic.getCommentMore");
        req.put("pid", pid);
        req.put("postPos", postPos);
        return req;
    }

    /**
     * 提交回复或评论
     */
    public static Request createNewCommentRequest(int fid, int gameId, int tid, int pid,
                                                  String message, int toUcId, String captchaKey, String captchaValue) {
        Request req = new Request(12014);
        req.setRequestPath("/api/forum.client.newComment");
        req.put("fid", fid);
        req.put("gameId", gameId);
        req.put("tid", tid);
        req.put("pid", pid);
        req.put("message", message);
        // The reply target goes under "toUcid" and the captcha answer under "captcha", so the keys
        // do not match the parameter names.
        req.put("toUcid", toUcId);
        req.put("captchaKey", captchaKey);
        req.put("captcha", captchaValue);
        return req;
    }

    /**
     * 版块搜索
     */
    public static Request createBoardSearchRequest(int summit, String word, int pageCursor) {
        Request req = new Request(12018);
        req.setRequestPath("/api/forum.board.search");
        req.put("summit", summit);
        req.put("keyword", word);
        req.put("page", pageCursor);
        // "isAll" is always 1, so callers cannot narrow the board search through this factory.
        req.put("isAll", 1);

        return req;
    }

    /**
     * 收藏帖子
     */
    public static Request createFavoriteThreadRequest(int tid, int isDel) {
        Request req = new Request(12019);
        req.setRequestPath("/api/forum.client.favthread");
        req.put("tid", tid);
        // isDel is passed through as an int under "isdel", so the caller chooses between
        // favouriting and removing.
        req.put("isdel", isDel);

        return req;
    }

    /**
     * 我的主贴
     */
    public static Request createUserTopicsRequest(int pageNum, int ucId) {
        Request req = new Request(12020);
        req.setRequestPath("/api/forum.topic.getTopicsByUser");
        req.put("page", pageNum);
        req.put("ucid", ucId);

        return req;
    }

    public static Request createSetAdminTitlesRequest(long guildId, ArrayList<AdminTitle> adminNameList) {
        Request request = new Request(50033);
        request.setRequestPath("/api/guild.basic.setAdminTitles");
        request.put("guildId", guildId);
        // Each AdminTitle becomes an object {"level": ..., "title": ...} in list order, and the
        // array is sent as a string. Two titles give a two-element array text, an empty list gives
        // "[]", and a null list throws NullPointerException when the loop starts.
        JSONArray newTitleNameArray = new JSONArray();
        for (AdminTitle name : adminNameList) {
            JSONObject object = new JSONObject();
            ToastUtil.put(object, "level", name.getLevel());
            ToastUtil.put(object, "title", name.getName());
            newTitleNameArray.put(object);
        }
        request.put("list", newTitleNameArray.toString());

        //不走缓存
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.setCacheTime(300);
        return request;
    }

    /**
     * 设置普通成员名称
     */
    public static Request createSetMemberTitlesRequest(long guildId, ArrayList<AdminTitle> adminNameList) {
        Request request = new Request(50035);
        request.setRequestPath("/api/guild.basic.setMemberTitles");
        request.put("guildId", guildId);
        // Serialization is the same as in createSetAdminTitlesRequest; only the type 50035 and the
        // setMemberTitles path differ.
        JSONArray newTitleNameArray = new JSONArray();
        for (AdminTitle name : adminNameList) {
            JSONObject object = new JSONObject();
            ToastUtil.put(object, "level", name.getLevel());
            ToastUtil.put(object, "title", name.getName());
            newTitleNameArray.put(object);
        }
        request.put("list", newTitleNameArray.toString());

        //不走缓存
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.setCacheTime(300);
        return request;
    }

    /**
     * 我的回贴
     */
    public static Request createUserRepliesRequest(int pageNum, int ucId) {
        Request req = new Request(12021);
        req.setRequestPath("/api/forum.topic.getRepliesByUser");
        req.put("page", pageNum);
        req.put("ucid", ucId);

        return req;
    }

    /**
     * 收藏的贴子
     */
    public static Request createFavoriteTopicsRequest(int page) {
        Request req = new Request(12022);
        req.setRequestPath("/api/forum.topic.getFavoriteTopicsByUser");
        req.put("page", page);

        return req;
    }

    /**
     * 版块信息
     */
    public static Request createForumInfoRequest(int fid) {
        Request req = new Request(12023);
        req.setRequestPath("/api/forum.board.getForumInfoByFid");
        req.put("fid", fid);

        return req;
    }

    /**
     * 黑名单列表
     */
    public static Request createBlacklistRequest(long guildId, int pageCursor) {
        Request request = new Request(50010);
        request.setRequestPath("/api/guild.member.listBlacklist");
        // Here guildId is sent as its decimal string, while most other guild requests put the long
        // directly. Changing this changes the JSON type the server receives.
        request.put("guildId", String.valueOf(guildId));

        request.put("page", pageCursor);
        // The page size is fixed at 10.
        request.put("size", 10);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        return request;
    }

    /**
     * 踢人
     *
     * @param isAddToBlacklist 是否加入黑名单
     */
    public static Request createDeleteMembersRequest(long guildId, List<Long> ucidList, boolean isAddToBlacklist) {
        Request request = new Request(50012);
        request.setRequestPath("/api/guild.member.mng.delete");
        request.put("guildId", String.valueOf(guildId));
        JSONArray jsonArray = new JSONArray();
        // Ucids keep the list's order, so [5, 9] is sent as the string "[5,9]".
        for (Long ucid : ucidList) {
            jsonArray.put(ucid);
        }
        request.put("ucidList", jsonArray.toString());
        // The boolean is sent as 1 or 0 rather than true or false.
        request.put("isAddToBlacklist", isAddToBlacklist ? 1 : 0);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    /**
     * 公会信息
     */
    public static Request createGuildInfoRequest(long guildId) {
        // The fetch goes through "/combine" with both caches off, so every call reaches the
        // network.
        Request request = new Request(50058);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        return request;
    }

    /**
     * 公会信息
     */
    public static Request createCachedGuildInfoRequest(long guildId, final boolean forceRequest) {
        // This method uses the same type, 50058, as createGuildInfoRequest. It differs by caching
        // in memory and on disk for 24 * 3600 = 86400, by letting the caller force a network
        // fetch, and by adding the current user's ucid.
        Request request = new Request(50058);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setForceRequestEnabled(forceRequest);
        request.setCacheTime(24 * 3600);
        request.put("guildId", guildId);
        AccountState.getInstance().getAccountInfo();
        // The ucid comes from UserSession.getUcid() at build time, so the request reflects whoever
        // is signed in when it is created.
        request.put("ucid", UserSession.getUcid());
        return request;
    }

    /**
     * 公会已加入的群列表
     */
    public static Request createGuildGroupListRequest(long guildId, int requestType) {
        Request request = new Request(50009);
        request.setRequestPath("/api/guild.group.basic.guildGroupList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // The path is the same as in createGuildGroupPageRequest, but this version sends no page
        // or size.
        request.put("type", requestType);
        return request;
    }

    /**
     * 公会成员列表搜索
     */
    public static Request createGuildMemberSearchRequest(long guildId, String keyWord, int page, int size) {
        Request request = new Request(50013);
        request.setRequestPath("/api/guild.member.search");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("keyword", keyWord);
        request.put("page", page);
        request.put("size", size);
        return request;
    }

    /**
     * 公会成员查询合并请求
     */
    public static Request createGuildMemberCombineRequest(long guildId, int typeId, boolean containsMyType, String commonSort, int page) {
        Request request = new Request(50014);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("typeId", typeId);
        request.put("commonUserSort", commonSort);
        // containsMyType is put as a boolean, unlike createDeleteMembersRequest, which converts to
        // 1 or 0. The page size is fixed at 10 below.
        request.put("containsMyRoleTypes", containsMyType);
        request.put("page", page);
        request.put("size", 10);
        return request;
    }

    /**
     * 公会成员列表
     */
    public static Request createGuildMemberListRequest(long guildId, int typeId, int page, int size) {
        Request request = new Request(50015);
        request.setRequestPath("/api/guild.member.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("typeId", typeId);
        request.put("page", page);
        request.put("size", size);
        return request;
    }

    /**
     * 公会游戏查询
     */
    public static Request createGuildGameSearchRequest(long guildId, String gameName, PageInfo pageInfo) {
        Request request = new Request(50024);
        request.setRequestPath("/api/guild.game.searchGame");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("kwds", gameName);
        // With no PageInfo the request asks for page 1 with size 10. Otherwise it asks for the
        // page after currPage, so a currPage of 2 with size 20 sends page 3 and size 20.
        request.put("page", pageInfo == null ? 1 : pageInfo.currPage + 1);
        request.put("size", pageInfo == null ? 10 : pageInfo.size);
        return request;
    }

    /**
     * 公会管理员主页统计信息
     */
    public static Request createGuildTodoStatRequest(long guildId, long dateTime) {
        Request request = new Request(50026);
        request.setRequestPath("/api/guild.todo.todoStat");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("dateTime", dateTime);
        return request;
    }

    /**
     * 修改公会密码
     */
    public static Request createGuildPasswordUpdateRequest(long guildId, String oldPassword, String newPassword) {
        Request request = new Request(50040);
        request.setRequestPath("/api/guild.password.update");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // "oriPassword" is sent only when StringUtil.isEmpty reports the old password as
        // non-empty, which lets the same request set a first password.
        if (!StringUtil.isEmpty(oldPassword)) {
            request.put("oriPassword", ToastUtil.encodePassword(oldPassword));
        }
        // The new password is always passed through ToastUtil.encodePassword; it is never sent as
        // given.
        request.put("newPassword", ToastUtil.encodePassword(newPassword));
        return request;
    }

    /**
     * 公会注册号码验证
     */
    public static Request createVerifyMobileCodeRequest(String mobile, String verifyCode) {
        Request request = new Request(50042);
        request.setRequestPath("/api/user.verify.verifyMobileCode");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("mobile", mobile);
        request.put("code", verifyCode);
        return request;
    }

    /**
     * 公会注册号码发送验证码
     */
    public static Request createSendVerifyCodeRequest(String mobile) {
        Request request = new Request(50043);
        request.setRequestPath("/api/user.verify.sendVerifyCode");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("mobile", mobile);
        // The key is spelled "needCheckMoibleExist" and must stay that way to match what the
        // server reads. It is always 0.
        request.put("needCheckMoibleExist", 0);
        return request;
    }

    /**
     * 创建群
     */
    public static Request createGroupRequest(String name, double lng, double lat, String gameId, String summary) {
        Request request = new Request(40000);
        request.setRequestPath("/api/group.basic.createNormal");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // gameId is left out when it is null, empty or "0". For example, "12" is sent, but "0"
        // sends no gameId key at all.
        if (gameId != null && !gameId.equals("") && !gameId.equals("0")) {
            request.put("gameId", gameId);
        }
        request.put("name", name);
        request.put("lng", lng);
        request.put("lat", lat);
        // The summary is put only when TextUtils.isEmpty is false, that is, when it is non-null
        // and has length above 0.
        if (!TextUtils.isEmpty(summary)) {
            request.put("summary", summary);
        }
        return request;
    }


    /**
     * 搜索群
     */
    public static Request createGroupSearchRequest(long groupId) {
        Request request = new Request(40001);
        request.setRequestPath("/api/group.basic.search");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The group id goes under the generic key "id", with "type" fixed at 1.
        request.put("id", groupId);
        request.put("type", 1);
        return request;
    }

    /**
     * 群成员列表
     */
    public static Request createGroupMemberListRequest(long groupId, int sortord) {
        Request request = new Request(40008);
        request.setRequestPath("/api/group.member.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("groupId", groupId);
        request.put("sortord", sortord);
        return request;
    }

    /**
     * 已加入的公会群成员列表
     */
    public static Request createGuildGroupMemberListRequest(long guildId, long groupId, int sortord, int size) {
        Request request = new Request(40019);
        request.setRequestPath("/api/guild.group.member.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("groupId", groupId);
        request.put("sortord", sortord);
        request.put("size", size);
        return request;
    }


    /**
     * 群成员信息
     */
    public static Request createGroupUserRequest(long groupId, long ucid) {
        Request request = new Request(40013);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("groupId", groupId);
        request.put("ucid", ucid);
        return request;
    }

    /**
     * 群列表
     */
    public static Request createGroupListRequest(boolean gotoNet) {
        Request request = new Request(40006);
        request.setRequestPath("/api/group.basic.list");
        // gotoNet maps to the force-request flag, so true fetches from the network even though
        // both caches are enabled with a time of 600.
        request.setForceRequestEnabled(gotoNet);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(10 * 60);
        AccountState.getInstance().getAccountInfo();
        // The cache key is the current ucid concatenated onto an empty string, so ucid 12345 gives
        // the key "12345" and each signed-in user gets a separate cached group list.
        request.setCacheKey("" + UserSession.getUcid());
        return request;
    }

    /**
     * 群成员搜索
     */
    public static Request createGroupMemberSearchRequest(long ucid, long groupId, int type) {
        Request request = new Request(40002);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("groupId", groupId);
        request.put("ucid", ucid);
        // The type is left out when it is 0, so 0 acts as "no filter".
        if (type != 0) {
            request.put("type", type);
        }
        request.put("canSearchHidden", 0);  //取消搜索中有 隐藏的数据
        return request;
    }

    /**
     * 加入公会群前的信息
     */
    public static Request createGroupGuildRequest(long ucid, long groupId, long guildId, int type) {
        Request request = new Request(40004);
        request.setRequestPath("/combine");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("ucid", ucid);
        request.put("groupId", groupId);
        request.put("guildId", guildId);
        request.put("type", type);
        return request;
    }

    /**
     * 根据gid获取公会群分页列表
     *
     * @param guildId      公会Id
     * @param tapType      类型
     * @param pageNum      页码
     * @param numberOfPage 每页条数
     */
    public static Request createGuildGroupPageRequest(long guildId, int tapType, int pageNum, int numberOfPage) {
        Request request;
        request = new Request(50045);
        request.setRequestPath("/api/guild.group.basic.guildGroupList");
        request.put("guildId", guildId);
        request.put("type", tapType);
        request.put("page", pageNum);
        request.put("size", numberOfPage);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        return request;
    }

    public static Request createSetSpokesmanRequest(int[] selectedSpokeList, int actionId) {
        Request request = new Request(51002);
        request.setRequestPath("/api/guild.member.mng.setSpokesman");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        JSONArray jsonArray = new JSONArray();
        // The selected ids are sent as one JSON array string, so {3, 7} becomes "[3,7]".
        for (int id : selectedSpokeList) {
            jsonArray.put(id);
        }
        request.put("ucidList", jsonArray.toString());
        request.put("actionId", actionId);

        return request;
    }

    public static Request createSetExhibitMemberRequest(long moduleId, int[] ucidList, int actionId) {
        Request request = new Request(51007);
        request.setRequestPath("/api/guild.custom.setExhibitMember");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        JSONArray jsonArray = new JSONArray();
        for (int id : ucidList) {
            jsonArray.put(id);
        }

        // moduleId picks which custom module the member list applies to, and actionId is passed
        // through unchanged.
        request.put("moduleId", moduleId);
        request.put("ucidList", jsonArray.toString());
        request.put("actionId", actionId);
        return request;
    }


    public static Request createServerCombineRequest(CombineRequestInfo combineRequestInfo) {
        Request request = new Request(70004);
        request.setRequestPath("/combine");
        // Unlike createCombineInfoRequest, the combine body here comes from the caller, and no
        // cache flags or cache time are set.
        request.put("server_request_info", combineRequestInfo);
        return request;
    }
}
