/*
 * Classifies URLs against two case-insensitive regexes built from host lists read through
 * FlexConfig, falling back to built-in lists when none are configured. The singleton's constructor
 * compiles both patterns and registers for the flex-parameter change notification; onNotify then
 * recompiles whichever list changed. The patterns are static and start null, so getUrlSecureLevel
 * and isUrlSecure match nothing until getInstance has run once, and until then every non-empty URL
 * is level 2.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持白名单正则，不进行判断
 * 黑名单正则，直接拦截
 * 黑白名单列表，需要后续动态可维护
 */
public final class UrlSecurityChecker implements INotify {


    private final static String[] defaultWhiteHosts = {"uc.cn", "9game.cn"};
    private final static String[] defaultBlackHosts = {};

    private static UrlSecurityChecker instance = null;

    private static Pattern whitePattern = null;
    private static Pattern blackPattern = null;

    /**
     * 单例模式
     */
    public static UrlSecurityChecker getInstance() {
        // Created lazily on the first call; creating the instance is what compiles the patterns.
        if (instance == null) {
            instance = new UrlSecurityChecker();
        }
        return instance;
    }

    /**
     * 私有化构造函数
     */
    private UrlSecurityChecker() {
        // 初始化匹配模式
        updateWhiteRegex();
        updateBlackRegex();
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_flex_param_changes", this);
    }

    private static void updateWhiteRegex() {
        String[] hosts = null;
        String data = FlexConfig.getString("native_white_url_list");
        JSONArray jsonArray = null;
        // An empty config string leaves jsonArray null, and a missing or empty array falls back to
        // the default hosts.
        if (!TextUtils.isEmpty(data)) {
            jsonArray = ToastUtil.parseJsonArray(data);
        }
        int size = 0;
        if (jsonArray != null) {
            size = jsonArray.length();
        }
        if (size > 0) {
            hosts = new String[size];
            for (int i = 0; i < size; i++) {
                hosts[i] = jsonArray.optString(i);
            }
        }

        if (hosts == null || hosts.length == 0) {
            hosts = defaultWhiteHosts;
        }
        StringBuilder builder = buildRegex(hosts);
        builder.append("|(\\bfile:///data/data/cn.brivovia.gamemanager/files/html/(?!.*(\\.|%2e)(\\.|%2e)).+)");
        builder.append("|(\\bnative://.+)");

        try {
            String regex = builder.toString();
            // If compiling throws, the error is logged and the previous pattern, possibly null,
            // stays in use.
            whitePattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            Logger.error("updateWhiteRegexStr failed:" + e);
        }
    }

    private static void updateBlackRegex() {
        String[] hosts = null;

        String data = FlexConfig.getString("native_black_url_list");
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(data)) {
            jsonArray = ToastUtil.parseJsonArray(data);
        }
        int size = 0;
        if (jsonArray != null) {
            size = jsonArray.length();
        }
        if (size > 0) {
            hosts = new String[size];
            for (int i = 0; i < size; i++) {
                hosts[i] = jsonArray.optString(i);
            }
        }

        if (hosts == null || hosts.length == 0) {
            // The default black list is empty, so buildRegex adds a never-matching alternative and
            // nothing is blacklisted until the config supplies hosts.
            hosts = defaultBlackHosts;
        }
        StringBuilder builder = buildRegex(hosts);

        try {
            String regex = builder.toString();
            blackPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            Logger.error("updateBlackRegexStr failed:" + e);
        }
    }

    public static String getWhiteRegex() {
        return whitePattern != null ? whitePattern.toString() : null;
    }

    public static String getBlackRegex() {
        return blackPattern != null ? blackPattern.toString() : null;
    }

    /**
     * 检查url安全等级
     * 1 白名单，不需安全检查
     * 2 非黑白名单
     * 3 黑名单
     * 4 url为空
     */
    public static int getUrlSecureLevel(String url) {

        int level = 1;

        if (url == null || url.length() == 0) {
            // 内容为空，高等级
            level = 4;
        } else {

            // White is checked first, so a URL that matches both lists is level 1.
            boolean whiteUrl = false;

            // url 不空，判断是否白名单
            if (url != null) {

                if (whitePattern != null) {

                    Matcher matcher = whitePattern.matcher(url);
                    // find with start 0 accepts only a match that begins at the URL's first
                    // character. With a.com listed, an https URL on host m.a.com is level 1, while
                    // the same URL after leading text such as "go to " is not.
                    if (null != matcher && matcher.find() && matcher.start() == 0) {
                        whiteUrl = true;
                    }
                }
            }

            // 非白名单才进行黑名单匹配
            if (!whiteUrl) {

                // 非白名单，则进行内容匹配
                boolean blackUrl = false;

                // url 不空，判断是否黑名单
                if (url != null) {
                    if (blackPattern != null) {
                        Matcher matcher = blackPattern.matcher(url);
                        if (null != matcher && matcher.find() && matcher.start() == 0) {
                            blackUrl = true;
                        }
                    }
                }

                if (blackUrl) {
                    level = 3;
                } else {
                    level = 2;
                }
            } else {
                level = 1;
            }
        }

        return level;
    }

    /**
     * 判断url的安全等级是否不高于设置的等级
     */
    public static boolean isUrlSecure(String url) {
        // Passes when the level is at or below the configured setting, which defaults to 1. With
        // 1, only white URLs pass. With 2, unlisted URLs pass too, while black (3) and empty (4)
        // still fail.
        return getUrlSecureLevel(url) <= FlexConfig.getInt("sns_url_secure_level", 1);
    }

    /**
     * 获取安全等级设置，默认为1
     */
    public static int getSecureLevelSetting() {
        return FlexConfig.getInt("sns_url_secure_level", 1);
    }

    private static StringBuilder buildRegex(String[] hosts) {

        StringBuilder builder = new StringBuilder();
        // Pattern shape: an optional scheme from a fixed set followed by //, any number of
        // subdomain labels, one listed host, and an optional port. Then comes a lookahead
        // requiring /, ?, # or end of input, followed by an optional path.
        builder.append("(\\b((http|https|Http|Https|rtsp|Rtsp|alipays):\\/{2})?([0-9a-z_-]+\\.)*(");
        for (String item : hosts) {
            // Only dots are escaped, so any other regex metacharacter in a host entry keeps its
            // regex meaning.
            item = item.replace(".", "\\.");
            builder.append('(').append(item).append(')').append('|');
        }
        if (hosts.length > 0) {
            // Drops the trailing | left by the loop; for hosts {"a.com"} the core becomes
            // ((a\.com)).
            builder.deleteCharAt(builder.length() - 1);
        } else {
            // No hosts: an alternative that never matches.
            builder.append("(?!)");
        }
        builder.append(")(:\\d+)?(?=[/?#]|$)(/.*)*)");

        return builder;
    }


    @Override
    public void onNotify(Notification notification) {
        // Only the lists whose keys appear in the changed-parameter JSON are recompiled; malformed
        // JSON is ignored and both patterns stay as they were.
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            String json = notification.mBundleData.getString("jsonObject");
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("native_white_url_list")) {
                    updateWhiteRegex();
                }
                if (jsonObject.has("native_black_url_list")) {
                    updateBlackRegex();
                }
            } catch (JSONException e) {

            }
        }
    }

}
