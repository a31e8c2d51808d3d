/*
 * Turns a pull-up intent into in-app navigation. The intent's extras name a target and a verb as
 * strings, plus a JSON parameter string. handlePullUp matches the first two against enum constant
 * names, reads ids from the JSON and then takes one of three routes: starting a fragment directly
 * with a Bundle, sending a framework message, or building a page URL and passing it to
 * sendStartFragment. sendStartFragment wraps the fragment name and URL in an intent and delivers
 * it synchronously. The boolean result tells the caller whether any branch acted.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.util.Iterator;

import org.json.JSONObject;

public final class PullUpDispatcher {

    /**
     * Lazily created by getInstance; handlePullUp and sendStartFragment are static and never use
     * it.
     */
    private static PullUpDispatcher sInstance = null;

    /**
     * Constant names are compared with the pullup_action extra through name(), so renaming a
     * constant changes which requests match.
     */
    public enum PullUpVerb {
        view, follow, download, get, subscribe, create
    }

    /**
     * Each name is matched against the pullup_name extra through name(); create_group and
     * user_center have branches below, and custom has none, so a custom request returns false.
     */
    public enum PullUpTarget {
        game_detail, //游戏详情页
        article, //文章详情页
        gift_detail, // 礼包详情页
        gift_list, // 礼包列表
        guild_home, // 公会详情首页
        guild_base, // 我的公会
        guild_gift, // 公会礼包列表
        forum_home, //论坛首页
        forum_thread, //论坛帖子详情页面
        remote,
        custom,
        user_center,
        create_group,
        im_enter,//进入IM会话页面
        download_manager;//下载管理页面
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized PullUpDispatcher getInstance(){
        if (sInstance == null) {
            sInstance = new PullUpDispatcher();
        }
        return sInstance;
    }



    /**
     * 处理拉起请求
     *
     * @param intent 拉起的intent
     * @return 是否已处理
     */
    public static boolean handlePullUp(Intent intent) {

        // getExtras can be null when the intent carries no extras; both null and empty bundles
        // skip all handling and return false.
        Bundle args = intent.getExtras();
        boolean isHandled = false;

        if (args != null && !args.isEmpty()) {
            String targetName = args.getString("pullup_name");
            String verbName = args.getString("pullup_action");
            // Both the target and the verb must be non-empty; a request with only one of them is
            // left unhandled.
            if (!TextUtils.isEmpty(targetName) && !TextUtils.isEmpty(verbName)) {
                String params = args.getString("pullup_params");
                // The same parsed object serves every branch below, which calls has/opt on it
                // without a null check.
                JSONObject paramJSON = ToastUtil.parseJsonObject(params);

                // Forum threads are the only target dispatched before the shared URL variables are
                // declared; every other target goes through the else chain.
                if (targetName.equals(PullUpTarget.forum_thread.name())) {
                    if (verbName.equals(PullUpVerb.view.name())) {
                        if (paramJSON.has("tid")) {
                            int tid = paramJSON.optInt("tid");
                            // optInt returns 0 when tid is missing or not numeric, so a zero tid
                            // leaves the request unhandled.
                            if (tid != 0) {
                                isHandled = true;
                                // A nickname only counts when ucId is also present; with nickName
                                // alone the plain tid bundle in the last branch is used.
                                if (paramJSON.has("ucId") && paramJSON.has("nickName")) {
                                    int ucid = paramJSON.optInt("ucId");
                                    String nickName = paramJSON.optString("nickName");
                                    FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(), ForumUtils.ForumBundles.sdkPullBundle(tid, ucid, nickName));

                                } else if (paramJSON.has("ucId")) {
                                    // Without a nickname, the ucId's decimal text stands in as the
                                    // nickname, for example ucId 42 gives nickname "42".
                                    int ucid = paramJSON.optInt("ucId");
                                    FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(), ForumUtils.ForumBundles.sdkPullBundle(tid, ucid, String.valueOf(ucid)));

                                } else {
                                    // The fallback bundle carries only the thread id and the
                                    // isSDKPull flag.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tid", tid);
                                    bundle.putBoolean("isSDKPull", true);
                                    FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(), bundle);
                                }
                            }
                        }
                    }

                } else {
                    StringBuilder urlBuilder = null;
                    Iterator<String> paramKeys = null;
                    if(targetName.equals(PullUpTarget.remote.name())){
                        if (verbName.equals(PullUpVerb.view.name())) {
                            // A remote view needs pageId, but every key in the JSON is forwarded,
                            // not just pageId.
                            if(paramJSON.has("pageId")) {
                                urlBuilder = ToastUtil.newStringBuilder();
                                paramKeys = paramJSON.keys();
                                while (paramKeys.hasNext()) {
                                    String paramName = paramKeys.next();
                                    // Keys and values are percent-encoded with Uri.encode; for
                                    // {"pageId":5,"k":"a b"} this yields "pageId=5&k=a%20b&" in
                                    // the JSONObject's key order.
                                    urlBuilder.append(Uri.encode(paramName)).append("=").append(Uri.encode(String.valueOf(paramJSON.opt(paramName.toString())))).append("&");
                                }
                                // Drops the trailing "&" left by the loop, so the example becomes
                                // "pageId=5&k=a%20b".
                                urlBuilder.delete(urlBuilder.length() - 1, urlBuilder.length());
                                // pageId guarantees at least one pair, so this check passes
                                // whenever the loop ran.
                                if (urlBuilder.length() > 0) {
                                    String remoteParams = urlBuilder.toString();
                                    // The host comes from provider 1, and the URL becomes host +
                                    // "/client/pageRedirect?" + the query built above.
                                    String hostAddr = HostProviderFactory.getProvider(1).getHost();
                                    StringBuffer url = new StringBuffer(hostAddr);
                                    url.append("/client/pageRedirect");
                                    url.append("?").append(remoteParams);
                                    String tempUrl = url.toString();
                                    String pageName = ForumWebPageFragment.class.getName();
                                    sendStartFragment(pageName, tempUrl);
                                    isHandled = true;
                                }
                            }
                        }
                    } else if (targetName.equals(PullUpTarget.game_detail.name())) {
                        // Every game_detail request is reported as handled, even with an unknown
                        // verb or a missing gameId; in those cases tempUrl stays null and the page
                        // opens without a url extra.
                        String pageName = GameDetailNativePage.class.getName();
                        String tempUrl = null;
                        if (verbName.equals(PullUpVerb.view.name())) {
                            if (paramJSON.has("gameId")) {
                                String gameId = paramJSON.optString("gameId");
                                String url = null;
                                // 只有详情tab带url，其他tab打开时不带url
                                if (!paramJSON.has("tab") || ZqTab.zq_detail.name().equals(paramJSON.optString("tab"))) {
                                    // Any tab value other than the four ZqTab names also leaves
                                    // url null.
                                    url = UrlBuilder.buildGameUrl("/game/detail.html", "game_detail", "sdklq_all", gameId,
                                            "", gameId);
                                } else if (ZqTab.zq_gift.name().equals(paramJSON.optString("tab"))) {
                                } else if (ZqTab.zq_forum.name().equals(paramJSON.optString("tab"))) {
                                } else if (ZqTab.zq_strategy.name().equals(paramJSON.optString("tab"))) {
                                }
                                tempUrl = url;
                            }

                        } else if (verbName.equals(PullUpVerb.follow.name())) {

                            if (paramJSON.has("gameId")) {
                                String gameId = paramJSON.optString("gameId");
                                // ucId and nickName become null when absent, rather than the empty
                                // string that optString would return.
                                String ucId = paramJSON.has("ucId") ? paramJSON.optString("ucId") : null;
                                String nickName = paramJSON.has("nickName") ? paramJSON.optString("nickName") : null;

                                // The follow variant uses the sdklq_yxzq source tag and passes
                                // "follow" as the operation.
                                String url = UrlBuilder.buildUserNicknameUrl("/game/detail.html", "game_detail", "sdklq_yxzq", gameId,
                                        "", gameId,ucId, nickName, "follow");
                                tempUrl = url;
                            }

                        } else if (verbName.equals(PullUpVerb.download.name())) {
                            if (paramJSON.has("gameId")) {
                                String gameId = paramJSON.optString("gameId");
                                // chId is optional and passed as null when missing; the operation
                                // is "download".
                                String chId = paramJSON.has("chId") ? paramJSON.optString("chId") : null;
                                String url = UrlBuilder.buildUserGameUrl("/game/detail.html", "game_detail", "sdklq_yxzq", gameId,
                                        "", gameId,chId, "download");
                                tempUrl = url;
                            }
                        }
                        // A null tempUrl is allowed here because sendStartFragment omits the url
                        // extra when it is empty.
                        sendStartFragment(pageName, tempUrl);
                        isHandled = true;

                    } else if (targetName.equals(PullUpTarget.gift_detail.name())) {
                        // gift_detail, gift_list, article, guild_home, guild_base and guild_gift
                        // all open SpecialDownloadPage with a URL built by UrlBuilder.
                        String pageName = SpecialDownloadPage.class.getName();
                        String tempUrl = null;

                        if (verbName.equals(PullUpVerb.view.name())) {

                            // optString gives the empty string for a missing sceneId, so the URL
                            // is still built without the id.
                            String sceneId = paramJSON.optString("sceneId");
                            tempUrl = UrlBuilder.buildSceneUrl("/gift/detail.html", "", "sdklq_all", sceneId, "", sceneId);

                        } else if (verbName.equals(PullUpVerb.get.name())) {

                            String sceneId = paramJSON.optString("sceneId");
                            // For get and subscribe, the same detail path and tags are used; only
                            // the operation string differs.
                            String ucId = paramJSON.has("ucId") ? paramJSON.optString("ucId") : null;
                            tempUrl = UrlBuilder.buildSceneUserUrl("/gift/detail.html", "detail_gift", "sdklq_lbxq", sceneId, "", sceneId,
                                    ucId, "get");

                        } else if (verbName.equals(PullUpVerb.subscribe.name())) {

                            String sceneId = paramJSON.optString("sceneId");
                            String ucId = paramJSON.has("ucId") ? paramJSON.optString("ucId") : null;
                            tempUrl = UrlBuilder.buildSceneUserUrl("/gift/detail.html", "detail_gift", "sdklq_lbxq", sceneId, "", sceneId,
                                    ucId, "subscribe");
                        }

                        // from=1 is appended with "&", not "?", and goes on every verb of this
                        // target.
                        tempUrl += "&from=1";
                        sendStartFragment(pageName, tempUrl);
                        isHandled = true;

                    } else if (targetName.equals(PullUpTarget.gift_list.name())) {

                        String pageName = SpecialDownloadPage.class.getName();
                        String tempUrl = null;

                        // Only the follow verb is handled for gift lists; other verbs return
                        // false.
                        if (verbName.equals(PullUpVerb.follow.name())) {

                            String gameId = paramJSON.optString("gameId");
                            tempUrl = UrlBuilder.buildGameOptUrl("/gift/list.html", "", "sdklq_lbxq",
                                    gameId, "", gameId, "follow");

                            // Same from=1 marker as gift detail and guild gift.
                            tempUrl += "&from=1";
                            sendStartFragment(pageName, tempUrl);
                            isHandled = true;

                        }

                    } else if (targetName.equals(PullUpTarget.article.name())) {

                        String pageName = SpecialDownloadPage.class.getName();
                        String tempUrl = null;

                        // Articles are opened only for the view verb, using articleId as both
                        // identifier arguments.
                        if (verbName.equals(PullUpVerb.view.name())) {
                            String articleId = paramJSON.optString("articleId");
                            tempUrl = UrlBuilder.buildArticleUrl("/article/detail.html","game_article","sdklq_all",
                                    articleId,"",articleId);
                            sendStartFragment(pageName, tempUrl);
                            isHandled = true;
                        }

                    } else if (targetName.equals(PullUpTarget.guild_home.name())) {

                        String pageName = SpecialDownloadPage.class.getName();
                        String tempUrl = null;

                        if (verbName.equals(PullUpVerb.view.name())) {
                            String guildId = paramJSON.optString("guildId");
                            // ucId is optional and becomes null when absent.
                            String ucid =  paramJSON.has("ucId")? paramJSON.optString("ucId"):null;

                            tempUrl = UrlBuilder.buildGuildUrl("/guild/home.html","guild_home","ghzy_all_sdk_all",
                                    "","",guildId,ucid);
                            sendStartFragment(pageName, tempUrl);
                            isHandled = true;
                        }

                    } else if (targetName.equals(PullUpTarget.guild_base.name())) {

                        String pageName = SpecialDownloadPage.class.getName();
                        String tempUrl = null;

                        if (verbName.equals(PullUpVerb.view.name())) {
                            // The guild base page takes no values from the JSON; its target id
                            // argument is null.
                            tempUrl = UrlBuilder.buildUserUrl("/guild/base/index.html","","pg_guild","sdklq_all",
                                    "",null);
                            sendStartFragment(pageName, tempUrl);
                            isHandled = true;
                        }

                    } else if (targetName.equals(PullUpTarget.guild_gift.name())) {

                        String pageName = SpecialDownloadPage.class.getName();
                        String tempUrl = null;

                        if (verbName.equals(PullUpVerb.view.name())) {
                            String sceneId = paramJSON.optString("sceneId");
                            String ucId = paramJSON.has("ucId")? paramJSON.optString("ucId"):null;
                            tempUrl = UrlBuilder.buildSceneUserOptUrl("/guild/hall/detail.html","","sdklq_all",
                                    sceneId,"",sceneId,ucId);
                            // Same from=1 marker as the gift pages.
                            tempUrl += "&from=1";
                            sendStartFragment(pageName, tempUrl);
                            isHandled = true;
                        }
                    } else if (targetName.equals(PullUpTarget.forum_home.name())) {
                        //论坛入口
                        if (verbName.equals(PullUpVerb.view.name())) {
                            // Switches to the forum tab with a stats object holding the a1 tag and
                            // the current message count; put or switch failures are logged and
                            // leave the request unhandled.
                            try {
                                JSONObject statObj = new JSONObject();
                                statObj.put("a1", "sdklq_all");
                                statObj.put("messageCount", ShareUtils.getMessageCount());
                                AppUtils.switchToTabWithParams("forum_index", -1, "/forum.html", statObj);
                                isHandled = true;
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    } else if(targetName.equals(PullUpTarget.user_center.name())){
                        //用户中心
                        if (verbName.equals(PullUpVerb.view.name())) {
                            // The user center only gets extras written onto the caller's own
                            // intent, with the raw params string; isHandled stays false for this
                            // target.
                            intent.putExtra("request", "request_jump_to_my_games_page");
                            intent.putExtra("params", params);
                        }
                    }else if(targetName.equals(PullUpTarget.create_group.name())){
                        // 创建群
                        if (verbName.equals(PullUpVerb.create.name())) {

                            // Group creation is handled by opening IMHomeFragment with a flag, not
                            // by sending a message.
                            Bundle groupArgs = new Bundle();
                            groupArgs.putString("refer", "tzl_all");
                            groupArgs.putBoolean("pull_up_create_group", true);
                            String fragmentName = IMHomeFragment.class.getName();
                            FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentName, groupArgs);
                            isHandled = true;
                        }
                    }else if(targetName.equals(PullUpTarget.im_enter.name())){
                        // 进入IM会话页面
                        if (verbName.equals(PullUpVerb.view.name())) {
                            // Missing fields fall back to optInt/optLong/optBoolean defaults (0,
                            // 0, false) and an empty refer and content; contentType alone defaults
                            // to 1.
                            int bizType = paramJSON.optInt("bizType");
                            long targetId = paramJSON.optLong("targetId");
                            int messageType = paramJSON.optInt("contentType", 1);
                            String content = paramJSON.optString("content");
                            boolean backToConversationList = paramJSON.optBoolean("wantBackToConversationList");
                            String refer = paramJSON.optString("refer");

                            Bundle bundle = new Bundle();
                            bundle.putInt("biz_type", bizType);
                            bundle.putLong("target_id", targetId);
                            bundle.putBoolean("back_to_home", backToConversationList);
                            bundle.putInt("content_type", messageType);
                            bundle.putString("content", content);
                            bundle.putString("refer", refer);
                            // The chat is entered through a framework message, so the handler
                            // registered for im_chat_enter_chat decides what happens.
                            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_enter_chat", bundle);
                            isHandled = true;
                        }
                    }else if(targetName.equals(PullUpTarget.download_manager.name())){
                        // 进入下载管理页面

                        int gameId = paramJSON.optInt("gameId");
                        // The download manager has no verb check, and a missing gameId puts 0 in
                        // the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putInt("game_id", gameId);
                        FrameworkFacade.getInstance().getEnvironment().startFragment(DownloadUpgradeFragment.class.getName(), bundle);

                        isHandled = true;
                    }

                }
            }
        }

        // False when extras are missing, target or verb is empty, no branch matches, or a branch's
        // required field is absent.
        return isHandled;
    }

    /**
     * 设置url等启动
     */
    private static void sendStartFragment(String fragmentName, String url) {
        // The fragment name and URL travel inside an intent, which is itself put into a Bundle
        // under "intent".
        Intent sdkIntent = new Intent();
        sdkIntent.putExtra("request", "request_jump_to_fragment");
        sdkIntent.putExtra("main_fragment_name", fragmentName);
        // A null or empty url leaves the extra out entirely, so the receiver sees no url key.
        if (!TextUtils.isEmpty(url)) {
            sdkIntent.putExtra("url", url);
        }
        Bundle startArgs = new Bundle();
        startArgs.putParcelable("intent", sdkIntent);
        // Sent synchronously, so the start request has been dispatched before handlePullUp returns
        // and reports the request as handled.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("handle_start_fragment_request", startArgs);
    }

    /**
     * Matched through name() against the JSON "tab" value in the game_detail view branch.
     */
    public enum ZqTab {
        zq_detail, //游戏详情页
        zq_gift, //游戏礼包列表页
        zq_forum, //游戏论坛首页
        zq_strategy //游戏攻略首页
    }

}
