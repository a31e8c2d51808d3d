/*
 * Builds and decodes the star page's four rank board requests, indexed 0 to 3: personal, guild,
 * blog activity and post bar admins. Each index ties a holder class, whose simple name is both the
 * request url and the key of that board's part of a combined response, to an API tag and a result
 * class. loadRankPage sends one board alone; loadRankPages sends a set of boards as one combined
 * request, and getBoardResult then extracts one board's part. getItemViewType returns the position
 * unchanged, so list position, board index and view type are the same number.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.sns.user.star.model.BlogActiveData;
import cn.brivovia.sns.user.star.model.GuildRankData;
import cn.brivovia.sns.user.star.model.PostBarAdminData;
import cn.brivovia.sns.user.star.model.UserRankData;
import cn.brivovia.sns.user.star.model.holder.BlogActiveBoardHolder;
import cn.brivovia.sns.user.star.model.holder.GuildFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PersonalFlowerBoardHolder;
import cn.brivovia.sns.user.star.model.holder.PostBarAdministratorHolder;

import java.util.Set;

public final class StarRankDataModel extends ListDataModel<Object> {
    /**
     * The star whose boards are loaded; StarListRefreshTask passes it back into loadRankPage.
     */
    public long starUcid;

    // Picks the board's result out of a combined response; null when that part failed
    static Object getBoardResult(Bundle bundle, int i) {
        // Stays null for an index outside 0 to 3 or when that board's part is missing or its code
        // is not a success code.
        Parcelable parcelable = null;
        switch (i) {
            case 0: {
                Bundle result = bundle.getBundle(PersonalFlowerBoardHolder.class.getSimpleName());
                // A missing "code" reads as 0 through Bundle.getInt, so the decision then rests on
                // how isSuccessCode treats 0.
                if (result != null && ApiResponse.isSuccessCode(result.getInt("code"))) {
                    // A success with no payload yields an empty UserRankData, so callers can treat
                    // any non-null value as success.
                    parcelable = result.containsKey("key_bundle_result") ? result.getParcelable("key_bundle_result") : new UserRankData();
                }
                break;
            }
            case 1: {
                Bundle result = bundle.getBundle(GuildFlowerBoardHolder.class.getSimpleName());
                if (result != null && ApiResponse.isSuccessCode(result.getInt("code"))) {
                    parcelable = result.containsKey("key_bundle_result") ? result.getParcelable("key_bundle_result") : new GuildRankData();
                }
                break;
            }
            case 2: {
                Bundle result = bundle.getBundle(BlogActiveBoardHolder.class.getSimpleName());
                if (result != null && ApiResponse.isSuccessCode(result.getInt("code"))) {
                    parcelable = result.containsKey("key_bundle_result") ? result.getParcelable("key_bundle_result") : new BlogActiveData();
                }
                break;
            }
            case 3: {
                Bundle result = bundle.getBundle(PostBarAdministratorHolder.class.getSimpleName());
                if (result != null && ApiResponse.isSuccessCode(result.getInt("code"))) {
                    parcelable = result.containsKey("key_bundle_result") ? result.getParcelable("key_bundle_result") : new PostBarAdminData();
                }
                break;
            }
            default:
                break;
        }
        return parcelable;
    }

    @Override // cn.brivovia.library.component.adapter.model.ListDataModel
    public final void addItemViewHolderBean(int i, ItemViewHolderBean itemViewHolderBean) {
        super.addItemViewHolderBean(i, itemViewHolderBean);
    }

    /**
     * Maps a board index to its request; batch picks the tag form without the "/api/" prefix for
     * combined requests and with it for single ones. Every board gets page params (1, 4) and the
     * star ucid as JSON.
     */
    public static RequestParams buildRankRequest(int i, long ucid, boolean batch) {
        switch (i) {
            case 0:
                // The url is the holder's simple name, the same key getBoardResult reads back from
                // a combined response.
                return new RequestParams.RequestParamsBuilder().setUrl(PersonalFlowerBoardHolder.class.getSimpleName()).setTag(batch ? "star.rank.getUserRank" : "/api/star.rank.getUserRank").setPageParams(new RequestParams.PageParams(1, 4)).setJsonParams(RequestParams.newBuilder().put("starUcid", ucid).toJson()).setResultClass(UserRankData.class).build();
            case 1:
                return new RequestParams.RequestParamsBuilder().setUrl(GuildFlowerBoardHolder.class.getSimpleName()).setTag(batch ? "star.rank.getGuildRank" : "/api/star.rank.getGuildRank").setPageParams(new RequestParams.PageParams(1, 4)).setJsonParams(RequestParams.newBuilder().put("starUcid", ucid).toJson()).setResultClass(GuildRankData.class).build();
            case 2:
                return new RequestParams.RequestParamsBuilder().setUrl(BlogActiveBoardHolder.class.getSimpleName()).setTag(batch ? "star.user.getTribeHotList" : "/api/star.user.getTribeHotList").setPageParams(new RequestParams.PageParams(1, 4)).setJsonParams(RequestParams.newBuilder().put("starUcid", ucid).toJson()).setResultClass(BlogActiveData.class).build();
            // Any index other than 0, 1 or 2 falls here, so 3, 7 or -1 all build the post bar
            // admin request, while getBoardResult returns null for 7 or -1.
            default:
                return new RequestParams.RequestParamsBuilder().setUrl(PostBarAdministratorHolder.class.getSimpleName()).setTag(batch ? "star.user.getManagerList" : "/api/star.user.getManagerList").setPageParams(new RequestParams.PageParams(1, 4)).setJsonParams(RequestParams.newBuilder().put("starUcid", ucid).toJson()).setResultClass(PostBarAdminData.class).build();
        }
    }

    /**
     * Arguments are ucid first, then index, the reverse of buildRankRequest; results for that
     * board go to RankLoadCallback with the index.
     */
    public final void loadRankPage(long ucid, int i) {
        new ApiRequestExecutor(buildRankRequest(i, ucid, false)).executeAsync(new RankLoadCallback(this, i));
    }

    public final void loadRankPages(long ucid, Set<Integer> set) {
        // One slot per board; an index missing from the set leaves its slot null. Example: set {0,
        // 2} gives request 0, null, request 2, null.
        RequestParams[] requestParamsArr = new RequestParams[4];
        for (Integer num : set) {
            // Null entries in the set are skipped; each other entry must be 0 to 3, or the array
            // store throws.
            if (num != null) {
                requestParamsArr[num.intValue()] = buildRankRequest(num.intValue(), ucid, true);
            }
        }
        // The same set is handed to the batch listener so it knows which boards to expect in the
        // combined response.
        new CombineTask(requestParamsArr).executeAsync(new RankBatchCallback(this, set));
    }

    /**
     * Identity mapping: position 2 gives type 2, the blog activity board holder that
     * StarListRequestCallback registers at 2.
     */
    public final int getItemViewType(int i) {
        return i;
    }
}
