/*
 * Builds in-app page URLs by joining the file URL base from AppNavigator, a link path, and a query
 * string. Each build*Url method fills a HashMap with pageType, a1 to a3 and its page-specific ids,
 * then hands it to buildUrl. Any ucid first goes through toDecimalUcid, which turns hex into
 * decimal. HashMap gives no fixed order, so the order of query parameters can vary between runs.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 构建拉起页link的help类
 */
public final class UrlBuilder {

    /**
     * 根据url和参数map构建url
     * @param link         链接
     * @param params       参数
     */
    public static String buildUrl(final String link, final Map<String, Object> params) {
        // Values are appended with no URL encoding here; only nickName is encoded, by its caller.
        StringBuffer uri = new StringBuffer();

        // The "?" is always appended, even when params is empty.
        uri.append(AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance())).append(link).append("?");

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // StringBuffer.append(Object) writes a null value as the text "null", so keys put with
            // null, such as opt, appear as opt=null.
            uri.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the last character: the trailing "&", or the "?" when params is empty. For
        // example, {gameId=7} gives base + link + "?gameId=7&", which becomes base + link +
        // "?gameId=7".
        return uri.substring(0, uri.length() - 1);
    }

    /**
     * 构建game页url
     * @param link         链接
     * @param pageType     页面类型
     * @param gameId       游戏id
     */
    public static String buildGameUrl(final String link, final String pageType, final String a1,
                                      final String a2, final String a3, final String gameId) {
        // Carries the common fields plus gameId, and nothing else.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("gameId", gameId);

        return buildUrl(link, params);
    }

    /**
     * 构建userGame页url
     * @param link         链接
     * @param pageType     页面类型
     * @param gameId       游戏id
     * @param chid         渠道号
     * @param opt          跳转可选项
     */
    public static String buildUserGameUrl(final String link, final String pageType, final String a1,
                                          final String a2, final String a3, final String gameId,
                                          final String chid, final String opt) {
        // Same as the game URL, plus the chid and opt values passed in.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("gameId", gameId);
        params.put("chid", chid);
        params.put("opt", opt);

        return buildUrl(link, params);
    }

    /**
     * 构建userNickname页url
     * @param link         链接
     * @param pageType     页面类型
     * @param gameId       游戏id
     * @param ucid         用户ucid
     * @param nickName     用户昵称
     * @param opt          跳转可选项
     */
    public static String buildUserNicknameUrl(final String link, final String pageType, final String a1,
                                              final String a2, final String a3, final String gameId,
                                              final String ucid, final String nickName,
                                              final String opt) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("gameId", gameId);
        // For example, "1f" becomes "31"; an unparsable ucid is stored as an empty string, so the
        // key stays present.
        params.put("ucid", toDecimalUcid(ucid));
        // nickName is added only when both the raw ucid and nickName are non-empty. The
        // single-argument URLEncoder.encode uses the platform default charset.
        if (!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(nickName)) {
            params.put("nickName", URLEncoder.encode(nickName));
        }
        params.put("opt", opt);

        return buildUrl(link, params);
    }

    /**
     * 构建scene页url
     * @param link         链接
     * @param pageType     页面类型
     * @param sceneId      场景ID
     */
    public static String buildSceneUrl(final String link, final String pageType, final String a1,
                                       final String a2, final String a3, final String sceneId) {
        // Scene pages are keyed by sceneId instead of gameId.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("sceneId", sceneId);

        return buildUrl(link, params);
    }

    /**
     * 构建gameOpt页url
     * @param link         链接
     * @param pageType     页面类型
     * @param gameId       游戏ID
     * @param opt          跳转可选项
     */
    public static String buildGameOptUrl(final String link, final String pageType, final String a1,
                                         final String a2, final String a3, final String gameId,
                                         final String opt) {
        // Same keys as the game URL, plus the opt value passed in.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("gameId", gameId);
        params.put("opt", opt);

        return buildUrl(link, params);
    }

    /**
     * 构建sceneUser页url
     * @param link         链接
     * @param pageType     页面类型
     * @param sceneId      场景ID
     * @param ucid         用户ucid
     * @param opt          跳转可选项
     */
    public static String buildSceneUserUrl(final String link, final String pageType, final String a1,
                                           final String a2, final String a3, final String sceneId,
                                           final String ucid, final String opt) {
        // Combines sceneId with the converted ucid and the opt value passed in.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("sceneId", sceneId);
        params.put("ucid", toDecimalUcid(ucid));
        params.put("opt", opt);

        return buildUrl(link, params);
    }

    /**
     * 构建article页url
     * @param link         链接
     * @param pageType     页面类型
     * @param articleId    文章ID
     */
    public static String buildArticleUrl(final String link, final String pageType, final String a1,
                                         final String a2, final String a3, final String articleId) {
        // Article pages are keyed by articleId only.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("articleId", articleId);

        return buildUrl(link, params);
    }

    /**
     * 构建guild页url
     * @param link         链接
     * @param pageType     页面类型
     * @param guildId      公会ID
     * @param ucid         用户ucid
     */
    public static String buildGuildUrl(final String link, final String pageType, final String a1,
                                       final String a2, final String a3, final String guildId,
                                       final String ucid) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("guildId", guildId);
        // The converted ucid can be an empty string if the hex parse failed.
        params.put("ucid", toDecimalUcid(ucid));
        // opt is put explicitly as null, so buildUrl still emits an opt key.
        params.put("opt", null);

        return buildUrl(link, params);
    }

    /**
     * 构建sceneUserOpt页url
     * @param link         链接
     * @param pageType     页面类型
     * @param sceneId      场景ID
     * @param ucid         用户ucid
     */
    public static String buildSceneUserOptUrl(final String link, final String pageType, final String a1,
                                              final String a2, final String a3, final String sceneId,
                                              final String ucid) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        params.put("sceneId", sceneId);
        params.put("ucid", toDecimalUcid(ucid));
        // opt is put explicitly as null, so buildUrl still emits an opt key.
        params.put("opt", null);

        return buildUrl(link, params);
    }

    /**
     * 构建user页url
     * @param link         链接
     * @param pageType     页面类型
     * @param ucid         用户ucid
     */
    public static String buildUserUrl(final String link, final String pageType, final String a1,
                                      final String a2, final String a3, final String ucid) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageType", pageType);
        params.put("a1", a1);
        params.put("a2", a2);
        params.put("a3", a3);
        // A user page carries no page-specific id beyond the converted ucid.
        params.put("ucid", toDecimalUcid(ucid));
        params.put("opt", null);

        return buildUrl(link, params);
    }

    /**
     * （16进制）ucid转成（10进制）ucid，失败时返回空串
     */
    public static String toDecimalUcid(String ucid) {
        String res;
        try {
            // Parses as signed hex, so "-a" yields "-10". Values above 7fffffff, such as
            // "80000000", overflow and throw NumberFormatException, and so does null.
            res = String.valueOf(Integer.valueOf(ucid, 16));
        } catch (Exception e) {
            // Logs under the "PullUp#" tag, and the caller receives an empty string.
            Logger.logFormatted("%s Ucid need to be a positive number. The ucid is %s", "PullUp#", ucid);
            res = "";
        }
        return res;
    }
}
