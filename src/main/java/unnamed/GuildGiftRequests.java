/*
 * Builds the Request objects for the guild gift, prize and captcha calls and either executes them
 * through GameRequestManager or wraps them in paged loaders. Each executing method sets a number,
 * an API path and parameters under the key names the handler classes read with getString and
 * getInt. It then switches off memory and data caching and executes with the caller's listener.
 * The three loader classes extend PagedRequestLoader. Their buildRequest makes the request for a
 * given page index, and parseResponse pulls the list out of the returned Bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public class GuildGiftRequests {

    /**
     * Lazily created singleton holder; the instance has no fields of its own, since every other
     * member is static.
     */
    private static GuildGiftRequests instance = null;

    private GuildGiftRequests() {

    }

    public static GuildGiftRequests getInstance() {
        if (instance == null) {
            synchronized (GuildGiftRequests.class) {
                instance = new GuildGiftRequests();
            }
        }
        return instance;
    }

    /**
     * 设置发放礼包的申请条件
     */
    public static void setApplyCondition(String sceneId, int assignType, JSONObject condition, RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();
        // Each method here passes a different number to the Request constructor, alongside its own
        // path.
        Request request = new Request(60002);
        request.setRequestPath("/api/guild.storage.gift.setApplyCondition");
        request.put("sceneId", sceneId);
        request.put("assignType", assignType);
        // condition is stored as JSON text; a null condition throws NullPointerException here
        // before anything is executed.
        request.put("condition", condition.toString());

        // Both caches are switched off, as for every request this class builds.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }

    /**
     * 申请礼包
     */
    public static void applyGift(String sceneId, int applyCount, RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();
        Request request = new Request(60014);
        // Only this method uses the combine path instead of an /api/ method path; sceneId and
        // applyCount are put at the request's top level.
        request.setRequestPath("/combine");
        request.put("sceneId", sceneId);
        request.put("applyCount", applyCount);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }

    /**
     * 分派礼包
     */
    public static void assignGift(String sceneId, String uidList, RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();
        Request request = new Request(60003);
        request.setRequestPath("/api/guild.storage.gift.assignGift");
        request.put("sceneId", sceneId);
        // The list goes in under the key ucidList, the name that AssignGiftHandler and
        // PrizeAssignHandler parse with new JSONArray, so it must be JSON array text.
        request.put("ucidList", uidList);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }

    /**
     * 上架/下架
     */
    public static void putaway(String sceneId, int type, RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();
        Request request = new Request(60004);
        request.setRequestPath("/api/guild.storage.gift.putaway");
        request.put("sceneId", sceneId);
        // type is put as an int and sent as given; this method does not check its value.
        request.put("type", type);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }

    /**
     * 公会战利品
     */
    public static PrizeListLoader prizeListLoader(int prizeType) {
        return new PrizeListLoader(prizeType);
    }

    /**
     * Loader for pages of one prizeType, 20 items per page.
     */
    public static final class PrizeListLoader extends PagedRequestLoader {

        private int prizeType;
        private PageInfo pageInfo2;

        private PrizeListLoader(int prizeType) {
            pageInfo2 = new PageInfo();
            this.prizeType = prizeType;
        }

        @Override
        protected final Object parseResponse(Bundle bundle) {
            // The class loader is set before the read so the Bundle can rebuild the parcelable
            // list items.
            bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
            // Returns null when the Bundle has no list key.
            return bundle.getParcelableArrayList("list");
        }

        @Override
        protected final Request buildRequest(int pageIndex) {
            Request request = new Request(60006);
            request.setRequestPath("/api/guild.storage.prize.list");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("prizeType", this.prizeType);
            request.put("page", pageIndex);
            request.put("size", 20);
            return request;
        }
    }

    /**
     * 公会礼包
     */
    public static ApplyGiftListLoader applyGiftListLoader(int type) {
        return new ApplyGiftListLoader(type);
    }

    public static final class ApplyGiftListLoader extends PagedRequestLoader {

        /**
         * The initializer value 1 is always overwritten by the only constructor.
         */
        private int type = 1;

        @Override
        protected final Object parseResponse(Bundle bundle) {
            bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
            return bundle.getParcelableArrayList("list");
        }

        /**
         * Public, unlike the other two loader constructors, so it can also be created without
         * applyGiftListLoader.
         */
        public ApplyGiftListLoader(int type) {
            this.type = type;
        }

        @Override
        protected final Request buildRequest(int pageIndex) {
            // Pages of 10 items; type stays fixed for the life of the loader.
            Request request = new Request(60005);
            request.setRequestPath("/api/guild.storage.gift.applyGiftList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("type", this.type);
            request.put("page", pageIndex);
            request.put("size", 10);
            return request;
        }
    }

    /**
     * 礼包查询
     *
     * @param keyword 搜索关键字
     */
    public static GiftSearchLoader giftSearchLoader(String keyword, int searchType) {
        return new GiftSearchLoader(keyword, searchType);
    }

    public static final class GiftSearchLoader extends PagedRequestLoader {

        /**
         * Both search fields are fixed per loader, so a new keyword needs a new loader from
         * giftSearchLoader.
         */
        private String keyword;
        private int searchType;

        private GiftSearchLoader(String keyword, int searchType) {
            this.keyword = keyword;
            this.searchType = searchType;
        }

        @Override
        protected final Object parseResponse(Bundle bundle) {
            bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
            return bundle.getParcelableArrayList("list");
        }

        @Override
        protected final Request buildRequest(int pageIndex) {
            // keyword is sent as given, with no trimming or empty check; pages hold 10 items.
            Request request = new Request(60011);
            request.setRequestPath("/api/guild.storage.gift.searchGuildGift");
            request.put("keyword", this.keyword);
            request.put("searchType", this.searchType);
            request.put("page", pageIndex);
            request.put("size", 10);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            return request;
        }
    }

    /**
     * 公会战利品分派
     * @param prizeId 战利品id
     * @param uidList 接收人的uid列表
     * @param requestListener 请求回调
     */
    public static void assignPrize(String prizeId, String uidList, final RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();

        Request request = new Request(60007);
        request.setRequestPath("/api/guild.storage.prize.assign");
        request.put("prizeId", prizeId);
        // Same ucidList key and JSON array text rule as assignGift.
        request.put("ucidList", uidList);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }

    /**
     * bizParams goes in as a string and bizType as an int, the types CaptchaCheckHandler reads
     * them with.
     */
    public static void checkNeedCaptcha(String bizParams, int bizType, final RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();

        Request request = new Request(60015);
        request.setRequestPath("/api/guild.captcha.checkNeedCaptcha");
        request.put("bizParams", bizParams);
        request.put("bizType", bizType);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }

    /**
     * Sends the captcha text under captcha together with captchaKey; no other parameter is added.
     */
    public static void verifyCaptcha(String captchaKey, String captcha, final RequestManager.RequestListener requestListener) {
        GameRequestManager mNGRequestManager = GameRequestManager.getInstance();

        Request request = new Request(60016);
        request.setRequestPath("/api/guild.captcha.verifyCaptcha");
        request.put("captchaKey", captchaKey);
        request.put("captcha", captcha);

        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        mNGRequestManager.execute(request, requestListener);
    }
}
