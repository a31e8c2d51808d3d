/*
 * Builds the guild star API requests. Each uses type 2 and a JSON body, with the API path as the
 * tag. Search returns a paged task built from keyword and guildId, and the star list returns a
 * StarListLoader that fetches ten per page. Bind, unbind and the check are sent at once, and their
 * Bundle results reach the caller's Parcelable callback through adapter listeners.
 */
package unnamed;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarListInfo;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;

import java.util.List;

public final class BindStarRepositoryImpl extends BindStarRepository {

    @Override
    public final PagedTask searchStarRequest(long guildId, String keyword) {
        return new PagedTask<>(new RequestParams.RequestParamsBuilder().
                setResultClass(BindStarInfo.class).setType(2).
                setTag("/api/guild.star.searchStar").
                setJsonParams(RequestParams.newBuilder().put("keyword", keyword).put("guildId", guildId).toJson()).
                build());
    }

    @Override
    public final PagedTask getStarListRequest(long guildId) {
        return new StarListLoader(guildId);
    }

    @Override
    public final void bindStar(long starUcid, BaseRequestTask.ParcelableCallback callback) {
        // Bind and unbind differ only in their tag. Both send starUcid and name BindStarListInfo
        // as the result class.
        executeRequest(new RequestParams.RequestParamsBuilder().
                setType(2)
                .setJsonParams(RequestParams.newBuilder().put("starUcid", starUcid).toJson())
                .setTag("/api/guild.star.bindStar")
                .setResultClass(BindStarListInfo.class)
                .build(), callback);
    }

    @Override
    public final void unbindStar(long starUcid, BaseRequestTask.ParcelableCallback callback) {
        executeRequest(new RequestParams.RequestParamsBuilder().
                setType(2)
                .setJsonParams(RequestParams.newBuilder().put("starUcid", starUcid).toJson())
                .setTag("/api/guild.star.unbindStar")
                .setResultClass(BindStarListInfo.class)
                .build(), callback);
    }

    @Override
    public final void checkBindStar(int sceneType, long guildId, BaseRequestTask.ParcelableCallback callback) {
        RequestParams params = new RequestParams.RequestParamsBuilder().
                setType(2)
                .setJsonParams(RequestParams.newBuilder().put("sceneType", sceneType).put("guildId", guildId).toJson())
                .setTag("/api/guild.star.checkBind")
                .setResultClass(CheckBindStarInfo.class)
                .build();
        // The check gets its own listener, which takes the CheckBindStarInfo out of the Bundle
        // before calling back; bind and unbind hand on the raw Bundle.
        ApiRequestExecutor task = new ApiRequestExecutor(params);
        task.executeWithBundleCallback(new CheckBindResponseListener(this, callback));
    }


    /**
     * Shared by bind and unbind: runs the request and adapts the Bundle result to the Parcelable
     * callback.
     */
    private void executeRequest(RequestParams params, BaseRequestTask.ParcelableCallback callback) {
        ApiRequestExecutor task = new ApiRequestExecutor(params);
        task.executeWithBundleCallback(new BindStarResponseListener(this, callback));
    }

    /**
     * Page loader for the guild's bound stars. Each page is a BindStarListRequest, so its result
     * is the Bundle that class parses.
     */
    public final class StarListLoader extends PagedTask<List<BindStarInfo>> {
        long guildId;

        public StarListLoader(long guildId) {
            this.guildId = guildId;
        }

        @Override
        public final BaseRequestTask createRequest(int page) {
            RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder().
                    setResultClass(BindStarInfo.class).setType(2);

            RequestParams.PageParams pageParams = new RequestParams.PageParams();
            pageParams.page = page;
            pageParams.size = 10;

            RequestParams params = builder.setPageParams(pageParams).setJsonParams(RequestParams.newBuilder().put("guildId", guildId).toJson()).build();
            params.tag = "/api/guild.star.starList";

            return new BindStarListRequest(params);
        }
    }
}
