/*
 * Stand-in for the app's HTTP API servers (biz, guild, SNS, IM biz, public account, account check and
 * the file server), which can't be had. One small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver):
 *   POST /api/<service.name>  JSON envelope {client, data, page, option}
 *   POST /combine             envelope whose data is [{id, service, data, page}, ...]
 *   POST /api/user.file.upload  multipart: a "params" part (base64 JSON) and a "file" part
 *   GET  /files/<name>        a stored upload
 * Every answer is {id, state:{code, msg}, data, page}; 2000000 is success. A combine answer keys
 * each sub-answer {state, data, page} by its alias.
 * It keeps what is posted and answers reads from what it keeps; nothing is canned. A service name is
 * "<resource>.<verb>": the resource is all but the last segment. Verbs starting with get, list,
 * query, search, check, is, has, count, find, load, status or detail read, and so do verbs ending in
 * List or History; delete, remove and cancel remove the records that match the data; add, new,
 * create, publish, apply and commit append a record (with a fresh id) unless the same one is stored;
 * any other verb writes the data into the resource, merging it into the record whose id fields match.
 * A read returns the matching records as {list} when the request has a page or the verb names a
 * list, otherwise the first match; a single read that finds nothing answers 5000404. An answer's page
 * has the fields the app's PageInfo reads: size, currPage, totalPage, total, pageCount (records on
 * this page) and nextPage (-1 on the last page).
 * Services whose callers read them otherwise are in the table READINGS (one row a service): reads not
 * named as one, answers shaped as their callers parse them, services of one resource family kept
 * apart, and checks that compare with what is stored and refuse otherwise. The home page's combine
 * names no calls: it answers with the home sections kept under "home.section" (one record per
 * section key, as IndexData.parse reads them).
 * The tests and the start class start it in-process (port 8080 is the one the host string resources
 * name); main() runs it alone: java stub.server.ApiStubServer [port].
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiStubServer {

    public static final int DEFAULT_PORT = 8080;

    static final int OK = 2000000;
    static final int BAD_REQUEST = 4000000;
    static final int NOT_FOUND = 5000404;
    static final int REFUSED = 5000403;
    /** CaptchaCheckRequest reads this code as "wrong captcha". */
    static final int WRONG_CAPTCHA = 5003503;

    private static final String[] READ_VERBS = {"get", "list", "query", "search", "check", "is", "has", "count", "find", "load", "status", "detail"};
    private static final String[] REMOVE_VERBS = {"delete", "remove", "cancel"};
    private static final String[] ADD_VERBS = {"add", "new", "create", "publish", "apply", "commit"};

    private final HttpServer server;
    /** The account sign-in stand-in, on the same server (account_api_host names this port). */
    public final AccountSignInStub account;
    /** resource name -> records, in the order they were written */
    private final Map<String, List<JSONObject>> store = new HashMap<String, List<JSONObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final AtomicLong ids = new AtomicLong();
    private int requestCount;

    public ApiStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        account = new AccountSignInStub(server);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String service = exchange.getRequestURI().getPath().substring("/api/".length());
                byte[] body = readBody(exchange);
                if ("user.file.upload".equals(service)) {
                    answer(exchange, upload(exchange, body));
                } else {
                    answer(exchange, single(service, body));
                }
            }
        });
        server.createContext("/combine", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, combine(readBody(exchange)));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file;
                synchronized (ApiStubServer.this) {
                    file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                }
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(file);
                    out.close();
                }
                exchange.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** How many API calls (single, combine or upload) it has answered. */
    public synchronized int getRequestCount() {
        return requestCount;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    // ---- envelopes ----

    private synchronized JSONObject single(String service, byte[] body) {
        requestCount++;
        JSONObject envelope = parse(body);
        if (envelope == null) {
            return state(new JSONObject(), BAD_REQUEST, "request body is not a JSON envelope");
        }
        JSONObject answer = call(new Call(service, envelope.opt("data"), envelope.optJSONObject("page"), envelope.optJSONObject("client")));
        put(answer, "id", envelope.has("id") ? envelope.opt("id") : String.valueOf(ids.incrementAndGet()));
        return answer;
    }

    private synchronized JSONObject combine(byte[] body) {
        requestCount++;
        JSONObject envelope = parse(body);
        if (envelope == null) {
            return state(new JSONObject(), BAD_REQUEST, "combine body is not a JSON envelope");
        }
        JSONArray calls = envelope.optJSONArray("data");
        JSONObject answers = new JSONObject();
        if (calls == null) {
            // The home page's combine (request 10005) sends only the client params: its sections.
            for (JSONObject section : records("home.section")) {
                JSONObject sub = ok(section.opt("data"));
                put(sub, "page", section.opt("page"));
                put(answers, section.optString("key"), sub);
            }
        }
        for (int i = 0; calls != null && i < calls.length(); i++) {
            JSONObject call = calls.optJSONObject(i);
            if (call == null) {
                continue;
            }
            String service = call.optString("service");
            if (service.startsWith("/api/")) {
                service = service.substring("/api/".length());
            }
            JSONObject sub = call(new Call(service, call.opt("data"), call.optJSONObject("page"), envelope.optJSONObject("client")));
            put(answers, call.optString("id", String.valueOf(i)), sub);
        }
        JSONObject answer = ok(answers);
        put(answer, "id", envelope.has("id") ? envelope.opt("id") : String.valueOf(ids.incrementAndGet()));
        return answer;
    }

    /** One service call as it came in: its name, data (never null), page and the caller's client params. */
    static final class Call {
        final String service;
        final JSONObject data;
        /** The data when it is an array (package lookups post one), otherwise empty. */
        final JSONArray items;
        final JSONObject page;
        final JSONObject client;

        Call(String service, Object data, JSONObject page, JSONObject client) {
            this.service = service;
            this.data = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
            this.items = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
            this.page = page;
            this.client = client != null ? client : new JSONObject();
        }

        /** The signed-in caller, as the client params name it (0 when nobody is signed in). */
        long ucid() {
            return client.optLong("ucid");
        }
    }

    /** How one service is answered from the store. */
    interface Reading {
        JSONObject answer(Call call);
    }

    /**
     * Services whose callers read them otherwise than the generic rule (see the top of this file); each row
     * names the operation or parse method it is written from. Rows of another part may be added here.
     */
    private final Map<String, Reading> readings = new HashMap<String, Reading>();

    {
        // Home sections for the home page's combine (IndexData.parse): one record per section key.
        readings.put("home.section.save", c -> ok(write("home.section", c.data, keys(c.data, "key"))));
        // The Me tab's combine (CombineRequestBuilder.build(), UserCenterInfo.parse): the signed-in caller's own record.
        readings.put("user.basic.getInfo", c -> one(find("user.basic", caller(c)), c));
        // UpgradeCheckRequest: the newest upgrade kept under "client.upgrade" for the caller's channel
        // whose versionCode is above the caller's; none is an empty answer.
        readings.put("client.basic.upgrade", c -> {
            JSONObject newest = null;
            for (JSONObject upgrade : find("client.upgrade", keys(c.data, "apkChannel"))) {
                if (upgrade.optLong("versionCode") > c.data.optLong("versionCode")
                        && (newest == null || upgrade.optLong("versionCode") > newest.optLong("versionCode"))) {
                    newest = upgrade;
                }
            }
            return ok(newest != null ? newest : new JSONObject());
        });
        // Forum (ForumThreadListOperation, ForumPostListOperation, ForumNewThemeOperation, ForumPostReplyOperation,
        // PublishCommentRequest, CheckPostOperation, ForumVoteRequest): boards under "forum.board" (fid), threads
        // under "forum.thread" (tid), replies under "forum.post" (pid), comments under "forum.comment" (cid), votes
        // under "forum.vote". A new thread, reply or comment is the caller's, dated now; a thread's summary and
        // pictures ([img] tags) come from its message and its vote from the options posted. Threads are shown
        // with their reply count and newest two replies, replies with their comments, votes with the counts and
        // the caller's own choices (Theme.parse, PostsThread.parse, Post.parse, VoteDetail.parse read them).
        readings.put("forum.client.forumDisplay", c -> {
            JSONObject board = first(find("forum.board", keys(c.data, c.data.optInt("fid") != 0 ? "fid" : "gameId")));
            JSONObject criteria = keys(c.data, "typeId", "typeType");
            put(criteria, "fid", board != null ? board.opt("fid") : c.data.opt("fid"));
            List<JSONObject> threads = new ArrayList<JSONObject>();
            for (JSONObject thread : find("forum.thread", criteria)) {
                threads.add(0, shownThread(thread, c.ucid()));
            }
            JSONObject answer = list(threads, c.page, "threadList");
            put(answer.optJSONObject("data"), "forum", board);
            put(answer.optJSONObject("data"), "typeList", board != null ? board.opt("typeList") : null);
            put(answer.optJSONObject("data"), "urlList", board != null ? board.opt("urlList") : null);
            return answer;
        });
        readings.put("forum.client.viewThread", c -> {
            JSONObject stored = first(find("forum.thread", keys(c.data, "tid")));
            JSONObject thread = stored == null ? null : shownThread(stored, c.ucid());
            List<JSONObject> posts = new ArrayList<JSONObject>();
            for (JSONObject post : find("forum.post", keys(c.data, "tid"))) {
                JSONObject shown = copy(post);
                put(shown, "comments", new JSONArray(find("forum.comment", keys(post, "pid"))));
                posts.add(shown);
            }
            JSONObject answer = list(posts, c.page, "postList");
            JSONObject board = thread == null ? null : first(find("forum.board", keys(thread, "fid")));
            put(answer.optJSONObject("data"), "thread", thread);
            put(answer.optJSONObject("data"), "forum", board);
            put(answer.optJSONObject("data"), "voteDetail", thread == null ? null : thread.opt("voteDetail"));
            put(answer.optJSONObject("data"), "urlList", board != null ? board.opt("urlList") : null);
            return answer;
        });
        readings.put("forum.client.checkPost", c -> one(find("forum.board", keys(c.data, c.data.optInt("fid") != 0 ? "fid" : "gameId")), c));
        readings.put("forum.client.newThread", c -> {
            JSONObject board = first(find("forum.board", keys(c.data, c.data.has("fid") ? "fid" : "gameId")));
            JSONObject thread = add("forum.thread", c.data, "tid");
            put(thread, "fid", board != null ? board.opt("fid") : thread.opt("fid"));
            authored(thread, c);
            put(thread, "authorId", c.ucid());
            put(thread, "lastPostTime", thread.opt("dateline"));
            String message = c.data.optString("message");
            put(thread, "summary", message.replaceAll("\\[img\\].*?\\[/img\\]", "").trim());
            JSONArray images = new JSONArray();
            java.util.regex.Matcher tag = java.util.regex.Pattern.compile("\\[img\\](.*?)\\[/img\\]").matcher(message);
            while (tag.find()) {
                JSONObject image = new JSONObject();
                put(image, "asurl", tag.group(1));
                images.put(image);
            }
            put(thread, "imageList", images);
            JSONArray options = c.data.optJSONArray("voteOption");
            if (options != null && options.length() > 0) {
                JSONArray infos = new JSONArray();
                for (int i = 0; i < options.length(); i++) {
                    JSONObject info = new JSONObject();
                    put(info, "optionid", i + 1);
                    put(info, "option", options.opt(i));
                    infos.put(info);
                }
                JSONObject vote = new JSONObject();
                put(vote, "voteInfos", infos);
                put(vote, "voteMulti", Math.max(1, c.data.optInt("voteMulti")));
                put(vote, "endTime", thread.optLong("dateline") + (c.data.optInt("voteDays") > 0 ? c.data.optInt("voteDays") : 7) * 86400L);
                put(thread, "voteDetail", vote);
            }
            return ok(thread);
        });
        readings.put("forum.client.vote", c -> {
            JSONObject thread = first(find("forum.thread", keys(c.data, "tid")));
            if (thread == null || thread.optJSONObject("voteDetail") == null) {
                return state(new JSONObject(), NOT_FOUND, "no vote in thread " + c.data.opt("tid"));
            }
            JSONObject voter = keys(c.data, "tid");
            put(voter, "ucid", c.ucid());
            if (!find("forum.vote", voter).isEmpty()) {
                return state(new JSONObject(), REFUSED, "already voted");
            }
            put(voter, "optionids", c.data.optString("optionids"));
            add("forum.vote", voter, "id");
            JSONObject data = keys(c.data, "tid");
            put(data, "voteDetail", shownThread(thread, c.ucid()).opt("voteDetail"));
            return ok(data);
        });
        readings.put("forum.client.editThread", c -> ok(write("forum.thread", c.data, keys(c.data, "tid"))));
        readings.put("forum.client.getThread", c -> one(find("forum.thread", keys(c.data, "tid")), c));
        readings.put("forum.client.deleteThread", c -> forumRemoved(remove("forum.thread", keys(c.data, "tid"))));
        readings.put("forum.client.deleteThreadByGm", c -> forumRemoved(remove("forum.thread", keys(c.data, "tid"))));
        readings.put("forum.client.newReply", c -> {
            int floor = find("forum.post", keys(c.data, "tid")).size() + 2;
            JSONObject post = add("forum.post", c.data, "pid");
            authored(post, c);
            put(post, "floor", floor);
            return ok(post);
        });
        readings.put("forum.client.deleteReply", c -> forumRemoved(remove("forum.post", keys(c.data, "pid"))));
        readings.put("forum.client.deleteReplyByGm", c -> forumRemoved(remove("forum.post", keys(c.data, "pid"))));
        readings.put("forum.client.newComment", c -> {
            JSONObject comment = add("forum.comment", c.data, "cid");
            authored(comment, c);
            return ok(comment);
        });
        readings.put("forum.topic.getCommentMore", c -> list(find("forum.comment", keys(c.data, "pid")), c.page, "list"));
        // A user's threads, replies and the caller's favourites (MyThread.parse, MyReply.parse, MyFavoriteThread.parse),
        // from the stored threads and replies; favthread keeps the caller's favourites under "forum.favorite" {tid, ucid}.
        readings.put("forum.topic.getTopicsByUser", c -> {
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject thread : find("forum.thread", renamed(keys(c.data, "ucid"), "ucid", "author"))) {
                shown.add(0, topic(thread));
            }
            return list(shown, c.page, "list");
        });
        readings.put("forum.topic.getRepliesByUser", c -> {
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject post : find("forum.post", renamed(keys(c.data, "ucid"), "ucid", "author"))) {
                JSONObject thread = first(find("forum.thread", keys(post, "tid")));
                JSONObject reply = new JSONObject();
                put(reply, "topicId", post.opt("tid"));
                put(reply, "boardId", thread != null ? thread.opt("fid") : null);
                put(reply, "topicTitle", thread != null ? thread.opt("subject") : null);
                put(reply, "replyId", post.opt("pid"));
                put(reply, "createTime", post.opt("dateline"));
                put(reply, "content", post.opt("message"));
                shown.add(0, reply);
            }
            return list(shown, c.page, "list");
        });
        readings.put("forum.topic.getFavoriteTopicsByUser", c -> {
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject favorite : find("forum.favorite", ucid(c.ucid()))) {
                JSONObject thread = first(find("forum.thread", keys(favorite, "tid")));
                if (thread != null) {
                    shown.add(0, topic(thread));
                }
            }
            return list(shown, c.page, "list");
        });
        readings.put("forum.client.favthread", c -> {
            JSONObject favorite = keys(c.data, "tid");
            put(favorite, "ucid", c.ucid());
            return c.data.optInt("isdel") == 1 ? remove("forum.favorite", favorite) : ok(add("forum.favorite", favorite, "id"));
        });
        // ForumMsgListOperation, RecentVisitDeleteOperation: the caller's forum messages, kept under "forum.message"
        // with the receiver as toUcid (a board's when fid is sent); clearByUser removes one by id, or all (clearall 1).
        readings.put("forum.message.getListByUser", c -> {
            JSONObject criteria = keys(c.data, "fid");
            put(criteria, "toUcid", c.ucid());
            return list(find("forum.message", criteria), c.page, "list");
        });
        readings.put("forum.message.clearByUser", c -> {
            JSONObject criteria = c.data.optInt("clearall") == 1 ? new JSONObject() : keys(c.data, "id");
            put(criteria, "toUcid", c.ucid());
            JSONObject answer = remove("forum.message", criteria);
            put(answer.optJSONObject("data"), "id", c.data.optInt("id"));
            return answer;
        });
        // SearchThreadOperation, SearchPostFragment: the board's threads whose title or text holds the keyword, as "threadlist".
        readings.put("forum.client.search", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            String keyword = c.data.optString("keyword");
            for (JSONObject thread : find("forum.thread", c.data.optInt("fid") != 0 ? keys(c.data, "fid") : new JSONObject())) {
                if (!keyword.isEmpty() && (thread.optString("subject") + " " + thread.optString("message")).contains(keyword)) {
                    found.add(0, shownThread(thread, c.ucid()));
                }
            }
            return list(found, c.page, "threadlist");
        });
        // The other forum.client services each keep their own records, apart from threads and replies.
        for (String verb : new String[] {"stickThread", "digestThread", "closeThread", "forbidUser"}) {
            readings.put("forum.client." + verb, c -> generic("forum.client." + verb, verb, c));
        }
        // FlowerServiceImpl: the caller's flower wallet {ucid, goldCoin, flowerCount, flowerPrice} under
        // "star.wallet", which no service of the app writes: only a test's own call sets a balance.
        readings.put("star.user.flower", c -> one(find("star.wallet", ucid(c.data.optLong("targetUcid", c.ucid()))), c));
        readings.put("star.flower.buy", c -> {
            JSONObject wallet = first(find("star.wallet", ucid(c.ucid())));
            int count = c.data.optInt("flowerNumber");
            long cost = (long) count * (wallet == null ? 0 : wallet.optInt("flowerPrice"));
            if (wallet == null || count <= 0 || wallet.optLong("goldCoin") < cost) {
                return state(new JSONObject(), REFUSED, "not enough gold coins");
            }
            put(wallet, "goldCoin", wallet.optLong("goldCoin") - cost);
            put(wallet, "flowerCount", wallet.optInt("flowerCount") + count);
            return ok(wallet);
        });
        // BaseUserListRequest: fans of targetUcid are the follows whose targetUcid it is, the users it follows
        // those whose follower (ucid) it is; FollowAddRequest's follow is kept with its follower.
        // Its answer, and relation.basic.getRelation's, carry the followStatus FollowAddRequest and UserRelationInfo read.
        readings.put("relation.follow.add", c -> {
            JSONObject follow = keys(c.data, "targetUcid");
            put(follow, "ucid", c.ucid());
            JSONObject added = copy(add("relation.follow", follow, "id"));
            put(added, "followStatus", followStatus(c.ucid(), c.data.optLong("targetUcid")));
            return ok(added);
        });
        readings.put("relation.follow.cancel", c -> {
            JSONObject follow = keys(c.data, "targetUcid");
            put(follow, "ucid", c.ucid());
            JSONObject answer = remove("relation.follow", follow);
            put(answer.optJSONObject("data"), "followStatus", followStatus(c.ucid(), c.data.optLong("targetUcid")));
            return answer;
        });
        readings.put("relation.follow.fansList", c -> list(find("relation.follow", keys(c.data, "targetUcid")), c.page, "list"));
        // The users targetUcid follows are listed as themselves (BaseUserListRequest reads each one's ucid).
        readings.put("relation.follow.followList", c -> {
            List<JSONObject> followed = new ArrayList<JSONObject>();
            for (JSONObject follow : find("relation.follow", ucid(c.data.optLong("targetUcid")))) {
                JSONObject user = copy(follow);
                put(user, "ucid", follow.opt("targetUcid"));
                followed.add(user);
            }
            return list(followed, c.page, "list");
        });
        // RelationInfoRequest: the caller's follow and fan counts (followCount, fansCount) from those follows.
        readings.put("relation.basic.relationInfo", c -> {
            JSONObject data = new JSONObject();
            put(data, "followCount", find("relation.follow", ucid(c.ucid())).size());
            put(data, "fansCount", find("relation.follow", field("targetUcid", c.ucid())).size());
            return ok(data);
        });
        // UserRecommendTagTask: one object (UserRecommendTagInfo reads its recommendList), not a list.
        readings.put("profile.tag.list", c -> one(find("profile.tag", keys(c.data, "type")), c));
        // GuildRoleRequest, PresidentRoleRequest: the member's roleTypes as a list of numbers.
        readings.put("guild.member.listRoleTypes", c -> {
            JSONObject member = first(find("guild.member", keys(c.data, "guildId", "ucid")));
            JSONObject data = new JSONObject();
            put(data, "list", member != null && member.optJSONArray("roleTypes") != null ? member.optJSONArray("roleTypes") : new JSONArray());
            return ok(data);
        });
        // AddCommentRequest: a comment is appended (it reads back its commentId).
        readings.put("topic.comment.add", c -> ok(add("topic.comment", c.data, "commentId")));
        // CachedGroupInfoRequest reads a group by "id" (GroupInfo.parseGroupInfo), the group.basic writes name it "id";
        // CreateGroupRequest's new group has its creator as owner (GroupMemberRequest reads the member) and its creation
        // time in ms (the info page shows its date where the group has no summary).
        readings.put("group.basic.createNormal", c -> {
            JSONObject group = add("group.basic", c.data, "id");
            put(group, "ownerUcid", c.ucid());
            put(group, "createTime", System.currentTimeMillis());
            JSONObject owner = new JSONObject();
            put(owner, "groupId", group.opt("id"));
            put(owner, "ucid", c.ucid());
            put(owner, "roleType", 1);
            add("group.member", owner, "id");
            return ok(group);
        });
        // Checks compare with what is stored and refuse otherwise. VerifyGuildPasswordOperation: the guild's
        // password (md5, as the app sends it) kept by guild.password.update, which asks for the old one once set.
        readings.put("guild.password.validate", c -> check(find("guild.password", keys(c.data, "guildId")), "password", c.data.opt("password")));
        readings.put("guild.password.hasSetPassword", c -> {
            JSONObject data = new JSONObject();
            put(data, "hasSetPassword", find("guild.password", keys(c.data, "guildId")).isEmpty() ? 0 : 1);
            return ok(data);
        });
        readings.put("guild.password.update", c -> {
            List<JSONObject> set = find("guild.password", keys(c.data, "guildId"));
            JSONObject refused = set.isEmpty() ? null : check(set, "password", c.data.opt("oriPassword"));
            if (refused != null && !isOk(refused)) {
                return refused;
            }
            JSONObject password = keys(c.data, "guildId");
            put(password, "password", c.data.opt("newPassword"));
            return ok(write("guild.password", password, keys(c.data, "guildId")));
        });
        // MobileCheckRequest / VerifyCodeRequest: the stand-in "sends" a code for the phone and keeps it under
        // "user.verify.code" (a test reads it there); the check compares with it.
        readings.put("user.verify.sendVerifyCode", c -> {
            JSONObject code = keys(c.data, "mobile");
            put(code, "code", String.format("%06d", ids.incrementAndGet() * 7919 % 1000000));
            write("user.verify.code", code, keys(c.data, "mobile"));
            return ok(keys(c.data, "mobile"));
        });
        readings.put("user.verify.verifyMobileCode", c -> check(find("user.verify.code", keys(c.data, "mobile")), "code", c.data.opt("code")));
        // CaptchaCheckHandler / CaptchaCheckRequest: a captcha is needed where a stored rule under "guild.captcha"
        // says so for the bizType; the stand-in then issues one (kept under "guild.captcha.issued") and the
        // check compares with it, answering a wrong one with 5003503 and a new key as the caller reads it.
        readings.put("guild.captcha.checkNeedCaptcha", c -> {
            JSONObject rule = first(find("guild.captcha", keys(c.data, "bizType")));
            JSONObject data = new JSONObject();
            put(data, "isNeedCaptcha", rule != null && rule.optBoolean("isNeedCaptcha"));
            if (data.optBoolean("isNeedCaptcha")) {
                put(data, "captchaKey", issueCaptcha());
            }
            return ok(data);
        });
        readings.put("guild.captcha.verifyCaptcha", c -> {
            JSONObject answer = check(find("guild.captcha.issued", keys(c.data, "captchaKey")), "captcha", c.data.opt("captcha"));
            if (!isOk(answer)) {
                JSONObject data = new JSONObject();
                put(data, "captchaKey", issueCaptcha());
                answer = state(new JSONObject(), WRONG_CAPTCHA, "wrong captcha");
                put(answer, "data", data);
            }
            return answer;
        });
    }

    // Guild management. Members are kept under "guild.member" {guildId, ucid, userName, roleTypes (8 president,
    // 9 vice president, 1 member), contribution, level, isActivated, joinTime ...}, the privileges each holds under
    // "guild.privilege" {guildId, ucid, privilegeId, code, name}, the blacklist under "guild.blacklist".
    {
        // GuildRoleRequest: the management menu lists every privilege the caller holds, whatever page size it asks.
        readings.put("guild.member.listMyPrivilege", c -> {
            JSONObject mine = keys(c.data, "guildId");
            put(mine, "ucid", c.ucid());
            return list(find("guild.privilege", mine), null, "list");
        });
        // GuildUcidPrivilegeRequest: another member's privileges (Privilege.parse reads data.list).
        readings.put("guild.member.listOthersPrivilege", c -> list(find("guild.privilege", keys(c.data, "guildId", "ucid")), null, "list"));
        // GuildVicePresidentRequest: the member becomes vice president holding the privileges of privilegeIdList
        // (their code and name as stored for any member).
        readings.put("guild.member.mng.setVicePresident", c -> {
            JSONObject member = first(find("guild.member", keys(c.data, "guildId", "ucid")));
            if (member == null) {
                return state(new JSONObject(), NOT_FOUND, "no such member");
            }
            put(member, "roleTypes", new JSONArray().put(9));
            remove("guild.privilege", keys(c.data, "guildId", "ucid"));
            JSONArray ids = c.data.optJSONArray("privilegeIdList");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject privilege = new JSONObject();
                put(privilege, "privilegeId", ids.opt(i));
                JSONObject known = first(find("guild.privilege", privilege));
                privilege = keys(c.data, "guildId", "ucid");
                put(privilege, "privilegeId", ids.opt(i));
                put(privilege, "code", known == null ? null : known.opt("code"));
                put(privilege, "name", known == null ? null : known.opt("name"));
                put(privilege, "isEnabled", 1);
                records("guild.privilege").add(privilege);
            }
            return ok(member);
        });
        // MemberListWithRolesHandler, MemberTypeListHandler: the guild's managers (roles 8, 9) and a page of its
        // other members in the order commonUserSort names ("field:asc|desc"; "notActivated" keeps those not
        // activated); typeId 1 asks the managers only, 2 the others only.
        readings.put("guild.member.list", c -> {
            String[] sort = c.data.optString("commonUserSort", "joinTime:desc").split(":");
            List<JSONObject> managers = new ArrayList<JSONObject>();
            List<JSONObject> others = new ArrayList<JSONObject>();
            for (JSONObject member : find("guild.member", keys(c.data, "guildId"))) {
                if (String.valueOf(member.optJSONArray("roleTypes")).matches(".*\\b[89]\\b.*")) {
                    managers.add(member);
                } else if (!"notActivated".equals(sort[0]) || member.optInt("isActivated") != 1) {
                    others.add(member);
                }
            }
            int order = sort.length > 1 && "asc".equals(sort[1]) ? 1 : -1;
            others.sort((a, b) -> order * Double.compare(a.optDouble(sort[0], 0), b.optDouble(sort[0], 0)));
            JSONObject answer = list(c.data.optInt("typeId") == 1 ? new ArrayList<JSONObject>() : others, c.page, "commonUserList");
            if (c.data.optInt("typeId") != 2) {
                put(answer.optJSONObject("data"), "managementList", new JSONArray(managers));
            }
            return answer;
        });
        // MemberListRequest: members whose name or ucid holds the keyword.
        readings.put("guild.member.search", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject member : find("guild.member", keys(c.data, "guildId"))) {
                String keyword = c.data.optString("keyword");
                if (member.optString("userName").contains(keyword) || member.optString("ucid").equals(keyword)) {
                    found.add(member);
                }
            }
            return list(found, c.page, "list");
        });
        // MemberDesignationRequest: the designation is set on the member.
        readings.put("guild.member.mng.setDesignation", c -> {
            JSONObject member = first(find("guild.member", keys(c.data, "guildId", "ucid")));
            if (member == null) {
                return state(new JSONObject(), NOT_FOUND, "no such member");
            }
            put(member, "designation", c.data.opt("designation"));
            return ok(member);
        });
        // AddBlacklistHandler: the members of ucidList leave the guild, onto its blacklist when isAddToBlacklist is 1;
        // MemberListHandler reads the blacklist, GuildUcidListHandler takes members off it.
        readings.put("guild.member.mng.delete", c -> {
            JSONArray ucids = c.data.optJSONArray("ucidList");
            for (int i = 0; ucids != null && i < ucids.length(); i++) {
                JSONObject member = keys(c.data, "guildId");
                put(member, "ucid", ucids.opt(i));
                for (JSONObject gone : find("guild.member", member)) {
                    if (c.data.optInt("isAddToBlacklist") == 1) {
                        records("guild.blacklist").add(gone);
                    }
                }
                remove("guild.member", member);
            }
            return ok(new JSONObject());
        });
        readings.put("guild.member.listBlacklist", c -> list(find("guild.blacklist", keys(c.data, "guildId")), c.page, "list"));
        readings.put("guild.member.mng.delBlacklist", c -> {
            JSONArray ucids = c.data.optJSONArray("ucidList");
            for (int i = 0; ucids != null && i < ucids.length(); i++) {
                JSONObject member = keys(c.data, "guildId");
                put(member, "ucid", ucids.opt(i));
                remove("guild.blacklist", member);
            }
            return ok(new JSONObject());
        });
        // GetGuildAdminTitleOperation / GetGuildMemberLevelTitleOperation read data.list of {level, title}; the
        // manager titles and the member level titles are kept apart, each guild's list in one record.
        for (String titles : new String[] {"Admin", "Member"}) {
            String resource = "guild.title." + titles;
            readings.put("guild.basic.get" + titles + "Titles", c -> {
                JSONObject stored = first(find(resource, keys(c.data, "guildId")));
                JSONObject data = new JSONObject();
                put(data, "list", stored != null ? stored.opt("list") : new JSONArray());
                return ok(data);
            });
            readings.put("guild.basic.set" + titles + "Titles", c -> ok(write(resource, c.data, keys(c.data, "guildId"))));
        }
        // Positions (ListPositionRequest, PositionInfo.parse): {guildId, titleLevel, positionName, list} whose list
        // holds each privilege a position can have (PositionInitPrivilegeRequest: those kept under
        // "guild.position.privilege") with isEnabled 1 for those given in privilegeIdList.
        readings.put("guild.position.getPositionInitPrivilege", c -> list(find("guild.position.privilege", new JSONObject()), null, "list"));
        readings.put("guild.position.listPosition", c -> list(find("guild.position", keys(c.data, "guildId")), null, "list"));
        java.util.function.BiConsumer<JSONObject, Call> holdPrivileges = (position, c) -> {
            JSONArray privileges = new JSONArray();
            for (JSONObject privilege : find("guild.position.privilege", new JSONObject())) {
                JSONObject held = parse(privilege.toString().getBytes(StandardCharsets.UTF_8));
                put(held, "isEnabled", String.valueOf(c.data.optJSONArray("privilegeIdList")).contains("\"privilegeId\":" + privilege.opt("privilegeId") + "}") ? 1 : 0);
                privileges.put(held);
            }
            put(position, "list", privileges);
        };
        readings.put("guild.position.createPosition", c -> {
            JSONObject position = keys(c.data, "guildId", "positionName");
            put(position, "titleLevel", find("guild.position", keys(c.data, "guildId")).size() + 2);
            position = write("guild.position", position, position);
            holdPrivileges.accept(position, c);
            return ok(position);
        });
        readings.put("guild.position.updatePosition", c -> {
            JSONObject position = first(find("guild.position", keys(c.data, "guildId", "titleLevel")));
            if (position == null) {
                return state(new JSONObject(), NOT_FOUND, "no such position");
            }
            put(position, "positionName", c.data.opt("positionName"));
            holdPrivileges.accept(position, c);
            return ok(position);
        });
        // ListOptionalPositionRequest: the positions, enabled where the member holds it.
        readings.put("guild.position.listOptionalPosition", c -> {
            JSONObject member = first(find("guild.member", ucid(c.data.optLong("targetUcid"))));
            List<JSONObject> positions = new ArrayList<JSONObject>();
            for (JSONObject position : find("guild.position", keys(c.data, "guildId"))) {
                JSONObject optional = keys(position, "titleLevel", "positionName");
                put(optional, "isEnabled", member != null && String.valueOf(position.opt("titleLevel")).equals(String.valueOf(member.opt("titleLevel"))) ? 1 : 0);
                positions.add(optional);
            }
            return list(positions, null, "list");
        });
        // Notices (PublishNoticeRequest, GetNoticeListRequest, NoticeListInfo reads id, content, modifyTime): a
        // published or updated notice is dated now; the list shows the newest first (GuildNoticeFragment edits row 0).
        java.util.function.Function<Call, JSONObject> noticeOf = c -> {
            JSONObject notice = keys(c.data, "guildId");
            put(notice, "id", c.data.opt("noticeId"));
            return notice;
        };
        readings.put("guild.notice.publish", c -> {
            JSONObject notice = add("guild.notice", keys(c.data, "guildId", "content"), "id");
            put(notice, "modifyTime", System.currentTimeMillis());
            return ok(notice);
        });
        readings.put("guild.notice.update", c -> {
            JSONObject notice = first(find("guild.notice", noticeOf.apply(c)));
            if (notice == null) {
                return state(new JSONObject(), NOT_FOUND, "no such notice");
            }
            put(notice, "content", c.data.opt("content"));
            put(notice, "modifyTime", System.currentTimeMillis());
            return ok(notice);
        });
        readings.put("guild.notice.delete", c -> remove("guild.notice", noticeOf.apply(c)));
        readings.put("guild.notice.list", c -> {
            List<JSONObject> notices = find("guild.notice", keys(c.data, "guildId"));
            java.util.Collections.reverse(notices);
            return list(notices, c.page, "list");
        });
        // The guild's settled games under "guild.game.settled" {guildId, gameId, name, logoUrl}; an army group may
        // play one of them (GuildGameListRequest and GuildGameInfo.parse read each array of data).
        readings.put("guild.game.getArmyGroupGameList", c -> list(find("guild.game.settled", keys(c.data, "guildId")), null, "list"));
        // Settling games (GuildSettleGameRequest, GuildCandidateGameListRequest, SettleGuildGamesRequest): the games a guild may
        // settle are kept under "guild.game.candidate" {gameId, name}; settling copies each of gameIds into the
        // guild's settled games and counts it in the guild's settleGameCount (GuildInfo, from "guild.basic").
        readings.put("guild.game.mng.settleGameList", c -> list(find("guild.game.settled", keys(c.data, "guildId")), null, "list"));
        readings.put("guild.game.getGameList", c -> list(find("guild.game.candidate", new JSONObject()), null, "list"));
        readings.put("guild.game.mng.settleGame", c -> {
            JSONObject guild = first(find("guild.basic", keys(c.data, "guildId")));
            JSONArray gameIds = c.data.optJSONArray("gameIds");
            for (int i = 0; gameIds != null && i < gameIds.length(); i++) {
                JSONObject game = new JSONObject();
                put(game, "gameId", gameIds.opt(i));
                JSONObject settled = keys(c.data, "guildId");
                put(settled, "gameId", gameIds.opt(i));
                JSONObject candidate = first(find("guild.game.candidate", game));
                put(settled, "name", candidate != null ? candidate.opt("name") : null);
                write("guild.game.settled", settled, keys(settled, "guildId", "gameId"));
                if (guild != null) {
                    put(guild, "settleGameCount", guild.optInt("settleGameCount") + 1);
                }
            }
            return ok(new JSONObject());
        });
        // Army groups (CreateGuildRequest, GroupInfoListRequest, GuildGroupInfo.parseList) under "guild.group.basic":
        // a created group is of type 3 (army group), named by groupId, its chief's and game's names stored with it.
        readings.put("guild.group.basic.create", c -> {
            JSONObject group = add("guild.group.basic", keys(c.data, "guildId", "name", "logoUrl", "gameId", "ownerUcid"), "groupId");
            JSONObject owner = first(find("guild.member", ucid(c.data.optLong("ownerUcid"))));
            JSONObject game = first(find("guild.game.settled", keys(c.data, "guildId", "gameId")));
            put(group, "type", 3);
            put(group, "totalMember", 1);
            put(group, "ownerName", owner != null ? owner.opt("userName") : null);
            put(group, "gameName", game != null ? game.opt("name") : null);
            return ok(group);
        });
        // GroupInfoListRequest, TrumpetSelectListRequest: the guild's groups of the type asked (0 asks every group).
        readings.put("guild.group.basic.guildGroupList", c -> list(find("guild.group.basic",
                keys(c.data, c.data.optInt("type") == 0 ? new String[] {"guildId"} : new String[] {"guildId", "type"})), c.page, "list"));
        // Trumpet (TrumpetInfoRequest, SendTrumpetRequest): the sends left and their cost under "guild.trumpet"
        // {guildId, remainSendCount, costContribution}; a send is kept under "guild.trumpet.sent" with the caller
        // and uses one up, refused when none is left.
        readings.put("guild.basic.getTrumpetInfo", c -> one(find("guild.trumpet", keys(c.data, "guildId")), c));
        readings.put("guild.basic.sendTrumpet", c -> {
            JSONObject left = first(find("guild.trumpet", keys(c.data, "guildId")));
            if (left == null || left.optInt("remainSendCount") <= 0) {
                return state(new JSONObject(), REFUSED, "no trumpet sends left");
            }
            put(left, "remainSendCount", left.optInt("remainSendCount") - 1);
            JSONObject sent = keys(c.data, "guildId", "content", "targetIds");
            put(sent, "ucid", c.ucid());
            records("guild.trumpet.sent").add(sent);
            return ok(new JSONObject());
        });
        // Stars (BindStarListRequest, BindStarInfo, CheckBindStarInfo, BindStarListInfo): stars under "guild.star" {ucid,
        // userName, photoUrl, guildTotal}; a guild binds one, kept under "guild.star.bind" {guildId, starUcid}. Bind and
        // unbind name only the star: the guild is the caller's. The list shows the bound star apart from the others.
        java.util.function.Function<Call, JSONObject> callersGuild = c -> keys(first(find("guild.member", ucid(c.ucid()))) != null
                ? first(find("guild.member", ucid(c.ucid()))) : new JSONObject(), "guildId");
        readings.put("guild.star.starList", c -> {
            JSONObject bound = first(find("guild.star.bind", keys(c.data, "guildId")));
            JSONArray bindedList = new JSONArray();
            List<JSONObject> others = new ArrayList<JSONObject>();
            for (JSONObject star : find("guild.star", new JSONObject())) {
                JSONObject shown = copy(star);
                put(shown, "hasBinded", bound != null && bound.optLong("starUcid") == star.optLong("ucid"));
                if (shown.optBoolean("hasBinded")) {
                    bindedList.put(shown);
                } else {
                    others.add(shown);
                }
            }
            JSONObject answer = list(others, c.page, "unbindList");
            put(answer.optJSONObject("data"), "bindedList", bindedList);
            put(answer.optJSONObject("data"), "noticeMsg", bound == null ? "No star is bound yet" : "");
            return answer;
        });
        readings.put("guild.star.checkBind", c -> {
            JSONObject check = new JSONObject();
            boolean free = find("guild.star.bind", keys(c.data, "guildId")).isEmpty();
            put(check, "checkResult", free);
            put(check, "message", free ? "" : "The guild has a star already");
            return ok(check);
        });
        readings.put("guild.star.bindStar", c -> {
            JSONObject guild = callersGuild.apply(c);
            JSONObject star = first(find("guild.star", ucid(c.data.optLong("starUcid"))));
            if (star == null || !guild.has("guildId") || !find("guild.star.bind", guild).isEmpty()) {
                return state(new JSONObject(), REFUSED, "the star can't be bound");
            }
            JSONObject bind = copy(guild);
            put(bind, "starUcid", c.data.optLong("starUcid"));
            records("guild.star.bind").add(bind);
            JSONObject data = new JSONObject();
            put(data, "bindStarInfo", star);
            return ok(data);
        });
        readings.put("guild.star.unbindStar", c -> {
            JSONObject bind = callersGuild.apply(c);
            put(bind, "starUcid", c.data.optLong("starUcid"));
            return remove("guild.star.bind", bind);
        });
        // Spokesmen (GuildSpokeListHandler, SubmitSpokeActionHandler): members with isSpokesman 1; setSpokesman makes
        // the members of ucidList spokesmen of the caller's guild (actionId 1) or takes it off (0).
        readings.put("guild.member.listSpokesman", c -> {
            List<JSONObject> spokesmen = new ArrayList<JSONObject>();
            for (JSONObject member : find("guild.member", keys(c.data, "guildId"))) {
                if (member.optInt("isSpokesman") == 1) {
                    spokesmen.add(member);
                }
            }
            return list(spokesmen, c.page, "list");
        });
        readings.put("guild.member.mng.setSpokesman", c -> {
            JSONObject guild = callersGuild.apply(c);
            JSONArray ucids = c.data.optJSONArray("ucidList");
            for (int i = 0; ucids != null && i < ucids.length(); i++) {
                JSONObject named = copy(guild);
                put(named, "ucid", ucids.opt(i));
                for (JSONObject member : find("guild.member", named)) {
                    put(member, "isSpokesman", c.data.optInt("actionId") == 1 ? 1 : 0);
                }
            }
            return ok(new JSONObject());
        });
        // DefaultInsetPicListHandler: the divider pictures offered to the guild home, kept under "guild.custom.insetPic"
        // {url}, answered as a list of their urls.
        readings.put("guild.custom.getDefaultInsetPicList", c -> {
            JSONArray urls = new JSONArray();
            for (JSONObject picture : find("guild.custom.insetPic", new JSONObject())) {
                urls.put(picture.optString("url"));
            }
            JSONObject data = new JSONObject();
            put(data, "list", urls);
            return ok(data);
        });
        // Join applications (JoinGuildApproveListRequest, JoinGuildApproveInfo reads id, ucid, userName, content) kept
        // under "guild.todo.join" {guildId, id, ucid, userName, content}; the list shows those not yet decided.
        // JoinGuildApprovalRequest: each application of ids (joined with ',') gets its result (1 agree, 2 refuse):
        // an agreed applicant becomes a member, a refused one goes on the blacklist when isBlack is 1.
        readings.put("guild.todo.joinGuildList", c -> {
            List<JSONObject> open = new ArrayList<JSONObject>();
            for (JSONObject application : find("guild.todo.join", keys(c.data, "guildId"))) {
                if (!application.has("result")) {
                    open.add(application);
                }
            }
            return list(open, c.page, "list");
        });
        // QuitGuildListRequest: the times the applicant (ucid) left a guild, kept under "guild.member.quit" {ucid,
        // quitTime, quitType}.
        readings.put("guild.member.quitList", c -> list(find("guild.member.quit", keys(c.data, "ucid")), c.page, "list"));
        readings.put("guild.todo.joinGuildApproval", c -> {
            for (String id : c.data.optString("ids").split(",")) {
                JSONObject named = keys(c.data, "guildId");
                put(named, "id", id.trim());
                JSONObject application = first(find("guild.todo.join", named));
                if (application == null || application.has("result")) {
                    return state(new JSONObject(), NOT_FOUND, "no open application " + id);
                }
                put(application, "result", c.data.optInt("result"));
                JSONObject member = keys(application, "guildId", "ucid", "userName");
                if (c.data.optInt("result") == 1) {
                    put(member, "roleTypes", new JSONArray().put(1));
                    put(member, "isActivated", 1);
                    put(member, "joinTime", System.currentTimeMillis());
                    records("guild.member").add(member);
                } else if (c.data.optInt("isBlack") == 1) {
                    records("guild.blacklist").add(member);
                }
            }
            return ok(new JSONObject());
        });
    }

    // IM social (friends, groups, public accounts). Groups under "group.basic" (id, ownerUcid ...), their members
    // under "group.member" {groupId, ucid, roleType (1 owner)}.
    {
        // GroupManager.checkCanCreateGroup: a signed-in caller may create a group.
        readings.put("group.basic.checkCanCreateNormal", c -> c.ucid() > 0 ? ok(new JSONObject()) : state(new JSONObject(), REFUSED, "not signed in"));
        // GroupBasicInfoRequest (GroupInfo.parseGroupInfo): a group by id, with its member count.
        readings.put("group.basic.get", c -> {
            JSONObject group = first(find("group.basic", keys(c.data, "id")));
            if (group == null) {
                return state(new JSONObject(), NOT_FOUND, "no group " + c.data.opt("id"));
            }
            JSONObject shown = copy(group);
            put(shown, "totalMember", find("group.member", field("groupId", group.opt("id"))).size());
            return ok(shown);
        });
        // GroupInfo.parseMemberInfo: the member, or roleType 0 for a user who is none.
        readings.put("group.member.get", c -> {
            JSONObject member = first(find("group.member", keys(c.data, "groupId", "ucid")));
            JSONObject none = keys(c.data, "groupId", "ucid");
            put(none, "roleType", 0);
            return ok(member != null ? member : none);
        });
        // SearchGroupRequest: the groups whose name (game name, tags) holds the keyword, as recommendedList, each with its
        // member count and whether the caller is in it.
        for (String[] by : new String[][] {{"searchByName", "name", "name"}, {"searchByGame", "gameName", "gameName"}, {"searchByTag", "tag", "tags"}}) {
            readings.put("group.basic." + by[0], c -> {
                JSONArray found = new JSONArray();
                for (JSONObject group : records("group.basic")) {
                    if (group.optString(by[2]).contains(c.data.optString(by[1], "\u0000"))) {
                        JSONObject shown = copy(group);
                        put(shown, "totalMember", find("group.member", field("groupId", group.opt("id"))).size());
                        JSONObject mine = field("groupId", group.opt("id"));
                        put(mine, "ucid", c.ucid());
                        put(shown, "joined", !find("group.member", mine).isEmpty());
                        found.put(shown);
                    }
                }
                JSONObject data = new JSONObject();
                put(data, "recommendedList", found);
                return ok(data);
            });
        }
        // Public accounts under "paccount.basic" {paId, paName, summary ...}, subscriptions under "paccount.subscriber"
        // {paId, ucid, receiveType}. PublicAccountListInfo / PublicAccountInfo read an account with the caller's
        // isSubscribed and receiveType; a search finds the names that hold the keyword.
        readings.put("paccount.search.searchByName", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject account : records("paccount.basic")) {
                if (account.optString("paName").contains(c.data.optString("keyword"))) {
                    found.add(subscribed(account, c.ucid()));
                }
            }
            return list(found, c.page, "list");
        });
        readings.put("paccount.basic.get", c -> {
            JSONObject account = first(find("paccount.basic", keys(c.data, "paId")));
            return account == null ? state(new JSONObject(), NOT_FOUND, "no public account " + c.data.opt("paId")) : ok(subscribed(account, c.ucid()));
        });
        readings.put("paccount.basic.list", c -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject subscription : find("paccount.subscriber", ucid(c.ucid()))) {
                for (JSONObject account : find("paccount.basic", keys(subscription, "paId"))) {
                    mine.add(subscribed(account, c.ucid()));
                }
            }
            return list(mine, c.page, "list");
        });
        readings.put("paccount.subscriber.subscribe", c -> {
            JSONObject subscription = keys(c.data, "paId");
            put(subscription, "ucid", c.ucid());
            put(subscription, "receiveType", 1);
            return ok(add("paccount.subscriber", subscription, "id"));
        });
        readings.put("paccount.subscriber.unsubscribe", c -> {
            JSONObject subscription = keys(c.data, "paId");
            put(subscription, "ucid", c.ucid());
            return remove("paccount.subscriber", subscription);
        });
        readings.put("paccount.subscriber.setMsgReceiveType", c -> {
            JSONObject subscription = keys(c.data, "paId");
            put(subscription, "ucid", c.ucid());
            JSONObject receive = new JSONObject();
            put(receive, "receiveType", c.data.optInt("msgReceiveType"));
            return ok(write("paccount.subscriber", receive, subscription));
        });
        // A menu's items under "paccount.menu" {paId, menuId, menuName} (paccount.menu.getList reads them); a tap on
        // one (paccount.menu.action) is kept under "paccount.menu.action" with the caller, an item the account
        // doesn't have is refused.
        readings.put("paccount.menu.action", c -> {
            if (first(find("paccount.menu", keys(c.data, "paId", "menuId"))) == null) {
                return state(new JSONObject(), NOT_FOUND, "no menu item " + c.data.opt("menuId"));
            }
            JSONObject tap = keys(c.data, "paId", "menuId");
            put(tap, "ucid", c.ucid());
            return ok(add("paccount.menu.action", tap, "id"));
        });
        // GroupController "im_group_approve": the group's owner accepts an apply (applyMsgId is its id); the applicant
        // becomes a member.
        readings.put("group.member.handleApplyJoin", c -> {
            JSONObject apply = first(find("group.apply", field("id", c.data.opt("applyMsgId"))));
            JSONObject group = apply == null ? null : first(find("group.basic", field("id", apply.opt("groupId"))));
            if (group == null || group.optLong("ownerUcid") != c.ucid()) {
                return state(new JSONObject(), REFUSED, "no apply " + c.data.opt("applyMsgId") + " for the caller to handle");
            }
            put(apply, "status", 1);
            JSONObject member = keys(apply, "groupId", "ucid");
            put(member, "roleType", 3);
            put(member, "joinTime", joinTime());
            return ok(add("group.member", member, "id"));
        });
        // GroupRequests.quitGroup / deleteGroup: the caller leaves; only the owner dismisses a group, and its members go with it.
        readings.put("group.member.quit", c -> {
            JSONObject member = keys(c.data, "groupId");
            put(member, "ucid", c.ucid());
            return remove("group.member", member);
        });
        readings.put("group.basic.delete", c -> {
            JSONObject group = first(find("group.basic", keys(c.data, "id")));
            if (group == null || group.optLong("ownerUcid") != c.ucid()) {
                return state(new JSONObject(), REFUSED, "only the owner dismisses group " + c.data.opt("id"));
            }
            remove("group.member", field("groupId", group.opt("id")));
            return remove("group.basic", keys(c.data, "id"));
        });
        // GroupRequests.applyJoinGroup: joinPermission 2 joins at once (roleType 3, joined now), 1 keeps an apply under
        // "group.apply" for the owner to handle, anything else is refused.
        readings.put("group.member.applyJoin", c -> {
            JSONObject group = first(find("group.basic", field("id", c.data.opt("groupId"))));
            JSONObject member = keys(c.data, "groupId");
            put(member, "ucid", c.ucid());
            if (group == null || c.ucid() <= 0) {
                return state(new JSONObject(), NOT_FOUND, "no group " + c.data.opt("groupId"));
            } else if (group.optInt("joinPermission") == 2) {
                put(member, "roleType", 3);
                put(member, "joinTime", joinTime());
                return ok(add("group.member", member, "id"));
            } else if (group.optInt("joinPermission") == 1) {
                put(member, "content", c.data.opt("content"));
                put(member, "status", 0);
                return ok(add("group.apply", member, "id"));
            }
            return state(new JSONObject(), REFUSED, "group " + c.data.opt("groupId") + " takes no members");
        });
        // The users a caller blocks are kept under "relation.blacklist" {ucid, targetUcid}; BlacklistAddRequest and its
        // cancel and status requests read blacklistStatus: 1 the caller blocks the target, 2 the target blocks the caller, 3 both.
        readings.put("relation.blacklist.add", c -> {
            JSONObject block = keys(c.data, "targetUcid");
            put(block, "ucid", c.ucid());
            if (find("relation.blacklist", block).isEmpty()) {
                add("relation.blacklist", block, "id");
            }
            return blacklistStatus(c);
        });
        readings.put("relation.blacklist.cancel", c -> {
            JSONObject block = keys(c.data, "targetUcid");
            put(block, "ucid", c.ucid());
            remove("relation.blacklist", block);
            return blacklistStatus(c);
        });
        readings.put("relation.blacklist.status", c -> blacklistStatus(c));
        // GroupMemberInfoFragment's menu (GroupRequests.buildGroupRequestWithUcid / WithTime) and GuildBusinessCardFragment's
        // (the guild.group.member family, buildGuildGroupRequest / buildGuildMemberRequest, on the same records: records()):
        // the member stays, its roleType as the group code reads it (2 admin, 4 temporary admin, 3 member once cancelled) or
        // its gagedState (1 gagged); a transfer makes the target temporary admin and the caller a member.
        for (Object[] change : new Object[][] {{"setAdmin", "roleType", 2}, {"cancelAdmin", "roleType", 3}, {"setTempAdmin", "roleType", 4},
                {"cancelTempAdmin", "roleType", 3}, {"setGaged", "gagedState", 1}, {"cancelGaged", "gagedState", 0},
                {"transferTempAdmin", "roleType", 4}}) {
            readings.put("group.member." + change[0], c -> {
                JSONObject member = first(find("group.member", keys(c.data, "groupId", "ucid")));
                if (member == null) {
                    return state(new JSONObject(), NOT_FOUND, "no member " + c.data.opt("ucid") + " in group " + c.data.opt("groupId"));
                }
                if ("transferTempAdmin".equals(change[0])) {
                    JSONObject caller = keys(c.data, "groupId");
                    put(caller, "ucid", c.ucid());
                    for (JSONObject self : find("group.member", caller)) {
                        put(self, "roleType", 3);
                    }
                }
                put(member, (String) change[1], change[2]);
                return ok(member);
            });
            readings.put("guild.group.member." + change[0], readings.get("group.member." + change[0]));
        }
    }

    /** A member's joinTime as GroupMemberInfo shows it (TimeFormatter.normalizeDate reads its date). */
    private static String joinTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    private JSONObject blacklistStatus(Call c) {
        JSONObject mine = ucid(c.ucid());
        put(mine, "targetUcid", c.data.optLong("targetUcid"));
        JSONObject theirs = ucid(c.data.optLong("targetUcid"));
        put(theirs, "targetUcid", c.ucid());
        JSONObject data = new JSONObject();
        put(data, "blacklistStatus", (find("relation.blacklist", mine).isEmpty() ? 0 : 1) + (find("relation.blacklist", theirs).isEmpty() ? 0 : 2));
        return ok(data);
    }

    // ---- games and downloads (part/games) ----
    {
        // GameIdInfoOperation posts the installed packages as a data array ({packageName, appName ...}) and reads
        // data.list of {gameId, gameName, packageName, iconUrl}: the package-to-game records kept under "game.pkg" for those.
        readings.put("game.basic.getGameIdForPkg", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < c.items.length(); i++) {
                found.addAll(find("game.pkg", field("packageName", c.items.optJSONObject(i).optString("packageName"))));
            }
            return list(found, null, "list");
        });
        // GameUpdateInfosOperation posts the installed games as a data array too ({pkgName, versionCode, gameId, ch}), and
        // reads data.list of {pkgName, gameId, versionName, fileSize, ...}: the upgrades kept under "game.upgrade" whose
        // versionCode is above the one sent for their package.
        readings.put("game.basic.getUpdatableApps", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < c.items.length(); i++) {
                JSONObject app = c.items.optJSONObject(i);
                for (JSONObject upgrade : find("game.upgrade", field("pkgName", app.optString("pkgName")))) {
                    if (upgrade.optLong("versionCode") > app.optLong("versionCode")) {
                        found.add(upgrade);
                    }
                }
            }
            return list(found, null, "list");
        });
    }
    {
        // SearchAutoCompleteOperation / SearchAutoCompleteData.parse: data.list of the words kept under "game.search.word"
        // ({gameId, name}) whose name holds the keyword.
        readings.put("game.search.getAssociativeWord", c -> {
            List<JSONObject> words = new ArrayList<JSONObject>();
            for (JSONObject word : records("game.search.word")) {
                if (word.optString("name").toLowerCase().contains(c.data.optString("keyword").toLowerCase())) {
                    words.add(word);
                }
            }
            return list(words, null, "list");
        });
        // SearchModel.loadHotWords (PopularQueries: data.list of {hotword}): the words kept under "game.search.hotWord",
        // apart from the games other game.search services keep.
        readings.put("game.search.getHotWord", c -> list(find("game.search.hotWord", new JSONObject()), c.page, "list"));
    }
    {
        // FollowGameOperation / UnfollowGameRequest post gameIds [..]; the caller's follows are kept under "user.follow"
        // ({ucid, gameId}); both answer data.list of {gameId, isSuccess} (FollowResult.parse).
        for (String verb : new String[] {"followGame", "unFollowGame"}) {
            readings.put("user.follow." + verb, c -> {
                JSONArray gameIds = c.data.optJSONArray("gameIds");
                List<JSONObject> results = new ArrayList<JSONObject>();
                for (int i = 0; gameIds != null && i < gameIds.length(); i++) {
                    JSONObject follow = ucid(c.ucid());
                    put(follow, "gameId", gameIds.optLong(i));
                    if (verb.equals("followGame")) {
                        add("user.follow", follow, "id");
                    } else {
                        remove("user.follow", follow);
                    }
                    JSONObject result = keys(follow, "gameId");
                    put(result, "isSuccess", 1);
                    results.add(result);
                }
                return list(results, null, "list");
            });
        }
    }
    {
        // VedioInfoParseRequestTask posts {url, resolution} and reads data as ArticleVideoInfo: the video kept under
        // "video.info" for that url ({url, title, resolutionList, videoList: [{resolution, fragment: [{url, duration}]}]}),
        // its streams narrowed to the resolution asked for when it has one; an unknown url answers 5000404.
        readings.put("video.info.parse", c -> {
            JSONObject video = first(find("video.info", keys(c.data, "url")));
            if (video == null) {
                return one(new ArrayList<JSONObject>(), c);
            }
            JSONObject shown = copy(video);
            JSONArray streams = new JSONArray();
            JSONArray all = video.optJSONArray("videoList");
            for (int i = 0; all != null && i < all.length(); i++) {
                if (c.data.optString("resolution").equals(all.optJSONObject(i).optString("resolution"))) {
                    streams.put(all.opt(i));
                }
            }
            if (streams.length() > 0) {
                put(shown, "videoList", streams);
            }
            return ok(shown);
        });
    }
    // ---- end of games and downloads ----
    // SNS (part sns). Notifications of the feed are kept under "notify.basic" {id, ucid (who receives it), type,
    // userInfo (who liked or commented), contentType (0 comment, 1 like), text, createTime, topicId, topicText,
    // publishType, isRead}.
    {
        // NotifyGetNewRequest: how many of the caller's notifications are unread and who made the newest one.
        readings.put("notify.basic.getNew", c -> {
            List<JSONObject> unread = unreadNotifications(c);
            JSONObject data = new JSONObject();
            put(data, "count", unread.size());
            put(data, "lastUser", unread.isEmpty() ? null : unread.get(unread.size() - 1).opt("userInfo"));
            return ok(data);
        });
        // NotifyRepositoryImpl.getNewList: the caller's unread notifications, newest first; shown, they are read.
        readings.put("notify.basic.getNewList", c -> {
            List<JSONObject> unread = unreadNotifications(c);
            java.util.Collections.reverse(unread);
            JSONObject answer = list(unread, c.page, "list");
            for (JSONObject notify : unread) {
                put(notify, "isRead", 1);
            }
            return answer;
        });
        // NotifyRepositoryImpl.getHistoryList: all the caller's notifications, newest first; NotifyCleanRequest
        // clears them.
        readings.put("notify.basic.getHisList", c -> {
            List<JSONObject> all = find("notify.basic", ucid(c.ucid()));
            java.util.Collections.reverse(all);
            return list(all, c.page, "list");
        });
        readings.put("notify.basic.clean", c -> remove("notify.basic", ucid(c.ucid())));
        // Stars are kept under "star.info" {ucid, userName, photoUrl, flowerCount}. The rank (RankRequestFactoryImpl,
        // first page in FlowerCombineRequest with the caller's "star.wallet") lists them by flowers received, most
        // first, each with how the caller follows it (StarRankInfo.followStatus).
        readings.put("star.rank.getUnityTimeRank", c -> {
            List<JSONObject> ranked = new ArrayList<JSONObject>();
            for (JSONObject star : find("star.info", new JSONObject())) {
                ranked.add(copy(star));
            }
            ranked.sort((a, b) -> b.optInt("flowerCount") - a.optInt("flowerCount"));
            for (int i = 0; i < ranked.size(); i++) {
                put(ranked.get(i), "orderNo", i + 1);
                put(ranked.get(i), "followStatus", followStatus(c.ucid(), ranked.get(i).optLong("ucid")));
            }
            return list(ranked, c.page, "list");
        });
        // A star's home page (StarHomeFragmentEx: StarDetailInfo) reads the stored star with its place in the rank, its
        // fans (the follows whose target it is) and how the caller follows it.
        readings.put("profile.star.detail", c -> {
            JSONObject star = first(find("star.info", ucid(c.data.optLong("starUcid"))));
            if (star == null) {
                return state(new JSONObject(), NOT_FOUND, "no such star");
            }
            JSONObject shown = copy(star);
            int above = 0;
            for (JSONObject other : find("star.info", new JSONObject())) {
                above += other.optInt("flowerCount") > star.optInt("flowerCount") ? 1 : 0;
            }
            JSONObject fans = new JSONObject();
            put(fans, "targetUcid", star.optLong("ucid"));
            put(shown, "orderNo", above + 1);
            put(shown, "fansCount", find("relation.follow", fans).size());
            put(shown, "followStatus", followStatus(c.ucid(), star.optLong("ucid")));
            return ok(shown);
        });
        // FlowerServiceImpl.handselFlower: the caller's flowers go to the star (buying the missing ones first when
        // needBuyFlower is 1); refused when the wallet holds too few. Answers the wallet (UserFlowerInfo).
        readings.put("star.flower.add", c -> {
            JSONObject wallet = first(find("star.wallet", ucid(c.ucid())));
            JSONObject star = first(find("star.info", ucid(c.data.optLong("starUcid"))));
            int count = c.data.optInt("flowerNumber");
            if (wallet != null && c.data.optInt("needBuyFlower") == 1 && wallet.optInt("flowerCount") < count) {
                int missing = count - wallet.optInt("flowerCount");
                long cost = (long) missing * wallet.optInt("flowerPrice");
                if (wallet.optLong("goldCoin") >= cost) {
                    put(wallet, "goldCoin", wallet.optLong("goldCoin") - cost);
                    put(wallet, "flowerCount", count);
                }
            }
            if (wallet == null || star == null || count <= 0 || wallet.optInt("flowerCount") < count) {
                return state(new JSONObject(), REFUSED, "not enough flowers");
            }
            put(wallet, "flowerCount", wallet.optInt("flowerCount") - count);
            put(star, "flowerCount", star.optInt("flowerCount") + count);
            return ok(wallet);
        });
        // TopicManager.publishTopic: the caller's new topic (TopicInfo: id, text, photos, author, createTime) joins the
        // caller's topics under "topic.user", which the user's feed (topic.user.getTopicList) reads.
        readings.put("topic.basic.publish", c -> {
            JSONObject topic = copy(c.data);
            put(topic, "id", "t" + ids.incrementAndGet());
            put(topic, "ucid", c.ucid());
            JSONObject user = first(find("user.basic", ucid(c.ucid())));
            JSONObject author = ucid(c.ucid());
            put(author, "name", user != null && user.optJSONObject("basic") != null ? user.optJSONObject("basic").opt("userName") : null);
            put(topic, "author", author);
            put(topic, "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            records("topic.user").add(topic);
            return ok(topic);
        });
        // Profile edits (UpdateSignRequest, UpdateUserInfoRequest, the user name combines) go into the caller's own
        // "user.basic" record, under basic as UserCenterInfo.parseUserInfo reads it.
        for (String verb : new String[] {"updateSign", "updateUserInfo", "updateName"}) {
            readings.put("user.basic." + verb, c -> {
                JSONObject user = first(find("user.basic", ucid(c.ucid())));
                if (user == null) {
                    user = write("user.basic", ucid(c.ucid()), ucid(c.ucid()));
                }
                JSONObject basic = user.optJSONObject("basic");
                if (basic == null) {
                    basic = new JSONObject();
                    put(user, "basic", basic);
                }
                for (String key : names(c.data)) {
                    if (!"typeId".equals(key)) {
                        put(basic, key, c.data.opt(key));
                    }
                }
                return ok(basic);
            });
        }
        // The profile's first fill (UserProfileFillFragment): the nickname check (user.basic.checkContent, typeId 1)
        // refuses a name another user's record holds (5000406, ErrorMessages.getNicknameErrorMessage); the gender and
        // the uploaded avatar (user.profile.update) go into the caller's basic as customAvatar/customThumbnailAvatar;
        // ProfileCompletionRequest reads the caller's basic, complete once it holds an avatar, a name and a gender.
        readings.put("user.basic.checkContent", c -> {
            for (JSONObject user : find("user.basic", new JSONObject())) {
                JSONObject basic = user.optJSONObject("basic");
                if (user.optLong("ucid") != c.ucid() && basic != null && basic.optString("userName").equals(c.data.optString("userName"))) {
                    return state(new JSONObject(), 5000406, "nickname taken");
                }
            }
            return ok(new JSONObject());
        });
        // ChangeNickNameFragment's combine (user.basic.updateNickName, typeId 1) reads only the code, then hands the name
        // to the editor, which renames through user.basic.updateUserName: it is the check above, and stores nothing.
        readings.put("user.basic.updateNickName", c -> call(new Call("user.basic.checkContent", c.data, null, c.client)));
        // UpdateNickNameRequest (NicknameRequestListener reads userName and auditStatus, 1 accepted): a name the check
        // above lets through is stored and accepted; one another user holds is refused.
        readings.put("user.basic.updateUserName", c -> {
            JSONObject checked = call(new Call("user.basic.checkContent", c.data, null, c.client));
            if (!isOk(checked)) {
                return checked;
            }
            JSONObject name = keys(call(new Call("user.basic.updateName", c.data, null, c.client)).optJSONObject("data"), "userName");
            put(name, "auditStatus", 1);
            return ok(name);
        });
        readings.put("user.profile.update", c -> {
            JSONObject profile = new JSONObject();
            put(profile, "gender", c.data.opt("gender"));
            put(profile, "customAvatar", c.data.opt("avatar"));
            put(profile, "customThumbnailAvatar", c.data.opt("thumbnailAvatar"));
            return call(new Call("user.basic.updateUserInfo", profile, null, c.client));
        });
        readings.put("user.basic.checkUserInfoCompletion", c -> {
            JSONObject user = first(find("user.basic", ucid(c.data.optLong("ucid"))));
            JSONObject basic = user != null && user.optJSONObject("basic") != null ? copy(user.optJSONObject("basic")) : new JSONObject();
            put(basic, "isComplete", basic.optString("customAvatar").length() > 0 && basic.optString("userName").length() > 0
                    && (basic.optInt("gender", 2) == 0 || basic.optInt("gender", 2) == 1));
            JSONObject data = new JSONObject();
            put(data, "basic", basic);
            return ok(data);
        });
        // Hobby tags: the categories offered are kept under "profile.tag" {type, recommendList:[{type, description,
        // tagList}]} (profile.tag.list); UpdateProfileTagRequest keeps the caller's picks {list:[{tag, type}]} under
        // "profile.tag.selected"; a home page's combine (user.hobby.listTag) reads the categories and the user's picks.
        readings.put("profile.tag.update", c -> {
            JSONObject picks = ucid(c.ucid());
            put(picks, "list", c.data.optJSONArray("list"));
            return ok(write("profile.tag.selected", picks, ucid(c.ucid())));
        });
        // HobbyRecommendFragment (RecommendByTagRequest's combine: CardModel): the other users who picked the tag.
        readings.put("user.hobby.listRecommendUser", c -> {
            List<JSONObject> cards = new ArrayList<JSONObject>();
            for (JSONObject picks : find("profile.tag.selected", new JSONObject())) {
                if (picks.optLong("ucid") != c.ucid() && String.valueOf(picks.opt("list")).contains("\"tag\":\"" + c.data.optString("tags") + "\"")) {
                    JSONObject user = first(find("user.basic", ucid(picks.optLong("ucid"))));
                    JSONObject basic = user != null && user.optJSONObject("basic") != null ? user.optJSONObject("basic") : new JSONObject();
                    JSONObject card = ucid(picks.optLong("ucid"));
                    put(card, "userName", basic.opt("userName"));
                    put(card, "sign", basic.opt("sign"));
                    cards.add(card);
                }
            }
            return list(cards, c.page, "list");
        });
        readings.put("user.hobby.listTag", c -> {
            JSONObject offered = first(find("profile.tag", new JSONObject()));
            JSONObject picks = first(find("profile.tag.selected", ucid(c.data.optLong("ucid", c.ucid()))));
            JSONObject data = new JSONObject();
            put(data, "recommendList", offered != null ? offered.opt("recommendList") : new JSONArray());
            put(data, "selectedList", picks != null ? picks.opt("list") : new JSONArray());
            return ok(data);
        });
        // The other user's page (UserInfoSNSTask's combine: relation.basic.getRelation) reads how the caller and
        // the user follow each other.
        readings.put("relation.basic.getRelation", c -> {
            JSONObject data = new JSONObject();
            put(data, "followStatus", followStatus(c.ucid(), c.data.optLong("ucid")));
            return ok(data);
        });
        // Visitors of a home page are kept under "user.visitor" {targetUcid (whose page), ucid (the visitor), userName,
        // visitTime ...}: the Me tab's combine (user.guest.list, UserGuestInfo) and VisitorListTask read the caller's.
        for (String service : new String[] {"user.guest.list", "user.home.getVisitorList"}) {
            readings.put(service, c -> {
                JSONObject mine = new JSONObject();
                put(mine, "targetUcid", c.ucid());
                return list(find("user.visitor", mine), c.page, "list");
            });
        }
    }

    /** 0 neither follows, 1 the user follows the target, 2 the target follows the user, 3 both. */
    private int followStatus(long ucid, long target) {
        JSONObject mine = ucid(ucid);
        put(mine, "targetUcid", target);
        JSONObject theirs = ucid(target);
        put(theirs, "targetUcid", ucid);
        return (find("relation.follow", mine).isEmpty() ? 0 : 1) + (find("relation.follow", theirs).isEmpty() ? 0 : 2);
    }

    private List<JSONObject> unreadNotifications(Call c) {
        List<JSONObject> unread = new ArrayList<JSONObject>();
        for (JSONObject notify : find("notify.basic", ucid(c.ucid()))) {
            if (notify.optInt("isRead") == 0) {
                unread.add(notify);
            }
        }
        return unread;
    }
    // SNS (part sns): end.
    // Float window (part account). A game's float window config is kept under "layout.floatWindow" {gameId, pkgName,
    // expiredTime, items:[{name, itemUrl, needLogin, statistic}]} (FloatWindowInfo.parse); GetFloatWindowConfigOperation
    // asks for those of the games in its list.
    {
        readings.put("layout.floatWindow.list", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            JSONArray asked = c.data.optJSONArray("list");
            for (int i = 0; asked != null && i < asked.length(); i++) {
                found.addAll(find("layout.floatWindow", keys(asked.optJSONObject(i), "pkgName")));
            }
            return list(found, c.page, "list");
        });
        // FloatFaqListRequest (FloatFaq.parse: question, answerUrl): the FAQs kept under "layout.floatWindow.faq", apart
        // from the configs.
        readings.put("layout.floatWindow.getFAQList", c -> list(find("layout.floatWindow.faq", new JSONObject()), c.page, "list"));
    }
    // Float window (part account): end.
    // About (part small). The about page's rows are kept under "client.about" {name, content, groupId, url}
    // (AboutFragment.loadAboutList); getAboutInfo (GameListOperation) answers them all as data.list.
    {
        readings.put("client.basic.getAboutInfo", c -> list(find("client.about", new JSONObject()), c.page, "list"));
    }
    // About (part small): end.

    /** One service call: {state, data, page}. */
    private JSONObject call(Call c) {
        Reading reading = readings.get(c.service);
        if (reading != null) {
            return reading.answer(c);
        }
        int dot = c.service.lastIndexOf('.');
        if (dot <= 0) {
            return state(new JSONObject(), BAD_REQUEST, "unknown service " + c.service);
        }
        return generic(c.service.substring(0, dot), c.service.substring(dot + 1), c);
    }

    /** The generic rule (see the top of this file) for a verb on a resource. */
    private JSONObject generic(String resource, String verb, Call c) {
        if (startsWith(verb, READ_VERBS) || verb.endsWith("List") || verb.endsWith("History")) {
            List<JSONObject> found = find(resource, c.data);
            if (c.page != null || verb.toLowerCase().contains("list") || verb.endsWith("History")) {
                return list(found, c.page, "list");
            }
            return one(found, c);
        }
        if (startsWith(verb, REMOVE_VERBS)) {
            return remove(resource, c.data);
        }
        if (startsWith(verb, ADD_VERBS)) {
            return ok(add(resource, c.data, "id"));
        }
        return ok(write(resource, c.data, idFields(c.data)));
    }

    /** A new forum thread, reply or comment is the caller's, dated now (seconds, as the forum's parsers read it). */
    private static void authored(JSONObject record, Call c) {
        put(record, "author", c.ucid());
        put(record, "dateline", System.currentTimeMillis() / 1000);
    }

    private static JSONObject copy(JSONObject record) {
        try {
            return new JSONObject(record.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A stored thread as the lists show it to the caller: its reply count, newest two replies and vote counts. */
    private JSONObject shownThread(JSONObject thread, long ucid) {
        JSONObject shown = copy(thread);
        List<JSONObject> posts = find("forum.post", keys(thread, "tid"));
        put(shown, "replies", posts.size());
        put(shown, "lastPostList", new JSONArray(posts.subList(Math.max(0, posts.size() - 2), posts.size())));
        JSONObject vote = thread.optJSONObject("voteDetail");
        if (vote != null) {
            vote = copy(vote);
            List<JSONObject> votes = find("forum.vote", keys(thread, "tid"));
            int total = 0;
            JSONArray infos = new JSONArray();
            for (int i = 0; i < vote.optJSONArray("voteInfos").length(); i++) {
                JSONObject info = vote.optJSONArray("voteInfos").optJSONObject(i);
                int count = 0;
                boolean mine = false;
                for (JSONObject cast : votes) {
                    if (("|" + cast.optString("optionids").replace(',', '|') + "|").contains("|" + info.optInt("optionid") + "|")) {
                        count++;
                        mine |= cast.optLong("ucid") == ucid;
                    }
                }
                total += count;
                put(info, "voteNum", count);
                put(info, "mine", mine ? 1 : 0);
                infos.put(info);
            }
            put(vote, "voteInfos", infos);
            put(vote, "voteTotal", total);
            put(vote, "voteUserNum", votes.size());
            JSONObject voter = keys(thread, "tid");
            put(voter, "ucid", ucid);
            put(vote, "hasVote", find("forum.vote", voter).isEmpty() ? 0 : 1);
            put(shown, "voteDetail", vote);
        }
        return shown;
    }

    /** A stored thread as a user's thread list and favourites show it (MyThread.parse, MyFavoriteThread.parse). */
    private JSONObject topic(JSONObject thread) {
        JSONObject board = first(find("forum.board", keys(thread, "fid")));
        JSONObject topic = new JSONObject();
        put(topic, "topicId", thread.opt("tid"));
        put(topic, "boardId", thread.opt("fid"));
        put(topic, "boardName", board != null ? board.opt("name") : null);
        put(topic, "title", thread.opt("subject"));
        put(topic, "summary", thread.opt("summary"));
        put(topic, "author", thread.opt("author"));
        put(topic, "createTime", thread.opt("dateline"));
        put(topic, "replyCount", find("forum.post", keys(thread, "tid")).size());
        return topic;
    }

    /** The criteria with one field under another name. */
    private static JSONObject renamed(JSONObject criteria, String from, String to) {
        if (criteria.has(from)) {
            put(criteria, to, criteria.remove(from));
        }
        return criteria;
    }

    // ---- the store ----

    private List<JSONObject> records(String resource) {
        // An army group's member is one record for both families (the card reads guild.group.member.get and group.member.get).
        resource = "guild.group.member".equals(resource) ? "group.member" : resource;
        List<JSONObject> records = store.get(resource);
        if (records == null) {
            records = new ArrayList<JSONObject>();
            store.put(resource, records);
        }
        return records;
    }

    private List<JSONObject> find(String resource, JSONObject criteria) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : records(resource)) {
            if (matches(record, criteria)) {
                found.add(record);
            }
        }
        return found;
    }

    /** Merges the data into the record whose keys match (a new record when none does, or no keys are given). */
    private JSONObject write(String resource, JSONObject data, JSONObject keys) {
        JSONObject record = keys.length() > 0 ? first(find(resource, keys)) : null;
        if (record == null) {
            record = new JSONObject();
            records(resource).add(record);
            if (!data.has("id")) {
                put(record, "id", ids.incrementAndGet());
            }
        }
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            put(record, key, data.opt(key));
        }
        return record;
    }

    /** Appends the data with a fresh id under idKey, unless a record holding the same data is stored. */
    private JSONObject add(String resource, JSONObject data, String idKey) {
        for (JSONObject record : records(resource)) {
            if (holds(record, data)) {
                return record;
            }
        }
        JSONObject record = new JSONObject();
        put(record, idKey, ids.incrementAndGet());
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            put(record, key, data.opt(key));
        }
        records(resource).add(record);
        return record;
    }

    private JSONObject remove(String resource, JSONObject criteria) {
        int removed = 0;
        for (Iterator<JSONObject> it = records(resource).iterator(); it.hasNext(); ) {
            if (matches(it.next(), criteria)) {
                it.remove();
                removed++;
            }
        }
        JSONObject result = new JSONObject();
        put(result, "result", removed > 0);
        put(result, "count", removed);
        return ok(result);
    }

    /** A forum delete's answer as the forum's callers read it: result 1 when a record went, 0 when none did. */
    private static JSONObject forumRemoved(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        put(data, "result", data.optBoolean("result") ? 1 : 0);
        return answer;
    }

    /** Success when the first stored record's field equals the given value, otherwise refused. */
    private static JSONObject check(List<JSONObject> stored, String field, Object given) {
        JSONObject record = first(stored);
        if (record == null || given == null || !record.has(field) || !String.valueOf(record.opt(field)).equals(String.valueOf(given))) {
            return state(new JSONObject(), REFUSED, field + " does not match");
        }
        return ok(new JSONObject());
    }

    /** A captcha of four digits under a fresh key; its image is served at the captcha image paths. */
    private String issueCaptcha() {
        JSONObject captcha = new JSONObject();
        put(captcha, "captchaKey", "k" + ids.incrementAndGet());
        put(captcha, "captcha", String.format("%04d", ids.get() * 7919 % 10000));
        records("guild.captcha.issued").add(captcha);
        return captcha.optString("captchaKey");
    }

    private static JSONObject one(List<JSONObject> found, Call c) {
        return found.isEmpty() ? state(new JSONObject(), NOT_FOUND, "nothing stored for " + c.service) : ok(first(found));
    }

    private static JSONObject first(List<JSONObject> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records of one page as data {key: [...]}, with the page as PageInfo.parse reads it. */
    private static JSONObject list(List<JSONObject> found, JSONObject page, String key) {
        int size = page != null && page.optInt("size") > 0 ? page.optInt("size") : Math.max(found.size(), 1);
        int index = page != null && page.optInt("page") > 0 ? page.optInt("page") : 1;
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < found.size() && i < index * size; i++) {
            list.put(found.get(i));
        }
        JSONObject data = new JSONObject();
        put(data, key, list);
        int totalPage = (found.size() + size - 1) / size;
        JSONObject pageOut = new JSONObject();
        put(pageOut, "size", size);
        put(pageOut, "currPage", index);
        put(pageOut, "totalPage", totalPage);
        put(pageOut, "total", found.size());
        put(pageOut, "pageCount", list.length());
        put(pageOut, "nextPage", index < totalPage ? index + 1 : -1);
        JSONObject answer = ok(data);
        put(answer, "page", pageOut);
        return answer;
    }

    /** The given fields of the data that it has, as criteria or keys. */
    private static JSONObject keys(JSONObject data, String... names) {
        JSONObject keys = new JSONObject();
        for (String name : names) {
            if (data.has(name)) {
                put(keys, name, data.opt(name));
            }
        }
        return keys;
    }

    /** The data as criteria, naming the signed-in caller (client ucid) where it names no ucid. */
    private static JSONObject caller(Call c) {
        JSONObject criteria = keys(c.data, names(c.data));
        if (!criteria.has("ucid")) {
            put(criteria, "ucid", c.ucid());
        }
        return criteria;
    }

    private static String[] names(JSONObject data) {
        List<String> names = new ArrayList<String>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            names.add(it.next());
        }
        return names.toArray(new String[0]);
    }

    /** A public account as the caller sees it: whether the caller subscribes to it, and how its messages are received. */
    private JSONObject subscribed(JSONObject account, long ucid) {
        JSONObject subscription = keys(account, "paId");
        put(subscription, "ucid", ucid);
        JSONObject mine = first(find("paccount.subscriber", subscription));
        JSONObject shown = copy(account);
        put(shown, "isSubscribed", mine != null);
        put(shown, "receiveType", mine != null ? mine.optInt("receiveType", 1) : 0);
        return shown;
    }

    /** Criteria of one field. */
    private static JSONObject field(String name, Object value) {
        JSONObject keys = new JSONObject();
        put(keys, name, value);
        return keys;
    }

    private static JSONObject ucid(long ucid) {
        JSONObject keys = new JSONObject();
        put(keys, "ucid", ucid);
        return keys;
    }

    /** Scalar fields whose name ends in "id" or "Id" (id, ucid, gameId ...): they name a record. */
    private static JSONObject idFields(JSONObject data) {
        JSONObject keys = new JSONObject();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = data.opt(key);
            if ((key.endsWith("id") || key.endsWith("Id")) && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                put(keys, key, value);
            }
        }
        return keys;
    }

    /** A record matches when every scalar field of the criteria that the record has is equal. */
    private static boolean matches(JSONObject record, JSONObject criteria) {
        for (Iterator<String> it = criteria.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = criteria.opt(key);
            if (value instanceof JSONObject || value instanceof JSONArray || !record.has(key)) {
                continue;
            }
            if (!String.valueOf(record.opt(key)).equals(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }

    /** The record has every field of the data, each equal. */
    private static boolean holds(JSONObject record, JSONObject data) {
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!record.has(key) || !String.valueOf(record.opt(key)).equals(String.valueOf(data.opt(key)))) {
                return false;
            }
        }
        return true;
    }

    // ---- upload ----

    private synchronized JSONObject upload(HttpExchange exchange, byte[] body) {
        requestCount++;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return state(new JSONObject(), BAD_REQUEST, "upload is not multipart");
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length())).getBytes(StandardCharsets.ISO_8859_1);
        String fileName = null;
        byte[] file = null;
        JSONObject params = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            if (headers.contains("filename=\"")) {
                int f = headers.indexOf("filename=\"") + "filename=\"".length();
                fileName = headers.substring(f, headers.indexOf('"', f));
                file = content;
            } else if (headers.contains("name=\"params\"")) {
                params = parse(Base64.getDecoder().decode(new String(content, StandardCharsets.ISO_8859_1).trim()));
            }
            start = next;
        }
        if (file == null) {
            return state(new JSONObject(), BAD_REQUEST, "upload has no file part");
        }
        String name = ids.incrementAndGet() + "-" + fileName;
        files.put(name, file);
        String url = "http://127.0.0.1:" + getPort() + "/files/" + name;
        JSONObject data = new JSONObject();
        put(data, "url", url);
        put(data, "thumbnailsUrl", url);
        put(data, "size", file.length);
        if (params != null && params.optJSONObject("data") != null) {
            put(data, "type", params.optJSONObject("data").opt("type"));
        }
        JSONObject answer = state(new JSONObject(), OK, "");
        put(answer, "id", String.valueOf(ids.incrementAndGet()));
        put(answer, "data", data);
        return answer;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- plumbing ----

    private static boolean startsWith(String verb, String[] prefixes) {
        for (String prefix : prefixes) {
            if (verb.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = state(new JSONObject(), OK, "");
        put(answer, "data", data);
        return answer;
    }

    private static boolean isOk(JSONObject answer) {
        return answer.optJSONObject("state").optInt("code") == OK;
    }

    private static JSONObject state(JSONObject answer, int code, String msg) {
        JSONObject state = new JSONObject();
        put(state, "code", code);
        put(state, "msg", msg);
        put(answer, "state", state);
        return answer;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject parse(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The client may gzip the body; the gzip magic number tells. */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] body = out.toByteArray();
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(body));
            out = new ByteArrayOutputStream();
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    private static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        exchange.close();
    }
}
