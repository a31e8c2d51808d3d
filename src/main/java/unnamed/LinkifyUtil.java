/*
 * linkify clears existing URLSpans, then lets collectMatches gather a LinkMatch for each accepted
 * match of every enabled kind, normalising the scheme prefix of each URL. removeOverlaps then
 * sorts the matches with LinkRangeComparator and prunes overlapping ranges before a span is set
 * for each one that is left. The filters and the digit extractor are stateless shared instances.
 */
package unnamed;

import android.util.Patterns;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds web, phone and email matches in a Spannable and turns them into UrlLinkSpan spans of the
 * given class.
 */
public final class LinkifyUtil {
    /**
     * Rejects URL matches that directly follow '@'; used for URLs when LINK_FLAG_SCHEME_URL is
     * off.
     */
    public static final LinkifyUtil.MatchFilter NOT_AFTER_AT_FILTER = new NotAfterAtFilter();
    /**
     * Used instead of the filter above when LINK_FLAG_SCHEME_URL is on; it adds a security check
     * on the matched text.
     */
    public static final LinkifyUtil.MatchFilter VALID_URL_FILTER = new ValidUrlFilter();
    /**
     * Phone matches need at least five digits.
     */
    public static final LinkifyUtil.MatchFilter PHONE_FILTER = new PhoneNumberFilter();
    public static final LinkifyUtil.MatchTransformer PHONE_TEXT_EXTRACTOR = new DigitsExtractor();

    /**
     * Returns true only when at least one match survives overlap removal; a zero mask returns
     * false before any span is removed. Spans whose class cannot be instantiated are skipped
     * silently, and true is still returned.
     */
    public static final boolean linkify(Spannable text, int mask, Class<? extends UrlLinkSpan> spanClass) {
        if (mask == 0) {
            return false;
        } else {
            URLSpan[] old = text.getSpans(0, text.length(), URLSpan.class);

            // Every URLSpan found is removed before matching, so earlier link spans of that type
            // are replaced rather than stacked.
            for(int i = old.length - 1; i >= 0; --i) {
                text.removeSpan(old[i]);
            }

            ArrayList<LinkMatch> links = new ArrayList();
            if ((mask & LINK_FLAG_URL) != 0) {
                // LINK_FLAG_SCHEME_URL only picks the filter; without LINK_FLAG_URL it has no
                // effect.
                LinkifyUtil.MatchFilter filter = (mask & LINK_FLAG_SCHEME_URL) != 0 ? VALID_URL_FILTER : NOT_AFTER_AT_FILTER;
                collectMatches(links, text, Patterns.WEB_URL, new String[]{"cn.brivovia.scheme.url:"}, filter, null);
            }
            if ((mask & LINK_FLAG_PHONE) != 0) {
                // The tel: URL is built from the extracted digits, while the span still covers the
                // original matched range.
                collectMatches(links, text, Patterns.PHONE, new String[]{"tel:"}, PHONE_FILTER, PHONE_TEXT_EXTRACTOR);
            }
            if ((mask & LINK_FLAG_EMAIL) != 0) {
                // Emails use no filter and keep the matched text as it is.
                collectMatches(links, text, Patterns.EMAIL_ADDRESS, new String[]{"mailto:"}, null, null);
            }
            // Runs after all collection passes, so overlaps between matches of different kinds are
            // resolved too.
            removeOverlaps(links);

            Iterator iterate = links.iterator();
            if (links.size() == 0) {
                return false;
            } else {
                while (iterate.hasNext()) {
                    LinkMatch region = (LinkMatch) iterate.next();
                    String clickUrl = region.text;
                    int linkStart = region.start;
                    int linkEnd = region.end;

                    try {
                        // Needs a public no-argument constructor on spanClass; each link gets its
                        // own span instance.
                        UrlLinkSpan span = spanClass.getConstructor().newInstance();
                        span.url = clickUrl;
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
                        text.setSpan(span, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException ignored) {
                    }
                }

                return true;
            }
        }
    }

    /**
     * Appends one LinkMatch for each accepted match of pattern in text; the range always comes
     * from the matcher, even when the transformer rewrites the URL.
     */
    private static final void collectMatches(ArrayList<LinkMatch> links, Spannable text, Pattern pattern, String[] schemes, LinkifyUtil.MatchFilter matchFilter, LinkifyUtil.MatchTransformer matchTransformer) {
        Matcher m = pattern.matcher(text);

        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (matchFilter != null && !matchFilter.accept(text, start, end)) {
                continue;
            }

            LinkMatch item = new LinkMatch();
            String url = m.group(0);
            if (matchTransformer != null) {
                url = matchTransformer.transform(m);
            }

            // Normalise the scheme's case, or prepend it when missing
            boolean hasPrefix = false;

            // The loop runs for index 0 alone. With "tel:", for example, "TEL:123" has its prefix
            // rewritten to "tel:123", and "5551234" becomes "tel:5551234".
            for(int i = 0; i <= 0; ++i) {
                if (url.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                    hasPrefix = true;
                    if (!url.regionMatches(false, 0, schemes[i], 0, schemes[i].length())) {
                        url = schemes[i] + url.substring(schemes[i].length());
                    }
                    break;
                }
            }

            if (!hasPrefix) {
                url = schemes[0] + url;
            }

            item.text = url;
            item.start = start;
            item.end = end;
            links.add(item);
        }
    }

    // Of two overlapping matches the shorter one is dropped; equal lengths keep both
    private static final void removeOverlaps(ArrayList<LinkMatch> links) {
        // After sorting, neighbours are compared pairwise; when one is removed the index is not
        // advanced, so the survivor is compared with the next entry.
        Collections.sort(links, new LinkRangeComparator());
        int len = links.size();

        int i = 0;
        while (i < len - 1) {
            LinkMatch a = links.get(i);
            LinkMatch b = links.get(i + 1);
            int remove = -1;
            // Example: with a [0,10) and b [5,8), b is nested in a and is dropped; with a [0,10)
            // and b [5,20), the lengths are 10 and 15, so a is dropped.
            if (a.start <= b.start && a.end > b.start) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if (a.end - a.start > b.end - b.start) {
                    remove = i + 1;
                } else if (a.end - a.start < b.end - b.start) {
                    remove = i;
                }

                if (remove != -1) {
                    links.remove(remove);
                    --len;
                    continue;
                }
            }
            ++i;
        }

    }

    /**
     * These bit values differ from CommentTextFormatter's flags, which are translated before
     * linkify is called.
     */
    public static final int LINK_FLAG_URL = 1;
    public static final int LINK_FLAG_SCHEME_URL = 16;
    public static final int LINK_FLAG_EMAIL = 2;
    public static final int LINK_FLAG_PHONE = 4;
    public static final int LINK_FLAG_EXTRA = 8;

    /**
     * Rewrites a match into the URL text that then goes through the scheme check.
     */
    public interface MatchTransformer {
        String transform(Matcher match);
    }

    /**
     * Returning false skips the match at [start, end) of s.
     */
    public interface MatchFilter {
        boolean accept(CharSequence s, int start, int end);
    }
}
