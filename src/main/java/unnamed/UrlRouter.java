/*
 * Routes incoming HTTP links to in-app pages by testing them against per-category regex lists held
 * in one shared rule set. The singleton loads that set from a config string at construction,
 * falling back to built-in patterns, and later swaps it through RuleUpdateTask on a thread pool
 * when a config-change notification arrives. handleUrl is the entry point: it handles share links
 * by their query parameters, then runs the category matchers in a fixed order through matchFirst,
 * and dispatches on the resulting UrlMatch type code to page-opening helpers. Its boolean result
 * tells the caller whether the link was consumed.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a listener so that changes to the rule string reach onNotify; all routing entry
 * points are static and reach the instance through getInstance.
 */
public final class UrlRouter implements INotify {
    /**
     * Created lazily by getInstance on first use and never reset.
     */
    private static UrlRouter instance = null;
    /**
     * Current rule set, read by every matcher and replaced as a whole by loadRules or
     * RuleUpdateTask rather than modified; it is package-private so the task can assign it. While
     * it is null, every matcher returns null.
     */
    UrlRuleSet rules = null;

    /**
     * Registers for notifications before loading so that later rule changes are delivered. Debug
     * builds skip the configured string and pass null, so they get whatever parse makes of null
     * or, when that is null, the built-in defaults.
     */
    private UrlRouter() {
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_flex_param_changes", this);

        if (Logger.isDebug()) {
            loadRules((String) null);
        } else {
            String rulesJson = FlexConfig.getString("url_direct_rule");
            loadRules(rulesJson);
        }
    }

    /**
     * Constructing the instance also registers the listener and loads the rules, so the first call
     * does that work.
     */
    private static UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    /**
     * A null parse result, for example from a missing or unusable config string, is replaced by
     * buildDefaultRules, so the field ends up non-null. If an exception is thrown instead, it is
     * logged and the previous value stays.
     */
    private void loadRules(String rulesJson) {
        try {
            UrlRuleSet urlRuleSet = UrlRuleSet.parse(rulesJson);
            if (urlRuleSet == null) {
                urlRuleSet = buildDefaultRules();
            }

            Logger.info("rules=" + urlRuleSet, new Object[0]);

            this.rules = urlRuleSet;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Each match wrapper passes its category's pattern list and a fixed type code to matchFirst.
     * This one tags hits with 1, which the dispatch in handleUrl sends to openGameDetail.
     */
    private UrlMatch matchGameDetail(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.gameDetail, url, 1);
    }

    private UrlMatch matchDownload(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.download, url, 3);
    }

