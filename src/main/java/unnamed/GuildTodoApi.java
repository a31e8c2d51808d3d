/*
 * Builds each request from a numeric request type, an API path, both caches switched off, and its
 * parameters. It then gives the request, with a listener, to the shared GameRequestManager. Static
 * helpers send the quit-list request with a listener supplied by the caller. They also create
 * paged search loaders, whose createRequest builds one search request per page.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

/**
 * Builds and sends the guild to-do requests; each list and approval call reports back through a
 * LoadCallback.
 */
public final class GuildTodoApi {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static GuildTodoApi instance = null;

    public static GuildTodoApi getInstance() {
        if (instance == null) {
            instance = new GuildTodoApi();
        }
        return instance;
    }

    public final void requestJoinGuildList(long guildId, int page, LoadCallback callback) {
        // A guildId of zero or less sends nothing, and the callback is then never called.
        if (guildId > 0) {
            JoinGuildListListener requestListener = new JoinGuildListListener(this, callback);
            Request request = new Request(50031);
            request.setRequestPath("/api/guild.todo.joinGuildList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("page", page);
            // Join-list pages hold 20 items, twice the 10 used by the keyword searches.
            request.put("size", 20);
            GameRequestManager.getInstance().sendRequest(request, requestListener);
        }
    }

    public final void approveJoinGuild(long guildId, String userIdList, int isApproved, int isBlack, LoadCallback callback) {
        if (guildId > 0) {
            JoinGuildApprovalListener requestListener = new JoinGuildApprovalListener(this, callback);
            Request request = new Request(50050);
            request.setRequestPath("/api/guild.todo.joinGuildApproval");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            // userIdList is sent unchanged as the "ids" string, so the caller must format the
            // list.
            request.put("ids", userIdList);
            // isApproved travels as "result", and isBlack is passed through as given; this method
            // checks neither value.
            request.put("result", isApproved);
            request.put("isBlack", isBlack);
            GameRequestManager.getInstance().sendRequest(request, requestListener);
        }
    }

    public static void requestQuitGuildList(long guildId, RequestManager.RequestListener requestListener) {
        Request request = new Request(50067);
        request.setRequestPath("/api/guild.member.quitList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("ucid", guildId);
        GameRequestManager.getInstance().sendRequest(request, requestListener);
    }

    /**
     * A loader only stores guildId and keyword. No request is built until createRequest is called
     * for a page.
     */
    public static JoinGuildSearchLoader createJoinGuildSearchLoader(long guildId, String keyword) {
        return new JoinGuildSearchLoader(guildId, keyword);
    }

    public static ApplyGiftSearchLoader createApplyGiftSearchLoader(long guildId, String keyword) {
        return new ApplyGiftSearchLoader(guildId, keyword);
    }

    public static final class ApplyGiftSearchLoader extends PagedTask<List<JoinGuildApproveInfo>> {
        private long guildId;
        private String keyword;

        public ApplyGiftSearchLoader(long guildId, String keyword) {
            this.guildId = guildId;
            this.keyword = keyword;
        }

        @Override
        public final BaseRequestTask createRequest(int page) {
            // Each call makes a new request for the given page number, with the same guild and
            // keyword.
            return new ApplyGiftSearchRequest(guildId, keyword, page);
        }
    }

    public static final class JoinGuildSearchLoader extends PagedTask<List<JoinGuildApproveInfo>> {
        private long guildId;
        private String keyword;

        public JoinGuildSearchLoader(long guildId, String keyword) {
            this.guildId = guildId;
            this.keyword = keyword;
        }

        @Override
        public final BaseRequestTask createRequest(int page) {
            return new JoinGuildSearchRequest(guildId, keyword, page);
        }
    }
}
