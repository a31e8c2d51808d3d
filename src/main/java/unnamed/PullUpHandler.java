/*
 * Turns a pull-up request string into in-app navigation and builds the JSON reply returned as a
 * socket response. handlePullUp checks the string's shape with isHfpString, then URL-decodes it.
 * It verifies the trailing four-character check code against an MD5 of the re-encoded body and
 * parses the g, b, m and p fields into an HfpInfo. Only group 1 is acted on: the b field picks a
 * destination area, the m field picks an action, and the p field carries underscore-separated
 * arguments. Navigation goes through jumpToFragment or jumpToFragmentWithParams, whose route
 * depends on recall, and every path ends in buildResponse.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.sns.rank.star.StarRankListFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PullUpHandler {

    /**
     * Captured once when the class loads; case 16 reads the channel id and version name from this
     * instance.
     */
    private static BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

    private static final String TAG = "PullUp#";

    /**
     * Splits pins on underscores into at most count parts and keeps the rest intact in the last
     * part. The returned array always has length 3, and slots past the last filled one stay null.
     * Example: splitParams("100_abc_x_y", 2) gives 100, abc_x_y and null.
     */
    private static String[] splitParams(String pins, int count) {
        String[] params = new String[3];
        int index = 0;
        int index2 = 0;
        // The test is indexOf > 0 rather than >= 0, so an underscore in the first position ends
        // the splitting and the whole remainder stays in the current slot.
        while (pins.indexOf("_") > 0 && index != count - 1) {
            index2 = pins.indexOf("_");
            params[index] = pins.substring(0, index2);
            pins = pins.substring(index2 + 1, pins.length());
            index++;
        }
        // Whatever is left, including further underscores once count-1 splits are done, lands in
        // the last used slot.
        params[index] = pins;
        return params;
    }

    /**
     * Checks only the shape of the still-encoded string; the check code and the values of the
     * fields are verified later in handlePullUp.
     */
    public static boolean isHfpString(String hfpString) {
        if (TextUtils.isEmpty(hfpString)) {
            Logger.warn("%s [verifyHfpString] The hfp String is null or empty", TAG);
            return false;
        } else {
            // With a p field, everything from the first p on is cut, check code included. Without
            // one, the last four characters are taken as the check code and dropped. Example:
            // g1b12m11 followed by four check characters leaves g1b12m11, which matches.
            int pUpModeFiled = hfpString.indexOf("p");
            hfpString = (pUpModeFiled != -1) ? hfpString.substring(0, pUpModeFiled) : hfpString.substring(0, hfpString.length() - 4);
            // Requires a single g digit from 1 to 9, and b and m values of exactly two digits from
            // 10 to 99. So b5 or m100 are rejected.
            return Pattern.compile("g([1-9]b[1-9][0-9]m[1-9][0-9])").matcher(hfpString).matches();
        }
    }

    /**
     * An input that fails the shape check gets the failure reply at once. For the rest, recall
     * both picks the navigation route and is stored and reported.
     */
    public static SocketServerHolder.SocketResponse handlePullUp(String hfpString, int recall) {
        SocketServerHolder.SocketResponse response = null;
        if (!isHfpString(hfpString)) {
            response = buildResponse(false, " Invalid argument!", null);
        } else {
            // Decoding comes after the shape check, so the pattern above is applied to the raw
            // encoded string.
            hfpString = URLDecoder.decode(hfpString);
            HfpInfo hfpInfo;
            // Guards the substring arithmetic below, which needs at least four characters.
            if (TextUtils.isEmpty(hfpString)) {
                Logger.warn("%s [stringToHfpInfo] The hfp String is null or empty", TAG);
                hfpInfo = null;
            } else {
                hfpInfo = new HfpInfo();
                // 末尾4位为 md5 校验码
                int length = hfpString.length();
                // The check code is also kept on hfpInfo.hash.
                String checkCode = hfpInfo.hash = hfpString.substring(length - 4, length);
                String content = hfpString.substring(0, length - 4);
                // The decoded body is encoded again before hashing.
                String md5 = ToastUtil.md5(URLEncoder.encode(content));
                // The check passes only when the MD5 string begins with the four check characters.
                // On a mismatch, hfpInfo becomes null and the request falls through to the failure
                // reply.
                if (md5.indexOf(checkCode) != 0) {
                    Logger.warn("%s The md5 check is not correct, md5GbmpStr = %s ", TAG, md5);
                    hfpInfo = null;
                } else {
                    // Fields are cut between the first g, b, m and p, and the m value runs to p or
                    // to the end. Example: content g1b12m11p555_abc gives groupId 1, bindState 12,
                    // mode 11 and pin 555_abc.
                    int gIndex = content.indexOf('g');
                    int bIndex = content.indexOf('b');
                    int mIndex = content.indexOf('m');
                    int pIndex = content.indexOf('p');
                    hfpInfo.groupId = Integer.valueOf(content.substring(gIndex + 1, bIndex));
                    hfpInfo.bindState = Integer.valueOf(content.substring(bIndex + 1, mIndex));
                    hfpInfo.mode = Integer.valueOf(content.substring(mIndex + 1, pIndex != -1 ? pIndex : content.length()));
                    if (pIndex != -1) {
                        hfpInfo.pin = content.substring(pIndex + 1, content.length());
                    } else {
                        // With an empty pin, the later split calls return one empty element rather
                        // than none, so the pinArr.length > 0 checks still pass.
                        hfpInfo.pin = "";
                    }
                }
            }
            // data stays null except where a case leaves a payload for the reply. key tags the
            // startup event, and desc becomes the reply text.
            JSONObject data = null;
            String key = null;
            boolean isHandled = false;
            String desc = "";
            // Any groupId other than 1, or a failed check code, leaves isHandled false and
            // produces the failure reply. The recall value is persisted under prefs_pull_up_from
            // before any navigation starts.
            if (hfpInfo != null && hfpInfo.groupId == 1) {
                SettingsManager.getInstance().getPreferences().putInt("prefs_pull_up_from", recall);

                int pullUpBindId = hfpInfo.bindState;
                String[] pinArr = null;
                String targetId = null;
                String pageUrl = null;

                // bindState selects the destination area. Inside most cases, mode selects the
                // action, and a mode with no matching branch leaves pageUrl null and isHandled
                // false.
                switch (pullUpBindId) {
                    case 11:
                        // hfp code: 11, 内部页
                        String key3 = hfpInfo.pin;
                        // An empty or non-numeric pin falls back to the index tab. Example: pin 3
                        // opens DiscoveryFragment, while pin 0 or 7 opens IndexFragment.
                        if (!TextUtils.isEmpty(key3) && TextUtils.isDigitsOnly(key3)) {
                            int tabId = Integer.parseInt(key3);
                            if (tabId <= 0 || tabId >= 5) {
                                jumpToFragment(IndexFragment.class.getName(), "", recall);
                                isHandled = true;
                            } else {
                                switch (tabId) {
                                    case 1:
                                        jumpToFragment(IndexFragment.class.getName(), "", recall);
                                        isHandled = true;
                                        break;
                                    case 2:
                                        jumpToFragment(CategoryRankFragment.class.getName(), "", recall);
                                        isHandled = true;
                                        break;
                                    case 3:
                                        jumpToFragment(DiscoveryFragment.class.getName(), "", recall);
                                        isHandled = true;
                                        break;
                                    case 4:
                                        jumpToFragment(UserCenterFragment.class.getName(), "", recall);
                                        isHandled = true;
                                        break;
                                }
                            }
                        } else {
                            jumpToFragment(IndexFragment.class.getName(), "", recall);
                            isHandled = true;
                        }
                        break;
                    case 12:
                        // hfp code: 12, 应用详情入口
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // hfp code: 12-11, 应用详情
                                if (pinArr.length > 0) {
                                    pageUrl = UrlBuilder.buildGameUrl("/game/detail.html", "game_detail", "ymlq", pinArr[0], "", pinArr[0]);
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                            case 12:
                                // hfp code: 12-12, 应用详情后关注
                                pinArr = splitParams(hfpInfo.pin, 3);
                                targetId = pinArr[0];
                                pageUrl = UrlBuilder.buildUserNicknameUrl("/game/detail.html", "game_detail", "ymlq", targetId, "", targetId, pinArr[1], pinArr[2], "follow");
                                break;
                            case 13:
                                // hfp code: 12-13, 应用详情后下载
                                pinArr = splitParams(hfpInfo.pin, 2);
                                targetId = pinArr[0];
                                pageUrl = UrlBuilder.buildUserGameUrl("/game/detail.html", "game_detail", "xqy_ymlq", targetId, "", targetId, pinArr[1], "download");
                                // gid_token
                                key3 = QuickDownloadManager.wrapGameId(Integer.valueOf(targetId)) + SettingsManager.getInstance().getPreferences().getString("pref_key_from_pullup_download", "");
                                SettingsManager.getInstance().getPreferences().putString("pref_key_from_pullup_download", key3);
                                break;
                            // 走升级下载页
                            case 20:
                                // Mode 20 jumps straight to the upgrade page with game_id in its
                                // params. pageUrl stays null, so the shared jump below does not
                                // run and this mode never sets isHandled.
                                pinArr = splitParams(hfpInfo.pin, 2);
                                targetId = pinArr[0];
                                data = new JSONObject();
                                ToastUtil.put(data, "game_id", Integer.parseInt(targetId));
                                jumpToFragmentWithParams(DownloadUpgradeFragment.class, data, recall);
                                // Cleared so the params are not sent back as the reply's data.
                                data = null;
                                break;
                        }
                        // One shared jump for modes 11 to 13: whichever mode built a URL opens the
                        // native detail page.
                        if (pageUrl != null) {
                            jumpToFragment(GameDetailNativePage.class.getName(), pageUrl, recall);
                            isHandled = true;
                        }
                        // Set for every mode of this case, even when nothing opened.
                        key = "ymlq2";
                        break;
                    case 13:
                        // hfp code: 13, 资讯详情
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // hfp code: 13-11, 资讯详情（内部详情）
                                if (pinArr.length > 0) {
                                    pageUrl = UrlBuilder.buildArticleUrl("/article/detail.html", "game_article", "ymlq", pinArr[0], "", pinArr[0]);
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                        }
                        if (pageUrl != null) {
                            jumpToFragment(SpecialDownloadPage.class.getName(), pageUrl, recall);
                            isHandled = true;
                        }
                        key = "ymlq4";
                        break;
                    case 14:
                        // hfp code: 14, 礼包详情入口
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // hfp code: 14-11, 礼包详情
                                if (pinArr.length > 0) {
                                    // The scene argument ends in -y when recall is 1 and in -n
                                    // otherwise.
                                    pageUrl = UrlBuilder.buildSceneUrl("/gift/detail.html", "", "ymlq_grlb-" + (recall == 1 ? "y" : "n"), pinArr[0], "", pinArr[0]);
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                            case 12:
                                // hfp code: 14-12, 礼包列表
                                if (pinArr.length > 0) {
                                    pageUrl = UrlBuilder.buildGameOptUrl("/gift/list.html", "", "ymlq_grlb-" + (recall == 1 ? "y" : "n"),pinArr[0], "", pinArr[0], "follow");
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                            // 拉起礼包详情并领取
                            case 14:
                                if (pinArr.length > 0) {
                                    String giftId = pinArr[0];
                                    String sceneSource = null;
                                    // An optional second pin part becomes the scene source; it
                                    // stays null when absent.
                                    if (pinArr.length > 1)
                                        sceneSource = pinArr[1];
                                    pageUrl = UrlBuilder.buildSceneUserUrl("/gift/detail.html", "detail_gift", "ymlq_grlb-" + (recall == 1 ? "y" : "n"), giftId, "", giftId, sceneSource, "get");
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                            // 拉起礼包详情并预约
                            case 15:
                                if (pinArr.length > 0) {
                                    String giftId = pinArr[0];
                                    String sceneSource = null;
                                    if (pinArr.length > 1)
                                        sceneSource = pinArr[1];
                                    // Unlike mode 14, the subscribe path uses a fixed scene with
                                    // no recall suffix.
                                    pageUrl = UrlBuilder.buildSceneUserUrl("/gift/detail.html", "detail_gift", "ymlq_grlb", giftId, "", giftId, sceneSource, "subscribe");
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                        }
                        Logger.debug(hfpInfo.toString());
                        if (pageUrl != null) {
                            // A third pin part equal to 1 appends from=1 for every mode of this
                            // case. Example: pin 555_src_1 in mode 14 builds the gift URL for 555
                            // with scene source src, then adds &from=1.
                            if (pinArr.length >= 3 && "1".equals(pinArr[2])) {
                                pageUrl = pageUrl + "&from=1";
                            }
                            jumpToFragment(SpecialDownloadPage.class.getName(), pageUrl, recall);
                            isHandled = true;
                        }
                        key = "ymlq3";
                        break;
                    case 15:
                        // hfp code: 15, 论坛post 入口
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // hfp code: 15-11
                                if (pinArr.length > 0) {
                                    String url = null;
                                    String postId = pinArr[0];
                                    if (pinArr.length > 1) {
                                        // The optional second part carries extra query parameters.
                                        // Underscores separate pin parts and the whole string was
                                        // already decoded once, so & travels as ^ and the part is
                                        // decoded again. Example: pin 42_a=1^b=2 builds
                                        // host/client/pageRedirect?pageId=42&a=1&b=2.
                                        String postKey = pinArr[1];
                                        // 解码后把 ^ 还原为 &
                                        postKey = URLDecoder.decode(postKey).replace("^", "&");
                                        // 拼url
                                        String hostPattern = HostProviderFactory.getProvider(1).getHost() + "/client/pageRedirect";
                                        StringBuffer buffer = new StringBuffer(hostPattern);
                                        buffer.append("?pageId=").append(postId).append("&").append(postKey);
                                        url = buffer.toString();
                                    } else {
                                        // Without extra parameters, only pageId is appended.
                                        String hostPattern = HostProviderFactory.getProvider(1).getHost() + "/client/pageRedirect";
                                        StringBuffer buffer = new StringBuffer(hostPattern);
                                        buffer.append("?pageId=").append(postId);
                                        url = buffer.toString();
                                    }
                                    jumpToFragment(ForumWebPageFragment.class.getName(), url, recall);
                                    isHandled = true;
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                        }
                        key = "ymlq5";
                        break;
                    case 16:
                        // 获取用户的主要信息
                        AccountState.getInstance().getAccountInfo();
                        // A ucid of 0 leaves ucidHex null rather than "0". Example: ucid 255
                        // becomes ff before encoding.
                        int ucid = UserSession.getUcid();
                        String ucidHex = null;
                        if (ucid != 0) {
                            ucidHex = Integer.toHexString(ucid);
                        }
                        String chid = AppUtils.getChannelId(app);
                        String versionName = AppUtils.getVersionName(app);
                        // This case opens no page; it answers the caller with ucid, chid and
                        // versionid in the JSON data. key stays null for the startup event.
                        data = new JSONObject();
                        // 做了编码处理
                        ucidHex = PayloadCodec.encodeString(ucidHex, 2);
                        chid = PayloadCodec.encodeString(chid, 2);
                        ToastUtil.put(data, "ucid", ucidHex);
                        ToastUtil.put(data, "chid", chid);
                        ToastUtil.put(data, "versionid", versionName);
                        isHandled = true;
                        break;
                    case 17:
                        // 上报 ucid
                        if (hfpInfo.mode == 18) {
                            StatManager.getInstance().recordEventFull("identifyucid", "ymlq", "" + Integer.parseInt(hfpInfo.pin, 16), "");
                        }
                        break;
                    case 20:
                        // hfp code: 20, guild home入口
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                if (pinArr.length > 0) {
                                    // The second pin part is optional and passed as null when
                                    // absent, and the recall flag becomes y or n.
                                    String url = UrlBuilder.buildGuildUrl("/guild/home.html", "guild_home", "ghzy_all_ymlq_all", "", recall == 1 ? "y" : "n", pinArr[0], pinArr.length > 1 ? pinArr[1] : null);
                                    jumpToFragment(GuildHomeFragment.class.getName(), url, recall);
                                    isHandled = true;
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                        }
                        key = "ymlq8";
                        break;
                    case 21:
                        // 公会大厅详情的拉起
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // 通用拉起
                                if (pinArr.length > 0) {
                                    targetId = pinArr[0];
                                    String sceneSource = null;
                                    if (pinArr.length > 1)
                                        sceneSource = pinArr[1];
                                    String url = UrlBuilder.buildSceneUserOptUrl("/guild/hall/detail.html", "", "ymlq_grlb-" + (recall == 1 ? "y" : "n"), targetId, "", targetId, sceneSource);
                                    Logger.debug(hfpInfo.toString());
                                    // Same from=1 rule as the gift case: a third pin part equal to
                                    // 1 appends it.
                                    if (pinArr.length >= 3 && "1".equals(pinArr[2])) {
                                        url = url + "&from=1";
                                    }
                                    jumpToFragment(SpecialDownloadPage.class.getName(), url, recall);
                                    isHandled = true;
                                } else {
                                    Logger.warn("%s The hfp params count is not corrent, hfpInfo = %s", TAG, hfpInfo.toString());
                                }
                                break;
                        }
                        key = "ymlq7";
                        break;
                    case 22:
                        // 公会首页拉起
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // With an empty pin the first part is an empty string, and the
                                // jump still happens.
                                String url = UrlBuilder.buildUserUrl("/guild/base/index.html", "", "", "", "", pinArr.length > 0 ? pinArr[0] : null);
                                jumpToFragment(SpecialDownloadPage.class.getName(), url, recall);
                                isHandled = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 30:
                        // 跳转到聊天页
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // Expects a target id and a biz type as the first two parts; the
                                // target id must parse as a long.
                                targetId = pinArr[0];
                                String bizType = pinArr[1];
                                // pageType and a1 to a3 are put as empty strings and opt as null
                                // alongside the chat fields, then buildUrl turns the map into the
                                // page URL.
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("pageType", "");
                                params.put("a1", "");
                                params.put("a2", "");
                                params.put("a3", "");
                                params.put("target_id", Long.valueOf(targetId));
                                params.put("biz_type", bizType);
                                params.put("auto_join_group", true);
                                params.put("opt", null);
                                String openChatPageurl = "";
                                openChatPageurl = UrlBuilder.buildUrl(null, params);
                                // Goes through the recall-dependent route, like the other cases.
                                jumpToFragment(ChatRedirectFragment.class.getName(), openChatPageurl, recall);
                                isHandled = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 31:
                        // 拉起用户主页
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                targetId = pinArr[0];
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("pageType", "");
                                params.put("a1", "");
                                params.put("a2", "");
                                params.put("a3", "");
                                // The raw first part is passed to toDecimalUcid, and its result
                                // goes into the ucid parameter.
                                String targetUcid = UrlBuilder.toDecimalUcid(targetId);
                                params.put("ucid", targetUcid);
                                String openChatPageurl = "";
                                openChatPageurl = UrlBuilder.buildUrl(null, params);
                                //跳转到用户主页
                                AppNavigator.openPage(UserHomePageFragment.class.getName(), openChatPageurl);
                                isHandled = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 32:
                        // 打开主播排行榜
                        hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                // No arguments are used; the rank list opens with a null URL.
                                jumpToFragment(StarRankListFragment.class.getName(), null, recall);
                                isHandled = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 33:
                        //打开主播主页
                        pinArr = hfpInfo.pin.split("_");
                        switch (hfpInfo.mode) {
                            case 11:
                                //通用拉起
                                targetId = null;
                                // The tab defaults to 1 when no second part is given.
                                String currentTab = "1"; //默认进入第一个tab
                                if (pinArr.length > 0) {
                                    targetId = pinArr[0];
                                }
                                if (pinArr.length > 1) {
                                    currentTab = pinArr[1];
                                }
                                data = new JSONObject();

                                // The target id is read as hexadecimal. Example: pin 1a_2 gives
                                // starUcid 26 and opens tab 2.
                                ToastUtil.put(data, "starUcid", Long.parseLong(targetId, 16));
                                ToastUtil.put(data, "bundle_tab_label", currentTab);
                                jumpToFragmentWithParams(StarHomeFragmentEx.class, data, recall);
                                // Cleared after the jump so the reply carries no data.
                                data = null;
                                isHandled = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (isHandled) {
                // hfp code: xx-xx, 应用拉起
                StatManager.getInstance().recordEventFull("startup", AppUtils.getImsi(), key, String.valueOf(recall));
                StringBuffer desStr = new StringBuffer();
                // Joins an area name from bindState with an action name from mode, using -->.
                // Example: bindState 14 with mode 12 gives gift list page-->follow. A bindState
                // outside 12 to 14 leaves only the arrow and the action, such as -->view.
                switch (hfpInfo.bindState) {
                    case 12:
                        desStr.append("game detail page");
                        break;
                    case 14:
                        if (hfpInfo.mode == 12) {
                            desStr.append("gift list page");
                        } else {
                            desStr.append("gift detail page");
                        }
                        break;
                    case 13:
                        desStr.append("article detail page");
                        break;
                }
                desStr.append("-->");
                switch (hfpInfo.mode) {
                    case 11:
                        desStr.append("view");
                        break;
                    case 13:
                        desStr.append("donwload");
                        break;
                    case 12:
                        desStr.append("follow");
                        break;
                    case 14:
                        desStr.append("get");
                        break;
                    case 15:
                        desStr.append("subcribe");
                        break;
                }
                desc = desStr.toString();
            } else {
                // Same text as the shape-check failure, so the caller cannot tell a bad format
                // from an unhandled code.
                desc = " Invalid argument!";
            }

            // data is non-null only for case 16; the other cases that build a JSONObject clear it
            // after jumping.
            response = buildResponse(isHandled, desc, data);
        }
        return response;
    }

    /**
     * Wraps the bridge callback JSON in a socket response and logs it. The wildcard
     * Access-Control-Allow-Origin header lets a browser page on any origin read the reply.
     */
    private static SocketServerHolder.SocketResponse buildResponse(boolean res, String desc, Object data) {
        JSONObject responseJao = BrivoViaClientJSBridge.genCallbackJson(res, desc, data);
        SocketServerHolder.SocketResponse response = new SocketServerHolder.SocketResponse(responseJao.toString());
        Logger.debug("SocketService response:" + responseJao.toString());
        response.setHeader("Content-Type", "application/json");
        response.setHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    /**
     * When recall is 0, the target is packed into an Intent, wrapped in a Bundle and sent to the
     * framework environment as a handle_jump_web_page message, with url added only when non-empty.
     * Any other recall opens the page directly through AppNavigator.
     */
    private static void jumpToFragment(String fragmentName, String url, int recall) {
        if (recall == 0) {
            Intent intent = new Intent();
            intent.putExtra("request", "request_jump_to_fragment");
            intent.putExtra("main_fragment_name", fragmentName);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent", intent);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("handle_jump_web_page", bundle);
        } else {
            AppNavigator.openPage(fragmentName, url);
        }
    }

    /**
     * Uses the same two routes as jumpToFragment, but the arguments travel as JSON. With recall 0
     * they are serialized into the params extra; otherwise the object itself goes to
     * openPageByClass. data must be non-null.
     */
    private static void jumpToFragmentWithParams(Class cls, JSONObject data, int recall) {
        if (recall == 0) {
            Intent intent = new Intent();
            intent.putExtra("request", "request_jump_to_fragment");
            intent.putExtra("main_fragment_name", cls.getName());
            intent.putExtra("params", data.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent", intent);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("handle_jump_web_page", bundle);
        } else {
            AppNavigator.openPageByClass(cls, data);
        }
    }
}
