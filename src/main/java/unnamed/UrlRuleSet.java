/*
 * Turns a JSON config into thirteen lists of compiled regular expressions, one list per kind of
 * page. parse builds a fresh set and fills each list through the private patterns helper. Any
 * failure anywhere throws away the whole set, so a caller never gets a set that is only partly
 * filled.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The url routing rules of UrlRouter: for each kind of page, the patterns of the urls that open
 * it natively. A list left null matches nothing.
 */
public final class UrlRuleSet {
    /**
     * Each list keeps the order of its JSON array. An empty array gives an empty list, while a
     * missing key gives null.
     */
    public List<Pattern> gameDetail;
    public List<Pattern> news;
    public List<Pattern> download;
    public List<Pattern> personal;
    public List<Pattern> guildDetail;
    public List<Pattern> giftArticle;
    public List<Pattern> album;
    public List<Pattern> forumList;
    public List<Pattern> thread;
    public List<Pattern> notice;
    public List<Pattern> space;
    public List<Pattern> guild;
    public List<Pattern> video;

    /**
     * Reads the "url_direct_rule" config: an object whose keys are the rule names above, each an
     * array of regular expressions, e.g. {"gameDetail":["^http://.../detail_(\\d+)\\.html.*$"]}.
     * Returns null for empty text, text that is not such an object, or a pattern that does not
     * compile, so the caller keeps or falls back to other rules.
     */
    public static UrlRuleSet parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A text that is not a JSON object throws JSONException here, and the catch below
            // turns that into null.
            JSONObject object = new JSONObject(json);
            UrlRuleSet rules = new UrlRuleSet();
            rules.gameDetail = patterns(object, "gameDetail");
            rules.news = patterns(object, "news");
            rules.download = patterns(object, "download");
            rules.personal = patterns(object, "personal");
            rules.guildDetail = patterns(object, "guildDetail");
            rules.giftArticle = patterns(object, "giftArticle");
            rules.album = patterns(object, "album");
            rules.forumList = patterns(object, "forumList");
            rules.thread = patterns(object, "thread");
            rules.notice = patterns(object, "notice");
            rules.space = patterns(object, "space");
            rules.guild = patterns(object, "guild");
            rules.video = patterns(object, "video");
            return rules;
        } catch (Exception e) {
            // This catches Exception, not only JSONException, so a PatternSyntaxException from
            // Pattern.compile also ends in a logged warning and null.
            Logger.warn(e);
            return null;
        }
    }

    private static List<Pattern> patterns(JSONObject object, String key) throws JSONException {
        // optJSONArray gives null both for a missing key and for a value that is not an array,
        // e.g. "news":"x", so either case leaves that list null.
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<Pattern> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // One pattern that will not compile throws out of this loop, so the whole parse fails,
            // not just this list.
            list.add(Pattern.compile(array.getString(i)));
        }
        return list;
    }

    @Override
    public final String toString() {
        // Each list prints through its own toString, and a null list prints as null.
        return "UrlRuleSet [gameDetail=" + gameDetail + ", news=" + news + ", download=" + download + ", personal=" + personal
                + ", guildDetail=" + guildDetail + ", giftArticle=" + giftArticle + ", album=" + album + ", forumList=" + forumList
                + ", thread=" + thread + ", notice=" + notice + ", space=" + space + ", guild=" + guild + ", video=" + video + "]";
    }
}