    private UrlMatch matchPersonal(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.personal, url, 4);
    }

    private UrlMatch matchGuildDetail(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.guildDetail, url, 13);
    }

    private UrlMatch matchThread(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.thread, url, 7);
    }

    private UrlMatch matchForumList(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.forumList, url, 8);
    }

    private UrlMatch matchNotice(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.notice, url, 9);
    }

    private UrlMatch matchSpace(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.space, url, 10);
    }

    private UrlMatch matchGuild(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.guild, url, 11);
    }

    private UrlMatch matchVideo(CharSequence url) {
        return matchFirst(this.rules == null ? null : this.rules.video, url, 12);
    }

    /**
     * Tries the patterns in list order and stops at the first one that matches, so earlier
     * patterns take precedence. A null list, a null url or a url that no pattern matches returns
     * null.
     */
    private static UrlMatch matchFirst(List<Pattern> rules, CharSequence url, int urlType) {
        UrlMatch urlMatch = null;
        if ((rules != null) && (url != null)) {
            try {
                Iterator<Pattern> ruleItr = rules.iterator();
                while (ruleItr.hasNext()) {
                    Pattern rule = ruleItr.next();
                    Matcher matcher = rule.matcher(url);

                    // find looks for a match anywhere in the input instead of requiring the whole
                    // string to match; the built-in patterns start with ^ so they still match from
                    // the beginning.
                    if (matcher.find()) {
                        urlMatch = new UrlMatch();

                        // Only capture group 1 is kept as the value, even when a pattern has more
                        // groups; for down_12_3.html the value is 12 and the 3 is dropped. A
                        // pattern without capturing groups leaves value null.
                        if (matcher.groupCount() > 0) {
                            urlMatch.value = matcher.group(1);
                        }

                        urlMatch.type = urlType;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception from matching is logged rather than propagated.
                Logger.error(e);
            }
        }
        return urlMatch;
    }

    /**
     * Returns true only when the link was acted on. The optional srcUrl is the page the link came
     * from; it selects between the full match chain, a narrower chain for site pages, or no
     * pattern handling at all.
     */
    public static boolean handleUrl(String url, String srcUrl) {
        boolean processed = false;
        // Only strings starting with http reach any handling, https included because it shares the
        // prefix; null, custom-scheme or relative links return false at once.
        if ((url != null) && (url.startsWith("http"))) {
            JSONObject jo = AppUtils.parseQueryParams(url, true);
            // A noHandle=true query parameter makes the router decline the link before any share
            // or pattern handling.
            boolean noHandle = "true".equals(ToastUtil.getString(jo, "noHandle"));
            Logger.info("UrlManager#noHandle=" + noHandle + " , url=" + url, new Object[0]);
            if (noHandle) {
                return false;
            }

            // Share links carry their destination in query parameters: pageType names the page,
            // and target, if present, is either a web address or an in-app path. Without pageType,
            // processing falls through to the pattern matching below.
            if ((url.startsWith("http://web.9game.cn/share?"))
                    || (url.startsWith("https://web.9game.cn/share?"))) {
                String pageType = ToastUtil.getString(jo, "pageType");
                if (!TextUtils.isEmpty(pageType)) {
                    String target = ToastUtil.getString(jo, "target");

                    if (!TextUtils.isEmpty(target)) {
                        // Comparing the upper-cased target with the enum constant's name, HTTP,
                        // accepts http and https in any letter case. Such a target opens only if
                        // its host is the site domain; otherwise processed stays false and the url
                        // still goes through the pattern matching below.
                        if (target.toUpperCase().startsWith(UrlType.HTTP.name())) {
                            if (isBrivoViaWebUrl(target)) {
                                AppUtils.switchToPage(pageType, jo, target);
                                processed = true;
                            }
                        } else {
                            // A non-web target is handed to the tab switcher as-is, with -1 as the
                            // index argument.
                            AppUtils.switchToTabWithParams(pageType, -1, target, jo);
                            processed = true;
                        }
                    } else {
                        // With no target, the share link itself is passed as the page's url.
                        AppUtils.switchToPage(pageType, jo, url);
                        processed = true;
                    }
                }
            }

            if (!processed) {
                // A web srcUrl means the link was clicked inside a web page; without one (null or
                // non-http), the link gets the full match chain below.
                boolean replyHost = (srcUrl != null) && (srcUrl.startsWith("http"));

                if (!replyHost) {
                    UrlMatch urlMatch = null;
                    if (url != null) {
                        UrlRouter instance = UrlRouter.getInstance();
                        // The chain stops at the first category that yields a valid match, in this
                        // order: game detail, news, download, personal, guild detail, gift
                        // article, album, thread, forum list, notice, space, guild, video.
                        // Reordering changes which page opens for a url that matches several
                        // categories.
                        UrlMatch tempUrlMatch = instance.matchGameDetail(url);
                        if (UrlMatch.isValid(tempUrlMatch)) {
                            urlMatch = tempUrlMatch;
                        } else {
                            // The news, gift-article and album lists are matched inline with type
                            // codes 2, 6 and 5, because they have no wrapper method.
                            tempUrlMatch = UrlRouter.matchFirst(instance.rules == null ? null : instance.rules.news, url,
                                    2);
                            if (UrlMatch.isValid(tempUrlMatch)) {
                                urlMatch = tempUrlMatch;
                            } else {
                                tempUrlMatch = instance.matchDownload(url);
                                if (UrlMatch.isValid(tempUrlMatch)) {
                                    urlMatch = tempUrlMatch;
                                } else {
                                    tempUrlMatch = instance.matchPersonal(url);
                                    if (UrlMatch.isValid(tempUrlMatch)) {
                                        urlMatch = tempUrlMatch;
                                    } else {
                                        tempUrlMatch = instance.matchGuildDetail(url);
                                        if (UrlMatch.isValid(tempUrlMatch)) {
                                            urlMatch = tempUrlMatch;
                                        } else {
                                            tempUrlMatch = UrlRouter.matchFirst(instance.rules == null ? null : instance.rules.giftArticle,
                                                    url, 6);
                                            if (UrlMatch.isValid(tempUrlMatch)) {
                                                urlMatch = tempUrlMatch;
                                            } else {
                                                tempUrlMatch = UrlRouter.matchFirst(instance.rules == null ? null : instance.rules.album, url, 5);
                                                if (UrlMatch.isValid(tempUrlMatch)) {
                                                    urlMatch = tempUrlMatch;
                                                } else {
                                                    tempUrlMatch = instance.matchThread(url);
                                                    if (UrlMatch.isValid(tempUrlMatch)) {
                                                        urlMatch = tempUrlMatch;
                                                    } else {
                                                        tempUrlMatch = instance.matchForumList(url);
                                                        if (UrlMatch.isValid(tempUrlMatch)) {
                                                            urlMatch = tempUrlMatch;
                                                        } else {
                                                            tempUrlMatch = instance.matchNotice(url);
                                                            if (UrlMatch.isValid(tempUrlMatch)) {
                                                                urlMatch = tempUrlMatch;
                                                            } else {
                                                                tempUrlMatch = instance.matchSpace(url);
                                                                if (UrlMatch.isValid(tempUrlMatch)) {
                                                                    urlMatch = tempUrlMatch;
                                                                } else {
                                                                    tempUrlMatch = instance.matchGuild(url);
                                                                    if (UrlMatch.isValid(tempUrlMatch)) {
                                                                        urlMatch = tempUrlMatch;
                                                                    } else {
                                                                        tempUrlMatch = instance.matchVideo(url);
                                                                        if (UrlMatch.isValid(tempUrlMatch)) {
                                                                            urlMatch = tempUrlMatch;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Dispatch on the type code. Types 9 and 10 have no branch here, so notice and
                    // space links matched on this path return false.
                    if (UrlMatch.isValid(urlMatch)) {
                        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

                        // Example: a site url with the path /game/detail_123.html matches the
                        // first default pattern with value 123 and opens the game page for id 123.
                        if (urlMatch.type == 1) {
                            openGameDetail(urlMatch);
                            processed = true;
                        } else if (urlMatch.type == 2) {
                            // The news page url is built from the file base plus the captured id.
                            // It is passed through getOfflineUrl before it is loaded in a
                            // SpecialPage fragment.
                            String fileBase = AppNavigator.getFileUrlBase(app);
                            String newsUrl = fileBase + "/article/detail.html?id=" + urlMatch.value;
                            newsUrl = OfflineResourceManager.getInstance().getOfflineUrl(newsUrl);

                            Bundle bd = new Bundle();
                            bd.putString("url", newsUrl);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .startFragment(SpecialPage.class.getName(), bd);

                            // Stat keys are backtick-separated fields ending with a trailing
                            // backtick, for example detail_news`wl`55` for id 55.
                            StatManager.getInstance().recordStatKey("detail_news`wl`" + urlMatch.value + "`");

                            processed = true;
                        } else if (urlMatch.type == 3) {
                            // Download links are delegated by message, with the captured id as
                            // target_id. This local variant differs from the remote one sent when
                            // the link came from a site page.
                            Bundle data = new Bundle();
                            data.putString("target_id", urlMatch.value);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_biz_url_direction_download_from_local", data);
                            processed = true;
                        } else if (urlMatch.type == 4) {
                            // openGiftDetail always returns true and opens the gift list when no
                            // id was captured.
                            processed = openGiftDetail(urlMatch);
                        } else if (urlMatch.type == 13) {
                            // Guild detail uses type 13, the top of the valid range, and shares
                            // the empty-id fallback with type 4.
                            processed = openGuildGiftDetail(urlMatch);
                        } else if (urlMatch.type == 5) {
                            String fileBase = AppNavigator.getFileUrlBase(app);

                            // Album urls carry the id as colmid, which is passed on as columnId in
                            // the album page url.
                            String coverUrl = fileBase + "/album/detail.html?columnId=" + urlMatch.value;
                            coverUrl = OfflineResourceManager.getInstance().getOfflineUrl(coverUrl);

                            Bundle bd = new Bundle();
                            bd.putString("url", coverUrl);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .startFragment(SpecialPage.class.getName(), bd);

                            // Only this branch records SpecialPage as the from-page.
                            AppUtils.saveFromPage(SpecialPage.class.getName());

                            StatManager.getInstance().recordStatKey("detail_topic`wl`" + urlMatch.value + "`");

                            processed = true;
                        } else if (urlMatch.type == 6) {
                            // Gift-article links open the game_article tab at index 0, with the
                            // captured game id in the params.
                            JSONObject params = new JSONObject();
                            ToastUtil.put(params, "gameId", urlMatch.value);

                            AppUtils.switchToTabWithParams("game_article", 0,
                                    "/gift/list.html", params);

                            StatManager.getInstance().recordStatKey("detail_gift`wl`" + urlMatch.value + "`");

                            processed = true;
                        } else if (urlMatch.type == 7) {
                            Bundle data = new Bundle();
                            // Thread and forum-list patterns capture nothing, so these branches
                            // reparse the full url with ForumUtils instead of using
                            // urlMatch.value.
                            data.putIntArray("open_thread_params", ForumUtils.parseTidPidFromUrl(url));
                            data.putString("forum_url", url);
                            data.putBoolean("new_window", false);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("forum_open_post_detail", data);
                            processed = true;
                        } else if (urlMatch.type == 8) {
                            Bundle bd = new Bundle();
                            bd.putString("forum_url", url);
                            // The forum list message carries both the raw url and the fid parsed
                            // from it.
                            bd.putInt("fid", ForumUtils.parseFidFromUrl(url));
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("forum_open_post_list", bd);
                            processed = true;
                        } else if (urlMatch.type == 12) {
                            // The video pattern has no capture group, so the whole url is passed
                            // on.
                            AppNavigator.openVideo(url);
                            processed = true;
                        } else if (urlMatch.type == 11) {
                            // Unlike the other matched types, guild links can still return false,
                            // when openGuildHome finds no positive guildId in the query.
                            processed = openGuildHome(url);
                        }
                    }
                } else if (isBrivoViaHost(srcUrl)) {
                    // The link was opened from a 9game.cn page
                    UrlMatch downloadMatch = (url == null) ? null : UrlRouter.getInstance().matchDownload(url);
                    // For links clicked on a site page, download matches are tried first and are
                    // sent with the remote variant of the download message.
                    if (UrlMatch.isValid(downloadMatch)) {
                        Bundle data = new Bundle();
                        data.putString("target_id", downloadMatch.value);
                        FrameworkFacade.getInstance().getEnvironment()
                                .sendMessage("download_biz_url_direction_download_from_remote", data);
                        processed = true;
                    } else {
                        // A notice link switches to the message list but does not set processed,
                        // so the forum, thread, space, video and guild checks below still run and
                        // decide the return value.
                        if (UrlMatch.isValid((url == null) ? null : UrlRouter.getInstance().matchNotice(url))) {
                            AppUtils.switchToPage("forum_msg_list", (JSONObject) null, (String) null);
                        }

                        // From here the order is forum list, thread, space, video, guild, then
                        // game detail, personal and guild detail, which differs from the no-source
                        // chain. News, gift-article and album patterns are not tried on this path.
                        if (UrlMatch.isValid((url == null) ? null : UrlRouter.getInstance().matchForumList(url))) {
                            Bundle bd = new Bundle();
                            bd.putString("forum_url", url);
                            bd.putInt("fid", ForumUtils.parseFidFromUrl(url));
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("forum_open_post_list", bd);
                            processed = true;
                        } else if (UrlMatch.isValid((url == null) ? null : UrlRouter.getInstance().matchThread(url))) {
                            Bundle data = new Bundle();
                            data.putIntArray("open_thread_params", ForumUtils.parseTidPidFromUrl(url));
                            data.putString("forum_url", url);
                            data.putBoolean("new_window", false);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("forum_open_post_detail", data);
                            processed = true;
                        } else if (UrlMatch.isValid((url == null) ? null : UrlRouter.getInstance().matchSpace(url))) {
                            // Long.parseLong throws on a missing or non-numeric duid. That is
                            // logged and the link is left unprocessed.
                            try {
                                ActivityRouter.openHomePage(
                                        Long.parseLong(ToastUtil.getString(AppUtils.parseQueryParams(url, false), "duid")),
                                        3, null, null);
                                StatManager.getInstance().recordEventFull("detail_myhome", "tzxq_all", "", "");
                                processed = true;
                            } catch (NumberFormatException e) {
                                Logger.error(e);
                            }
                        } else if (UrlMatch.isValid((url == null) ? null : UrlRouter.getInstance().matchVideo(url))) {
                            AppNavigator.openVideo(url);
                            processed = true;
                        } else if (UrlMatch.isValid((url == null) ? null : UrlRouter.getInstance().matchGuild(url))) {
                            openGuildHome(url);
                            processed = true;
                        } else {
                            // The remaining three categories reuse the same helpers as the
                            // no-source path.
                            UrlMatch gameMatch = (url == null) ? null : UrlRouter.getInstance().matchGameDetail(url);
                            if (UrlMatch.isValid(gameMatch)) {
                                openGameDetail(gameMatch);
                                processed = true;
                            } else {
                                UrlMatch personalMatch = (url == null) ? null : UrlRouter.getInstance().matchPersonal(url);
                                if (UrlMatch.isValid(personalMatch)) {
                                    openGiftDetail(personalMatch);
                                    processed = true;
                                } else {
                                    UrlMatch guildMatch = (url == null) ? null : UrlRouter.getInstance().matchGuildDetail(url);
                                    if (UrlMatch.isValid(guildMatch)) {
                                        openGuildGiftDetail(guildMatch);
                                        processed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A web srcUrl whose host is not the site domain skips both chains, so such links return
        // false unless the share handling above consumed them.
        return processed;
    }

    /**
     * Accepts only the exact lower-case scheme http, unlike isBrivoViaWebUrl, which also takes
     * https in any letter case.
     */
    private static boolean isBrivoViaHost(String url) {
        boolean processed = false;
        if (url == null) {
            return processed;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if (scheme == null) {
                return processed;
            }
            if ((!scheme.equals("http")) || (host == null)) {
                return processed;
            }
            // The host matches when it equals the domain or ends with a dot plus the domain,
            // ignoring case. A host that merely ends with the domain text, without the dot, is
            // rejected.
            if ((host.equalsIgnoreCase("9game.cn")) || (host.toLowerCase().endsWith(".9game.cn"))) {
                processed = true;
            }
            return processed;
        } catch (Exception e) {
            // Parse failures are logged and treated as not a site host.
            Logger.error(e);
        }
        return processed;
    }

    /**
     * Checks a share target. It is true only for an http or https url, in any letter case, whose
     * host is the site domain or one of its subdomains; a parse failure yields false.
     */
    private static boolean isBrivoViaWebUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ((scheme == null) || (host == null)) {
                return false;
            }
            if ((!scheme.equalsIgnoreCase("http")) && (!scheme.equalsIgnoreCase("https"))) {
                return false;
            }
            String lowerHost = host.toLowerCase();
            return lowerHost.equals("9game.cn") || lowerHost.endsWith(".9game.cn");
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * Returns false unless the guildId query parameter parses to a positive long; a missing or
     * non-numeric id is logged and left at 0. Example: guildId=42 opens guild_home with guildId
     * "42", while guildId=-5 opens nothing.
     */
    private static boolean openGuildHome(String url) {
        JSONObject params = AppUtils.parseQueryParams(url, true);
        String guildId = ToastUtil.getString(params, "guildId");

        long guildIdNumber = 0L;
        try {
            guildIdNumber = Long.parseLong(guildId);
        } catch (Exception e) {
            Logger.error(e);
        }

        boolean processed = guildIdNumber > 0L;
        if (processed) {
            JSONObject jo = new JSONObject();
            ToastUtil.put(jo, "guildId", String.valueOf(guildIdNumber));

            AppUtils.switchToPage("guild_home", jo, "/guild/home.html");
        }

        return processed;
    }

    /**
     * Always reports true. An empty or null value opens the game page with id 0; otherwise the
     * digits are parsed with Integer.parseInt, which throws for values beyond int range.
     */
    private static boolean openGameDetail(UrlMatch urlMatch) {
        boolean processed = true;
        FrameworkFacade.getInstance().getEnvironment()
                .startFragment(GameDetailNativePage.class.getName(),
                        StatBundles.createGameBundle(TextUtils.isEmpty(urlMatch.value) ? 0
                                : Integer.parseInt(urlMatch.value)));

        // The stat key uses the raw value, so it reads detail_game`wl`null` when nothing was
        // captured.
        StatManager.getInstance().recordStatKey("detail_game`wl`" + urlMatch.value + "`");
        return processed;
    }

    /**
     * Always returns true. With a captured id it opens the gift detail web page by sceneId;
     * otherwise it opens the gift page at tab index 1.
     */
    private static boolean openGiftDetail(UrlMatch urlMatch) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        boolean processed = true;

        if (TextUtils.isEmpty(urlMatch.value)) {

            JSONObject bd = new JSONObject();
            ToastUtil.put(bd, "tabIndex", 1);

            AppUtils.switchToPage("gift", bd, (String) null);
        } else {
            String fileBase = AppNavigator.getFileUrlBase(app);
            String s = fileBase + "/gift/detail.html?sceneId=" + urlMatch.value;
            s = OfflineResourceManager.getInstance().getOfflineUrl(s);

            Bundle bd = new Bundle();
            bd.putString("url", s);

            FrameworkFacade.getInstance().getEnvironment()
                    .startFragment(SpecialPage.class.getName(), bd);

            StatManager.getInstance().recordStatKey("detail_gift`wl`" + urlMatch.value + "`");
        }
        return processed;
    }

    /**
     * Mirrors openGiftDetail, but a captured id opens the guild hall detail page in
     * SpecialDownloadPage and records a guild gift stat key.
     */
    private static boolean openGuildGiftDetail(UrlMatch urlMatch) {
        boolean processed = true;
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        if (TextUtils.isEmpty(urlMatch.value)) {
            JSONObject params = new JSONObject();
            ToastUtil.put(params, "tabIndex", 1);

            AppUtils.switchToPage("gift", params, (String) null);
        } else {
            String fileBase = AppNavigator.getFileUrlBase(app);
            String s = fileBase + "/guild/hall/detail.html?sceneId=" + urlMatch.value;
            s = OfflineResourceManager.getInstance().getOfflineUrl(s);

            Bundle data = new Bundle();
            data.putString("url", s);

            FrameworkFacade.getInstance().getEnvironment().startFragment(SpecialDownloadPage.class.getName(), data);
            StatManager.getInstance().recordStatKey("detail_guild_gift`wl`" + urlMatch.value + "`");
        }
        return processed;
    }

    /**
     * Builds the fallback rule set with every category list filled. The first capture group of
     * each pattern is the id handed to the page helpers, and list order matters because matchFirst
     * takes the first hit. Everything sits in one try, so a pattern that failed to compile would
     * leave the later lists null.
     */
    private static UrlRuleSet buildDefaultRules() {
        UrlRuleSet rules = new UrlRuleSet();
        try {
            rules.gameDetail = new ArrayList<>(1);
            // Default patterns accept only http, not https, and allow at most one optional
            // subdomain label of word characters or hyphens before the domain.
            Pattern fr0 = Pattern.compile("^http://(?:[\\w-]+\\.)?9game\\.cn/game/detail_(\\d+)\\.html.*$");
            rules.gameDetail.add(fr0);

            rules.news = new ArrayList<>(1);
            fr0 = Pattern.compile("^http://(?:[\\w-]+\\.)?9game\\.cn/news/(\\d+)\\.html.*$");
            rules.news.add(fr0);

            // The download patterns are tried as downs_N_2, then down_N_M, then downs or down
            // under any subdomain; each yields the first number as the target id.
            rules.download = new ArrayList<>(3);
            fr0 = Pattern.compile("^http://(?:[\\w-]+\\.)?9game\\.cn/game/downs_(\\d+)_2\\.html.*$");
            rules.download.add(fr0);
            fr0 = Pattern.compile("^http://(?:[\\w-]+\\.)?9game\\.cn/game/down_(\\d+)_(\\d+)\\.html.*$");
            rules.download.add(fr0);
            fr0 = Pattern.compile("^http://[^/]*\\.9game\\.cn/game/downs?_(\\d+)_(\\d+)\\.html.*$");
            rules.download.add(fr0);

            rules.personal = new ArrayList<>(3);
            fr0 = Pattern.compile("^http://(?:[\\w-]+\\.)?9game\\.cn/personal/(\\d+)\\.html.*$");
            rules.personal.add(fr0);
            // This pattern has no capture group, so a url for this host's root matches with a null
            // value and openGiftDetail shows the gift list.
            fr0 = Pattern.compile("^http://ka\\.9game\\.cn/?$");
            rules.personal.add(fr0);
            fr0 = Pattern.compile("^http://.*\\.9game\\.cn/personal/detail\\.html\\?id=(\\d+).*$");
            rules.personal.add(fr0);

            rules.guildDetail = new ArrayList<>(2);
            fr0 = Pattern.compile("^http://.*\\.9game\\.cn/guild/detail\\.html\\?id=(\\d+).*$");
            rules.guildDetail.add(fr0);
            fr0 = Pattern.compile("^http://.*\\.9game\\.cn/guild/(\\d+)\\.html.*$");
            rules.guildDetail.add(fr0);

            rules.giftArticle = new ArrayList<>(1);
            fr0 = Pattern.compile("^http://ka\\.9game\\.cn/game/(\\d+)_-5_1\\.html.*$");
            rules.giftArticle.add(fr0);

            rules.album = new ArrayList<>(1);
            // The colmid parameter may sit among other key=value pairs; for example,
            // special.html?a=b&colmid=7 yields value 7.
            fr0 = Pattern.compile("^http://(?:[\\w-]+\\.)?9game\\.cn/page/android/quality/special\\.html\\?(?:.+=.+&)*colmid=(\\d+)(?:&.+=.+)*$");
            rules.album.add(fr0);

            rules.forumList = new ArrayList<>(2);
            // Forum and thread patterns accept any host and have no capture groups, so their
            // matches carry a null value and handleUrl reparses the url.
            fr0 = Pattern.compile("^http\\:/\\/[\\s\\S]+\\/forum-\\w+-\\w+\\.html[\\s\\S]*");
            rules.forumList.add(fr0);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=forumdisplay[\\s\\S]+fid=\\w+[\\s\\S]+[page=\\w+]*[\\s\\S]*");
            rules.forumList.add(fr0);

            rules.thread = new ArrayList<>(2);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/thread-\\w+-\\w+-\\w+\\.html[\\s\\S]*");
            rules.thread.add(fr0);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=viewthread[\\s\\S]+tid=\\w+[\\s\\S]+[page=\\w+]*[\\s\\S]*");
            rules.thread.add(fr0);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=redirect[\\s\\S]+pid=\\w+[\\s\\S]+ptid=\\w+[\\s\\S]*");
            rules.thread.add(fr0);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\/thread\\?[\\s\\S]*tid=\\w+[\\s\\S]+pid=\\w+[\\s\\S]*");
            rules.thread.add(fr0);

            rules.notice = new ArrayList<>(1);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/message\\/notice\\?[\\s\\S]*type=2[\\s\\S]*");
            rules.notice.add(fr0);

            rules.space = new ArrayList<>(1);
            fr0 = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/space\\/viewspace\\?[\\s\\S]*duid=\\w+[\\s\\S]*");
            rules.space.add(fr0);

            rules.guild = new ArrayList<>(1);
            // The optional middle label is a non-capturing group, so guild matches carry no value
            // and openGuildHome reads guildId from the query instead.
            fr0 = Pattern.compile("^http:\\/\\/fe\\.(?:assistant\\.)?9game\\.cn\\/modules\\/guild\\/guest.*$");
            rules.guild.add(fr0);

            rules.video = new ArrayList<>(1);
            // Matches video page urls on one external host; handleUrl passes the whole url to
            // AppNavigator.openVideo.
            fr0 = Pattern.compile("^http://v.youku.com/v_show/[\\s\\S]*");
            rules.video.add(fr0);
        } catch (Exception e) {
            Logger.error(e);
        }

        return rules;
    }

    @Override
    public final void onNotify(Notification notice) {
        // Only the flex-parameter notification is handled; its bundle carries the changed
        // parameters as a JSON string under jsonObject.
        String name = notice.mId;
        Bundle data = notice.mBundleData;
        if ("base_biz_flex_param_changes".equals(name)) {
            String paramsText = data.getString("jsonObject");
            try {
                JSONObject params = new JSONObject(paramsText);
                // Rules change only when the update includes the rule key; other parameter changes
                // are ignored.
                if (params.has("url_direct_rule")) {
                    String rulesJson = params.getString("url_direct_rule");

                    // Parsing runs on the thread pool through RuleUpdateTask. Unlike loadRules, it
                    // keeps the current rules instead of falling back to the defaults when the
                    // string does not parse.
                    ThreadPools.execute(new RuleUpdateTask(this, rulesJson));
                }
            } catch (JSONException e) {
                // Malformed parameter JSON is logged and leaves the rules unchanged.
                Logger.error(e);
            }
        }
    }
}
