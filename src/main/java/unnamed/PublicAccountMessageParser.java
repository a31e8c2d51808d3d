/*
 * Turns a public account message's JSON into a PublicAccountParseResult. The type is always
 * copied; at most one of single, multi or simple is filled, chosen by that type. Multi-article
 * content becomes a cover plus a list of PublicAccountSection entries, and any other content uses
 * only the first article.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a public account message's content: {"itemType": 1 single article, 2 several articles,
 * other: plain text, "itemContent": [articles]}. In a multi-article message the article with
 * "theme" 1 is the cover, the others are its sections.
 */
public final class PublicAccountMessageParser {

    public static final class Article {
        public String title;
        public String summary;
        public String imageUrl;
    }

    public static final class MultiArticle {
        public String summary;
        public String imageUrl;
        public List<PublicAccountMultiMessage.PublicAccountSection> items;
    }

    public static final class PublicAccountParseResult {
        public int type;
        /** Type 1; null without articles. */
        public Article single;
        /** Type 2; null without articles. */
        public MultiArticle multi;
        /** Any other type; null without articles. */
        public Article simple;
    }

    public final PublicAccountParseResult parse(JSONObject json) {
        PublicAccountParseResult result = new PublicAccountParseResult();
        // optInt gives 0 when itemType is missing or not a number, so such messages fall into the
        // plain text branch.
        result.type = json.optInt("itemType");
        JSONArray articles = json.optJSONArray("itemContent");
        // With no articles the result carries only the type, and single, multi and simple all stay
        // null.
        if (articles == null || articles.length() == 0) {
            return result;
        }
        if (result.type == 2) {
            MultiArticle multi = new MultiArticle();
            multi.items = new ArrayList<PublicAccountMultiMessage.PublicAccountSection>();
            // Entries that are not JSON objects are skipped, so the section count can be lower
            // than the array length.
            for (int i = 0; i < articles.length(); i++) {
                JSONObject article = articles.optJSONObject(i);
                if (article == null) {
                    continue;
                }
                // If several entries have theme 1, each one overwrites the cover, so the last one
                // wins. For example, [theme 1, theme 0, theme 0] gives a cover and two sections.
                if (article.optInt("theme") == 1) {
                    // optString returns an empty string for a missing key, so absent fields become
                    // "" rather than null.
                    multi.summary = article.optString("summary");
                    multi.imageUrl = article.optString("imageUrl");
                } else {
                    PublicAccountMultiMessage.PublicAccountSection section = new PublicAccountMultiMessage.PublicAccountSection();
                    section.title = article.optString("title");
                    section.imageUrl = article.optString("imageUrl");
                    section.url = article.optString("url");
                    multi.items.add(section);
                }
            }
            result.multi = multi;
        } else {
            // Types 1 and other share this branch and read only the first entry; if it is not an
            // object, the result stays empty.
            JSONObject first = articles.optJSONObject(0);
            if (first != null) {
                Article article = new Article();
                article.title = first.optString("title");
                article.summary = first.optString("summary");
                article.imageUrl = first.optString("imageUrl");
                if (result.type == 1) {
                    result.single = article;
                } else {
                    result.simple = article;
                }
            }
        }
        return result;
    }
}
