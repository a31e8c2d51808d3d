/*
 * Builds the paged requests for the star rank lists. The unity rank request is a plain paged task
 * with fixed params. The user rank uses StarRankPageRequest, which builds a new request for each
 * page: page one is combined with the user's flower query in a FlowerCombineRequest, and later
 * pages are sent alone with ten entries each.
 */
package unnamed;

import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import java.util.List;

public final class RankRequestFactoryImpl extends RankRequestFactory {
    private static String unityTimeRankType = "unity_time_rank";
    private static String userFlowerRankType = "user_flower_rank";
    private static String apiPrefix = "/api/";

    @Override
    public final PagedTask createUnityRankRequest() {
        // Fixed params are type 2 and index 0, and the path is the '/api/' prefix plus the rank
        // method name.
        return new PagedTask<>(new RequestParams.RequestParamsBuilder().setResultClass(StarRankInfo.class).setTag(apiPrefix + "star.rank.getUnityTimeRank").setJsonParams(RequestParams.newBuilder().put("type", 2).put("index", 0).toJson()).build());
    }

    @Override
    public final PagedTask createUserRankRequest() {
        return new StarRankPageRequest();
    }

    public final class StarRankPageRequest extends PagedTask<List<StarRankInfo>> {
        private int type;
        private int index;

        public StarRankPageRequest() {
            this.type = 2;
            this.index = 0;
        }

        @Override
        public final BaseRequestTask createRequest(int pageIndex) {
            // The url set here is the alias FlowerCombineRequest uses to find this request's part
            // of the combined reply.
            RequestParams.RequestParamsBuilder requsetBuild = new RequestParams.RequestParamsBuilder().setResultClass(StarRankInfo.class).setUrl(unityTimeRankType);
            RequestParams.PageParams pageModel = new RequestParams.PageParams();
            pageModel.page = pageIndex;
            pageModel.size = 10;
            RequestParams requestParams = requsetBuild.setPageParams(pageModel).setJsonParams(RequestParams.newBuilder().put("type", this.type).put("index", this.index).toJson()).build();
            BaseRequestTask request;
            // Page indexes of 1 or less, including 0, take the combined path. For example, page 2
            // sends only the rank request.
            if (pageIndex <= 1) {
                // The first page is combined with the user's own flower info
                requestParams.tag = "star.rank.getUnityTimeRank";
                // The flower request is passed first because FlowerCombineRequest reads request 0
                // as flower info and request 1 as the paged list.
                RequestParams flowerRequest = new RequestParams.RequestParamsBuilder().setResultClass(UserFlowerInfo.class).setUrl(userFlowerRankType).setTag("star.user.flower").build();
                request = new FlowerCombineRequest(flowerRequest, requestParams);
            } else {
                // When sent alone the tag carries the '/api/' prefix; inside the combined request
                // it does not.
                requestParams.tag = apiPrefix + "star.rank.getUnityTimeRank";
                request = new PageIndexTask(requestParams);
            }
            return request;
        }

    }
}
